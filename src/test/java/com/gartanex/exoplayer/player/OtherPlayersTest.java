package com.gartanex.exoplayer.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.Prefs;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The other versions' three players, each on the test clip as the folder screen opens a video. */
@RunWith(RobolectricTestRunner.class)
public class OtherPlayersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private ActivityController<? extends Activity> controller;

    private Activity launch(Class<? extends Activity> type) throws Exception {
        // The clip comes from the test resources as a file: URI. The title "Clip" is the key the
        // players use for the saved position in Prefs.
        String url = Uri.fromFile(new File(getClass().getResource("/clip.mp4").toURI())).toString();
        Intent intent = new Intent(app, type).putExtra("url", url).putExtra("title", "Clip").putExtra("duration", 60_000L);
        controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(R.id.exoPlayer)).getPlayer();
    }

    /**
     * Playback progresses off the main thread. Each round advances the main looper by 20 ms and
     * also sleeps 2 ms of real time so that work can move. The loop gives up after 30 s of wall
     * time and then asserts, so a condition that is never met fails the test instead of hanging
     * it.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @After
    public void stop() {
        // Activities that already finished through back or a closed picture-in-picture window are
        // left alone. Only one still showing is paused and stopped.
        if (controller != null && !controller.get().isFinishing()) controller.pause().stop();
    }

    private void playsAndResumesWhereTheTitleWasLeft(Class<? extends Activity> type) throws Exception {
        // A saved position of 1500 ms must make playback start at or after 1500.
        new Prefs(app).setDuration("Clip", 1500);
        Player player = player(launch(type));
        runUntil(player::isPlaying);
        assertTrue(player.getCurrentPosition() >= 1500);
        // The seed is cleared to 0, so a value of at least 1500 after pause proves the player
        // wrote its position back on pause.
        new Prefs(app).setDuration("Clip", 0);
        controller.pause();
        assertTrue(new Prefs(app).getDuration("Clip", 0) >= 1500);
    }

    /**
     * On a device with picture-in-picture, a stop outside it (a locked screen) keeps the screen,
     * which plays again on return.
     */
    private Activity keepsItsVideoAcrossAStopOnAPipDevice(Class<? extends Activity> type) throws Exception {
        // Stopping outside picture-in-picture must keep the activity only on devices reporting
        // this feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        Activity activity = launch(type);
        controller.pause().stop();
        assertFalse(activity.isFinishing());
        controller.restart().resume();
        runUntil(player(activity)::isPlaying);
        return activity;
    }

    /** Up on the right half raises the music volume from 0, with its card and bar. */
    private void swipeRaisesTheVolume(Class<? extends Activity> type) throws Exception {
        Activity activity = launch(type);
        // The volume is set to 0 after launch, so any value the player applied on start does not
        // count toward the raise.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        View view = activity.findViewById(R.id.exoPlayer);
        // The finger goes down at 75% of the width, which is the right half, and moves up from 60%
        // to 20% of the height.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * 0.75f, view.getHeight() * 0.6f);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * 0.75f, view.getHeight() * 0.2f);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > 0);
        assertEquals(volume, ((SoundView) activity.findViewById(R.id.VolumeSeekBar)).getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.VolumeCard).getVisibility());
    }

    @Test
    public void activityPlaysAndResumes() throws Exception {
        playsAndResumesWhereTheTitleWasLeft(VideoPlayerActivity.class);
    }

    @Test
    public void activityLeavesOnBackAndReleases() throws Exception {
        Activity activity = launch(VideoPlayerActivity.class);
        activity.findViewById(R.id.exo_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Player.STATE_IDLE, player(activity).getPlaybackState());
    }

    @Test
    public void activitySwipeRaisesTheVolume() throws Exception {
        swipeRaisesTheVolume(VideoPlayerActivity.class);
    }

    @Test
    public void activityKeepsItsVideoAcrossAStopOnAPipDevice() throws Exception {
        keepsItsVideoAcrossAStopOnAPipDevice(VideoPlayerActivity.class);
    }

    @Test
    public void playerPlaysAndResumes() throws Exception {
        playsAndResumesWhereTheTitleWasLeft(VideoPlayer.class);
    }

    @Test
    public void playerLeavesOnBackWhenNoAdShows() throws Exception {
        Activity activity = launch(VideoPlayer.class);
        activity.findViewById(R.id.exo_back).performClick();
        assertFalse(activity.isFinishing());
        // For VideoPlayer, back does not finish at once. The finish runs only after the main
        // looper idles.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Player.STATE_IDLE, player(activity).getPlaybackState());
    }

    /**
     * Up on the right half steps the volume (the host does not apply the step) and the bar then
     * follows the stream; up on the left half raises the brightness bar. A sideways swipe shows the
     * seek preview until the finger lifts.
     */
    @Test
    public void playerSwipesSetTheBarsAndShowTheSeekPreviewUntilTheFingerLifts() throws Exception {
        Activity activity = launch(VideoPlayer.class);
        Player player = player(activity);
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        SoundView bar = activity.findViewById(R.id.VolumeSeekBar);
        // The stream is set to a value the bar does not already show (4 if the bar reads 5,
        // otherwise 5), so equality below proves the bar followed the stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, bar.getProgress() == 5 ? 4 : 5, 0);
        View view = activity.findViewById(R.id.exoPlayer);
        float w = view.getWidth();
        float h = view.getHeight();
        touch(view, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.75f, h * 0.4f);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
        SoundView brightness = activity.findViewById(R.id.BrightnessSeekBar);
        int before = brightness.getProgress();
        touch(view, MotionEvent.ACTION_DOWN, w * 0.25f, h * 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.25f, h * 0.4f);
        assertTrue(brightness.getProgress() > before);

        View preview = activity.findViewById(R.id.SeekGesturePreviewLayout);
        // This sideways move goes from 20% to 70% of the width at a fixed height. The preview
        // stays up only until ACTION_UP.
        touch(view, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.7f, h * 0.5f);
        assertEquals(View.VISIBLE, preview.getVisibility());
        touch(view, MotionEvent.ACTION_UP, w * 0.7f, h * 0.5f);
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void playerKeepsItsVideoAcrossAStopAndReleasesWhenItsPipWindowCloses() throws Exception {
        Activity activity = keepsItsVideoAcrossAStopOnAPipDevice(VideoPlayer.class);
        // Leaving by user action puts the player into picture-in-picture. A stop while in it then
        // finishes and releases the player.
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        controller.pause().stop();
        assertTrue(activity.isFinishing());
        assertEquals(Player.STATE_IDLE, player(activity).getPlaybackState());
    }

    @Test
    public void javaPlaysAndResumes() throws Exception {
        playsAndResumesWhereTheTitleWasLeft(VideoPlayerJava.class);
    }

    @Test
    public void javaLeavesOnBackAndReleases() throws Exception {
        Activity activity = launch(VideoPlayerJava.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Player.STATE_IDLE, player(activity).getPlaybackState());
        // Audio focus is abandoned with the activity itself as the listener, checked after full
        // teardown.
        controller.pause().stop().destroy();
        assertSame(activity, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void javaSwipeRaisesTheVolume() throws Exception {
        swipeRaisesTheVolume(VideoPlayerJava.class);
    }

    @Test
    public void javaKeepsItsVideoAcrossAStopOnAPipDevice() throws Exception {
        keepsItsVideoAcrossAStopOnAPipDevice(VideoPlayerJava.class);
    }
}

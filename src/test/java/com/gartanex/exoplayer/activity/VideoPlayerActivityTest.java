package com.gartanex.exoplayer.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.Prefs;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.PlayerController;
import unnamed.VideoItem;
import unnamed.VideoQueueRegistry;

/**
 * Plays a short mp4 from the test resources, served as a file URI.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<VideoPlayerActivity> controller;

    private String clipUrl() throws Exception {
        return Uri.fromFile(new File(getClass().getResource("/clip.mp4").toURI())).toString();
    }

    /** The intent the splash screen sends for one video. */
    private Intent single(String url, String title) {
        return new Intent(app, VideoPlayerActivity.class).putExtra("url", url).putExtra("title", title)
                .putExtra("duration", 0L).putExtra("video_type", "local_storage");
    }

    private VideoPlayerActivity launch(Intent intent) {
        // A later launch replaces this field, so only the most recent activity is released after
        // the test.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper, and with it the player's clock, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30 s of real time. Each round advances the looper by 20 ms and sleeps 2 ms
        // so the player's own threads can progress; the final assert fails if the condition never
        // held.
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(VideoPlayerActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up use the same time stamps and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @After
    public void release() {
        // Releases even after a failed assertion, so no player keeps running into the next test.
        if (controller != null) controller.get().releasePlayers();
    }

    @Test
    public void playsTheUrlItIsSentWithItsTitle() throws Exception {
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        assertEquals("Clip", text(activity, R.id.tvVideoName));
        Player player = activity.playerView.getPlayer();
        runUntil(player::isPlaying);
        // The player's current item is the exact URI from the intent.
        assertEquals(Uri.parse(clipUrl()), player.getCurrentMediaItem().localConfiguration.uri);

        // A DASH manifest is read as one: a 2 s period with no tracks.
        File mpd = File.createTempFile("show", ".mpd");
        mpd.deleteOnExit();
        Files.write(mpd.toPath(), ("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" minBufferTime=\"PT1S\""
                + " mediaPresentationDuration=\"PT2S\"><Period id=\"0\" duration=\"PT2S\"/></MPD>").getBytes());
        // Loads new media into the running player at position 0 without relaunching the activity.
        activity.playerController.loadMedia(Uri.fromFile(mpd).toString(), 0);
        // Waits for either outcome so a parse error fails on the next line instead of timing out.
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlayerError() != null);
        assertNull(player.getPlayerError());
        assertTrue(player.getCurrentManifest() instanceof DashManifest);
    }

    @Test
    public void resumesWhereTheTitleWasLeftAndRestartsAFinishedOne() throws Exception {
        // Position 1500 ms saved under the title "Clip"; playback is expected to start there or
        // later.
        new Prefs(app).setDuration("Clip", 1500);
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        Player player = activity.playerView.getPlayer();
        runUntil(player::isPlaying);
        assertTrue(player.getCurrentPosition() >= 1500);
        controller.pause();
        long saved = new Prefs(app).getDuration("Clip", -1);
        // Pausing soon after playback starts saves the position under the title, between 1500 and
        // 2000 ms.
        assertTrue(saved >= 1500 && saved < 2000);

        controller.resume();
        runUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        controller.pause();
        // Once the title has played to its end, pausing stores 0, so the next open starts from the
        // beginning.
        assertEquals(0, new Prefs(app).getDuration("Clip", -1));
    }

    @Test
    public void playlistMovesWithinItsBoundsByButtonsAndAtTheEnd() throws Exception {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (String title : new String[]{"A", "B", "C"}) list.add(new VideoItem(clipUrl(), title, 2000));
        // The intent of the folder screens: the queue's id and the tapped item's index.
        Intent intent = single(clipUrl(), "A").putExtra("videoQueueId", VideoQueueRegistry.INSTANCE.save(list))
                .putExtra("currentIndex", 7);
        VideoPlayerActivity activity = launch(intent);
        assertEquals(2, activity.currentIndex);
        assertEquals("C", text(activity, R.id.tvVideoName));
        // At the last item, next is hidden and previous is shown.
        assertEquals(View.GONE, visibility(activity, R.id.exo_next_video));
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_prev_video));

        activity.findViewById(R.id.exo_prev_video).performClick();
        assertEquals(1, activity.currentIndex);
        assertEquals("B", text(activity, R.id.tvVideoName));
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_next_video));

        // Item B plays to its end and advances to C by itself, which hides next again.
        runUntil(() -> activity.currentIndex == 2);
        assertEquals("C", text(activity, R.id.tvVideoName));
        assertEquals(View.GONE, visibility(activity, R.id.exo_next_video));
    }

    @Test
    public void controlsSetSpeedVolumeAspectSubtitlesLockAndQuality() throws Exception {
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        PlayerController pc = activity.playerController;
        assertEquals("1.0x", text(activity, R.id.exo_speed));
        // Each tap moves to the next speed: 1.0, 1.1, 1.2, 1.3, 1.5, 2.0, then back to 1.0.
        float[] speeds = {1.1f, 1.2f, 1.3f, 1.5f, 2.0f, 1.0f};
        for (float speed : speeds) {
            activity.findViewById(R.id.exo_speed).performClick();
            assertEquals(speed, pc.player.getPlaybackParameters().speed, 0f);
        }
        assertEquals("1.0x", text(activity, R.id.exo_speed));

        // Muting sets volume to 0 and hides the mute button; the other button restores 1 and hides
        // itself.
        activity.findViewById(R.id.vloumeon).performClick();
        assertEquals(0f, pc.player.getVolume(), 0f);
        assertEquals(View.GONE, visibility(activity, R.id.vloumeon));
        activity.findViewById(R.id.vloumeof).performClick();
        assertEquals(1f, pc.player.getVolume(), 0f);
        assertEquals(View.GONE, visibility(activity, R.id.vloumeof));

        // Fit and fill switch with each other, starting from whatever mode the view had.
        int resizeMode = activity.playerView.getResizeMode();
        activity.findViewById(R.id.exo_fitscreen).performClick();
        assertEquals(resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                : AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.playerView.getResizeMode());

        // Subtitles switch between VISIBLE and INVISIBLE.
        int subtitles = activity.playerView.getSubtitleView().getVisibility();
        activity.findViewById(R.id.subTitleToggle).performClick();
        assertEquals(subtitles == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, activity.playerView.getSubtitleView().getVisibility());

        ImageView lock = activity.findViewById(R.id.btnLock);
        // Locking hides both bars. A brightness swipe on the left quarter must not show its card
        // while locked.
        lock.performClick();
        assertEquals(View.INVISIBLE, visibility(activity, R.id.exo_bottom_bar));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.toolbar_layout_cp));
        View playerView = activity.playerView;
        touch(playerView, MotionEvent.ACTION_DOWN, playerView.getWidth() * 0.25f, playerView.getHeight() * 0.6f);
        touch(playerView, MotionEvent.ACTION_MOVE, playerView.getWidth() * 0.25f, playerView.getHeight() * 0.1f);
        assertEquals(View.GONE, visibility(activity, R.id.BrightnessCard));
        touch(playerView, MotionEvent.ACTION_UP, playerView.getWidth() * 0.25f, playerView.getHeight() * 0.1f);
        lock.performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.exo_bottom_bar));

        // The quality dialog is only tried after the clip is ready.
        runUntil(() -> pc.player.getPlaybackState() == Player.STATE_READY);
        activity.findViewById(R.id.exo_quality).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buffersFullscreensEntersPipAndLeavesOnBack() throws Exception {
        // Backlog 1 and never accepted, so the request gets no answer and the player keeps
        // buffering with the spinner shown.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        VideoPlayerActivity activity = launch(single("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + silent.getLocalPort() + "/stalled.mp4", "Stalled"));
        PlayerController pc = activity.playerController;
        assertEquals(View.VISIBLE, visibility(activity, R.id.progressBar));
        pc.loadMedia(clipUrl(), 0);
        runUntil(() -> pc.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, visibility(activity, R.id.progressBar));
        // Closed only once the player has moved on to the local clip.
        silent.close();

        // Fullscreen asks for sensor landscape and shows the close button. A landscape
        // configuration keeps it; returning to portrait ends it.
        activity.findViewById(R.id.bt_fullscreen).performClick();
        assertTrue(pc.isFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(activity, R.id.close));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(pc.isFullscreen);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(pc.isFullscreen);
        assertEquals(View.GONE, visibility(activity, R.id.close));

        // With the feature present the button enters picture-in-picture, which hides the controls.
        // Pause then resume brings them back, and user leaving hides them again.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        activity.findViewById(R.id.pip).performClick();
        assertTrue(activity.isInPictureInPictureMode());
        assertFalse(activity.playerView.getUseController());
        controller.pause().resume();
        assertTrue(activity.playerView.getUseController());
        controller.userLeaving();
        assertFalse(activity.playerView.getUseController());

        activity.findViewById(R.id.exo_back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes the activity and leaves the player idle.
        assertEquals(Player.STATE_IDLE, pc.player.getPlaybackState());
    }

    @Test
    public void swipesSetBrightnessVolumeAndSeekUntilTheFingerLifts() throws Exception {
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        Player player = activity.playerView.getPlayer();
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        player.pause();
        View view = activity.playerView;
        float w = view.getWidth();
        float h = view.getHeight();

        // From the system's darkest setting, half the height up gives half the brightness.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        touch(view, MotionEvent.ACTION_DOWN, w * 0.25f, h * 0.6f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.25f, h * 0.1f);
        assertEquals(View.VISIBLE, visibility(activity, R.id.BrightnessCard));
        assertEquals("50", text(activity, R.id.brightprogresstext));
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
        touch(view, MotionEvent.ACTION_UP, w * 0.25f, h * 0.1f);
        assertEquals(View.GONE, visibility(activity, R.id.BrightnessCard));

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting from volume 0, an upward swipe on the right half raises the stream volume, and
        // the card shows that same number.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        touch(view, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.6f);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.75f, h * 0.2f);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > 0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.VolumeCard));
        assertEquals(String.valueOf(volume), text(activity, R.id.VolumeText));
        touch(view, MotionEvent.ACTION_UP, w * 0.75f, h * 0.2f);
        assertEquals(View.GONE, visibility(activity, R.id.VolumeCard));

        // Paused above, so the position changes only through the seek gesture.
        long start = player.getCurrentPosition();
        touch(view, MotionEvent.ACTION_DOWN, w * 0.2f, h * 0.4f);
        // A horizontal swipe of half the width, from 0.2w to 0.7w, previews +1 s forward and seeks
        // by exactly 1000 ms when the finger lifts.
        touch(view, MotionEvent.ACTION_MOVE, w * 0.7f, h * 0.4f);
        assertEquals(View.VISIBLE, visibility(activity, R.id.SeekGesturePreviewLayout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ivForwardSeek));
        assertEquals("00:01", text(activity, R.id.SeekGesPreview));
        touch(view, MotionEvent.ACTION_UP, w * 0.7f, h * 0.4f);
        assertEquals(View.GONE, visibility(activity, R.id.SeekGesturePreviewLayout));
        assertEquals(start + 1000, player.getCurrentPosition());
    }

    @Test
    public void recordClipIsOfferedForMp4AndAsksForPremium() throws Exception {
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        // For an mp4 the record button opens a dialog that asks for premium.
        activity.findViewById(R.id.btRecordClip).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(app.getString(R.string.not_premium), title.getText().toString());

        // Released by hand because the next launch replaces the controller that @After releases.
        activity.releasePlayers();
        VideoPlayerActivity other = launch(single("file:///sdcard/Movies/show.mkv", "Show"));
        // An mkv URL hides the record button.
        assertEquals(View.GONE, visibility(other, R.id.btRecordClip));
    }

    @Test
    public void castButtonHidesWithoutDevicesAndTheFileIsServedUntilStop() throws Exception {
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        // No cast devices in the test, so the cast button is hidden.
        assertEquals(View.GONE, visibility(activity, R.id.cast));
        PlayerController pc = activity.playerController;
        URL url = new URL(pc.mediaServer.getStreamUrl(pc.mediaUri));
        // Fetched on the loopback address with the served file's port and path.
        URL loopback = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), url.getPort(), url.getPath());
        assertEquals(200, ((HttpURLConnection) loopback.openConnection()).getResponseCode());

        // After stop the server no longer answers, so the connection must throw.
        controller.pause().stop();
        try {
            ((HttpURLConnection) loopback.openConnection()).getResponseCode();
            throw new AssertionError("still serving");
        } catch (IOException expected) {
        }
    }

    @Test
    public void logsTheStartOnFirstPlayAndMarksTheEnd() throws Exception {
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));
        Player player = activity.playerView.getPlayer();
        runUntil(player::isPlaying);
        assertTrue(activity.videoStarted);
        Prefs prefs = new Prefs(app);
        assertNotNull(prefs.getLastVideoStartDate());
        // The "last" entry in exoplayer_prefs holds the title in quotes.
        assertTrue(app.getSharedPreferences("exoplayer_prefs", 0).getString("last", "").contains("\"Clip\""));
        // The end flag is set once the clip finishes playing.
        runUntil(() -> activity.videoEnded);
    }

    @Test
    public void headersAfterThePipeGoToStreamsAndFiles() throws Exception {
        // Answers every request with an empty 404 after recording its request line and headers up
        // to the blank line. Closing the socket makes accept throw, which ends the thread.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        List<String> requests = new CopyOnWriteArrayList<>();
        Thread capture = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        StringBuilder request = new StringBuilder();
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) request.append(line).append('\n');
                        requests.add(request.toString());
                        socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                    }
                }
            } catch (IOException closed) {
            }
        });
        capture.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort();
        VideoPlayerActivity activity = launch(single(clipUrl(), "Clip"));

        // Headers follow "|" as &-separated name=value pairs. "user-agent" arrives as
        // "User-Agent", and "Cookie=k=v" splits at the first "=" only, giving value "k=v".
        activity.playerController.loadMedia(base + "/live.m3u8|user-agent=Agent&Referer=https://r.example/&Cookie=k=v&Origin=https://o.example", 0);
        runUntil(() -> !requests.isEmpty());
        String playlist = requests.get(0);
        assertTrue(playlist.startsWith("GET /live.m3u8 "));
        assertTrue(playlist.contains("\nUser-Agent: Agent\n"));
        assertTrue(playlist.contains("\nReferer: https://r.example/\n"));
        assertTrue(playlist.contains("\nCookie: k=v\n"));
        // The JVM's HttpURLConnection drops the Origin header that Android's sends, so it is not checked.

        activity.playerController.loadMedia(base + "/file.mp4|User-agent=Agent&Referer=https://r.example/", 0);
        // For a file URL the headers also apply, and "User-agent" in a different case still
        // becomes User-Agent.
        runUntil(() -> requests.stream().anyMatch(request -> request.startsWith("GET /file.mp4 ")));
        String file = requests.stream().filter(request -> request.startsWith("GET /file.mp4 ")).findFirst().get();
        assertTrue(file.contains("\nUser-Agent: Agent\n"));
        assertTrue(file.contains("\nReferer: https://r.example/\n"));
        server.close();
    }

    @Test
    public void extensionComesFromTheUrlEndingElseTheTitleAndTimesFormat() {
        // An extension at the end of the URL wins over the title, in lower case. A URL with none
        // falls back to a word in the title. Null inputs give ".mp4".
        assertEquals(".mkv", VideoPlayerActivity.resolveExtension("https://example.org/v/show.MKV", "Show.mp4"));
        assertEquals(".webm", VideoPlayerActivity.resolveExtension("https://example.org/watch?id=7", "Final WEBM"));
        assertEquals(".mp4", VideoPlayerActivity.resolveExtension(null, null));
        // 3,725,000 ms = 1 h 2 min 5 s gives "01:02:05". -65,000 ms gives "-01:05", with no hours
        // field under an hour. 25 h gives "01:00:00", because hours wrap at 24.
        assertEquals("01:02:05", VideoPlayerActivity.formatTime(3_725_000));
        assertEquals("-01:05", VideoPlayerActivity.formatTime(-65_000));
        assertEquals("01:00:00", VideoPlayerActivity.formatTime(25 * 3_600_000L));
    }
}

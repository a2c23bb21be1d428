package com.gartanex.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.gartanex.exoplayer.activity.VideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** Each kind of launch, from the launcher to the one screen it opens, built from the intent the splash sends. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Activity opened;

    @After
    public void releasePlayer() {
        // Player screens hold players, which are released after each test.
        if (opened instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) opened).releasePlayers();
        }
    }

    private String clip() throws Exception {
        // A file URI of the test resource clip.mp4; the same string on each call.
        return Uri.fromFile(new File(getClass().getResource("/clip.mp4").toURI())).toString();
    }

    /** Launches the splash with this intent and returns the one screen it opened, started from its intent. */
    private Activity launch(Intent intent, Class<? extends Activity> expected) {
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Lets a second of scheduled work run, in which the splash routes and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Exactly one screen is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The opened screen is built from the splash's intent, as Android would start it.
        opened = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen took its intent without closing.
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void aSplashDestroyedBeforeTheRoutingOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/video.mp4"))).create();
        // Destroyed before the looper runs, so the routing never starts a screen.
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void plainLaunchOpensTheMainScreenOnce() {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), MainActivity.class);
    }

    @Test
    public void sharedTextOpensThePlayerOnIt() throws Exception {
        Intent player = launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, clip()), VideoPlayerActivity.class).getIntent();
        assertEquals(clip(), player.getStringExtra("url"));
        // Shared text is marked as social media.
        assertEquals("social_media", player.getStringExtra("video_type"));
    }

    @Test
    public void shareWithoutTextOpensTheMainScreen() {
        // Its branch opens nothing; the splash then moves on to the main screen, once.
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain"), MainActivity.class);
    }

    @Test
    public void viewIntentOpensThePlayerOnItsData() throws Exception {
        Intent player = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(clip()), "video/mp4"),
                VideoPlayerActivity.class).getIntent();
        assertEquals(clip(), player.getStringExtra("url"));
    }

    @Test
    public void resumeOpensThePlayerAtThePositionAsLocalStorage() throws Exception {
        // No action: the resume extras alone route to the player.
        Intent player = launch(new Intent().putExtra("resume", true).putExtra("url", clip())
                .putExtra("title", "clip.mp4").putExtra("duration", 1500L), VideoPlayerActivity.class).getIntent();
        assertEquals(clip(), player.getStringExtra("url"));
        assertEquals("clip.mp4", player.getStringExtra("title"));
        assertEquals(1500L, player.getLongExtra("duration", 0));
        assertEquals("local_storage", player.getStringExtra("video_type"));
    }
}

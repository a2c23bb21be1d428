package com.gartanex.exoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.gartanex.exoplayer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The other version's launcher: after two seconds it opens the player on VIEW data, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** Launches the splash with this intent and returns what it started after the delay. */
    private static Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // At 1900 ms nothing has started and the splash is still alive; the next 100 ms reach the
        // 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // Taking the intent also removes it from the shadow's queue.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void viewWithDataOpensThePlayerOnIt() {
        Uri video = Uri.parse("https://example.org/video.mp4");
        Intent player = launch(new Intent(Intent.ACTION_VIEW, video));
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video, player.getData());
        // The player receives the VIEW data unchanged and is told the launch came from a deep
        // link.
        assertEquals("Deep Link", player.getStringExtra("from"));
    }

    @Test
    public void plainLaunchOpensTheMainScreen() {
        Intent main = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void backWithinTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy come well inside the delay; idling 3 s goes past it, and nothing may
        // start afterwards.
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}

package com.gartanex.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;

import com.gartanex.exoplayer.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Robolectric has run the application's onCreate once before the test, hence the first count of 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerApplicationTest {
    /**
     * Restored after the test, since both the app and the test replace the process-wide handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void startCountsTheSessionMakesTheChannelAndRecordsCrashes() {
        ExoPlayerApplication app = (ExoPlayerApplication) RuntimeEnvironment.getApplication();
        assertEquals(1, new Prefs(app).getSessionCount());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.notification_channel_id)));

        Throwable[] handedOn = new Throwable[1];
        // Set before the second onCreate, so the handler the app installs then has this one to
        // hand the error on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn[0] = error);
        app.onCreate();
        assertEquals(2, new Prefs(app).getSessionCount());

        RuntimeException crash = new RuntimeException("boom");
        // The app's handler records the trace in StackTraces, then hands the same error on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        File[] traces = new File(app.getFilesDir(), "StackTraces").listFiles();
        // One crash gives exactly one file.
        assertEquals(1, traces.length);
    }
}

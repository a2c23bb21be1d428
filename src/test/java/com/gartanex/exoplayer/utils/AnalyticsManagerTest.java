package com.gartanex.exoplayer.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The events are read where they reach FirebaseAnalytics.logEvent; the app's path to it is unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsManagerTest.LoggedEvents.class, instrumentedPackages = "com.google.firebase.analytics")
public class AnalyticsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Implements(FirebaseAnalytics.class)
    public static class LoggedEvents {
        static final List<String> names = new ArrayList<>();
        static final List<Bundle> params = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle bundle) {
            names.add(name);
            params.add(bundle);
        }
    }

    @Before
    public void clearEvents() {
        LoggedEvents.names.clear();
        LoggedEvents.params.clear();
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    private Bundle last(String event) {
        assertEquals(event, LoggedEvents.names.get(LoggedEvents.names.size() - 1));
        return LoggedEvents.params.get(LoggedEvents.params.size() - 1);
    }

    @Test
    public void videoStartSendsTheDayGapAndCancelSendsTheWatchedPercent() {
        AnalyticsManager analytics = AnalyticsManager.Companion.getInstance(context);
        new Prefs(context).setLastVideoStartDate(daysAgo(3));

        analytics.logVideoStart(context, 4, "local_storage", "mp4", "none");
        Bundle start = last("video_start");
        assertEquals("3", start.getString("gap"));
        assertEquals("4", start.getString("count"));
        assertEquals(daysAgo(0), new Prefs(context).getLastVideoStartDate());

        analytics.logVideoCancelled(4, "local_storage", 30_000L, 120_000L, "mp4", "none");
        assertEquals("25", last("video_cancelled").getString("video_percent"));
    }

    @Test
    public void anUnsetDateGivesGapZeroAndPercentsRoundUpBelowAHundred() {
        AnalyticsManager analytics = AnalyticsManager.Companion.getInstance(context);
        analytics.logAppOpen(context, "main_screen", 1);
        assertEquals("0", last("app_open").getString("gap"));
        assertEquals(daysAgo(0), new Prefs(context).getLastAppOpenDate());

        analytics.logVideoCancelled(1, "stream", 1L, 120_000L, "m3u8", "none");
        assertEquals("1", last("video_cancelled").getString("video_percent"));
        analytics.logVideoCancelled(1, "stream", 130_000L, 120_000L, "m3u8", "none");
        assertEquals("99", last("video_cancelled").getString("video_percent"));
        analytics.logVideoCancelled(1, "stream", 5_000L, 0L, "m3u8", "none");
        assertEquals("0", last("video_cancelled").getString("video_percent"));
    }
}

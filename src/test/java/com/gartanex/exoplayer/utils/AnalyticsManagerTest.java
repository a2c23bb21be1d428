package com.gartanex.exoplayer.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Without instrumenting the Firebase analytics package the shadow would not replace logEvent, and
 * no events would be recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class AnalyticsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearEvents() {
        // LoggedAnalytics keeps its events in static lists, so they are emptied before each test.
        LoggedAnalytics.clear();
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // Same yyyy-MM-dd form the stored last-start and last-open dates are compared in.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    private Bundle last(String event) {
        // Also asserts that the wanted event was the most recent one sent.
        assertEquals(event, LoggedAnalytics.names.get(LoggedAnalytics.names.size() - 1));
        return LoggedAnalytics.last(event);
    }

    @Test
    public void videoStartSendsTheDayGapAndCancelSendsTheWatchedPercent() {
        AnalyticsManager analytics = AnalyticsManager.Companion.getInstance(context);
        // A start date three days back must yield gap "3", and the start then stores today's date.
        new Prefs(context).setLastVideoStartDate(daysAgo(3));

        analytics.logVideoStart(context, 4, "local_storage", "mp4", "none");
        Bundle start = last("video_start");
        assertEquals("3", start.getString("gap"));
        assertEquals("4", start.getString("count"));
        assertEquals(daysAgo(0), new Prefs(context).getLastVideoStartDate());

        // 30,000 ms watched of 120,000 ms is 25 percent.
        analytics.logVideoCancelled(4, "local_storage", 30_000L, 120_000L, "mp4", "none");
        assertEquals("25", last("video_cancelled").getString("video_percent"));
    }

    @Test
    public void anUnsetDateGivesGapZeroAndPercentsRoundUpBelowAHundred() {
        AnalyticsManager analytics = AnalyticsManager.Companion.getInstance(context);
        // With no stored app-open date the gap is "0".
        analytics.logAppOpen(context, "main_screen", 1);
        assertEquals("0", last("app_open").getString("gap"));
        assertEquals(daysAgo(0), new Prefs(context).getLastAppOpenDate());

        // 1 of 120,000 ms rounds up to 1. 130,000 of 120,000 is held at 99. A zero duration gives
        // 0 instead of dividing by zero.
        analytics.logVideoCancelled(1, "stream", 1L, 120_000L, "m3u8", "none");
        assertEquals("1", last("video_cancelled").getString("video_percent"));
        analytics.logVideoCancelled(1, "stream", 130_000L, 120_000L, "m3u8", "none");
        assertEquals("99", last("video_cancelled").getString("video_percent"));
        analytics.logVideoCancelled(1, "stream", 5_000L, 0L, "m3u8", "none");
        assertEquals("0", last("video_cancelled").getString("video_percent"));
    }
}

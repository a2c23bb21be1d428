/*
 * Wraps FirebaseAnalytics behind a lazily created process-wide instance obtained through
 * Companion.getInstance. Each log method asserts its required arguments are non-null, packs the
 * values into a Bundle under fixed keys and sends one named event; every value is a string except
 * error_code. logAppOpen and logVideoStart first compute how many days passed since the date last
 * stored in Prefs and only then store today's date, so the gap always refers to the previous
 * occurrence. Private helpers coarsen durations, clock times and watch percentages into buckets
 * before they are logged.
 */
package com.gartanex.exoplayer.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnalyticsManager {
    /**
     * Screen-name constants; SettingsFragment returns SCREEN_SETTINGS from getScreenName.
     */
    public static final String SCREEN_ALL_VIDEOS = "all_videos_screen";
    public static final String SCREEN_CHANNEL = "iptv_channels_screen";
    public static final String SCREEN_FOLDER_DETAILS = "local_folder_details_screen";
    public static final String SCREEN_FULLMEDIA = "full_media_screen";
    public static final String SCREEN_IPTV = "iptv_screen";
    public static final String SCREEN_LOCAL_FOLDER = "local_folder_screen";
    public static final String SCREEN_MAIN = "main_screen";
    public static final String SCREEN_NETWORK_STREAM = "network_stream_screen";
    public static final String SCREEN_PAYWALL = "paywall_screen";
    public static final String SCREEN_SETTINGS = "settings_screen";
    public static final String SCREEN_SPLASH = "splash_screen";
    public static final String SCREEN_THEME = "theme_screen";
    public static final String SCREEN_VIDEOS = "video_playing_screen";
    public static final String SCREEN_WHATSAPP_STATUS = "whatsapp_status_screen";
    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * Volatile so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees the fully constructed object.
     */
    private static volatile AnalyticsManager instance;
    public static final Companion Companion = new Companion(null);

    private AnalyticsManager(Context context) {
        super();
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Public entry used by Companion.getInstance; the marker argument is ignored.
     */
    public AnalyticsManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * A null screen name throws NullPointerException before anything is logged.
     */
    public final void logScreenView(String screenName) {
        screenName.getClass();
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        this.firebaseAnalytics.logEvent("screen_view", params);
    }

    public final void logVideoStart(Context context, int videoCount, String videoType, String format, String channelName) {
        context.getClass();
        videoType.getClass();
        format.getClass();
        channelName.getClass();

        // The gap must be read before setLastVideoStartDate below; in the reverse order the stored
        // date would already be today and the gap would be 0 on every call.
        int gap = calculateVideoStartGap(context);

        Prefs prefs = new Prefs(context);
        // Dates are stored as yyyy-MM-dd in the default locale, the same pattern
        // calculateVideoStartGap parses, so the two patterns must change together.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        todayDate.getClass();
        prefs.setLastVideoStartDate(todayDate);

        Bundle params = new Bundle();
        // count is sent as its decimal string, e.g. 3 becomes "3".
        params.putString("count", String.valueOf(videoCount));
        params.putString("type", videoType);
        // time is the current local clock time floored to ten minutes, not the playback position.
        params.putString("time", formatTimeForAnalytics());
        params.putString("format", format);
        params.putString("gap", String.valueOf(gap));
        params.putString("channel", channelName);

        this.firebaseAnalytics.logEvent("video_start", params);
    }

    public final void logVideoComplete(int videoCount, String videoType, long videoDuration, 
                        String format, String channelName) {
        videoType.getClass();
        format.getClass();
        channelName.getClass();

        Bundle params = new Bundle();
        params.putString("count", String.valueOf(videoCount));
        params.putString("type", videoType);
        // duration is bucketed by formatDurationForAnalytics, so videos longer than 300 s are
        // reported only to the 5-minute step.
        params.putString("duration", formatDurationForAnalytics(videoDuration));
        params.putString("format", format);
        params.putString("channel", channelName);

        this.firebaseAnalytics.logEvent("video_complete", params);
    }

    public final void logVideoCancelled(int videoCount, String videoType, long videoDuration, 
                        long totalDuration, String format, String channelName) {
        videoType.getClass();
        format.getClass();
        channelName.getClass();

        Bundle params = new Bundle();
        params.putString("count", String.valueOf(videoCount));
        params.putString("type", videoType);
        params.putString("duration", formatDurationForAnalytics(videoDuration));
        // video_percent is capped at 99, so a cancelled video never reports 100 even when
        // cancelled at the very end.
        params.putString("video_percent", calculateVideoPercent(videoDuration, totalDuration));
        params.putString("format", format);
        params.putString("channel", channelName);

        this.firebaseAnalytics.logEvent("video_cancelled", params);
    }

    public final void logVideoPause(int videoCount, String videoType, String format, 
                        String channelName) {
        videoType.getClass();
        format.getClass();
        channelName.getClass();

        Bundle params = new Bundle();
        params.putString("count", String.valueOf(videoCount));
        params.putString("type", videoType);
        params.putString("format", format);
        params.putString("channel", channelName);

        this.firebaseAnalytics.logEvent("video_pause", params);
    }

    public final void logAppOpen(Context context, String viewingScreen, int count) {
        context.getClass();
        viewingScreen.getClass();
        // Computed before setLastAppOpenDate for the same reason as in logVideoStart; the first
        // recorded open reports gap 0 because no date is stored yet.
        int gap = calculateAppOpenGap(context);

        Prefs prefs = new Prefs(context);
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        todayDate.getClass();
        prefs.setLastAppOpenDate(todayDate);

        Bundle params = new Bundle();
        params.putString("viewing_screen", viewingScreen);
        params.putString("count", String.valueOf(count));
        params.putString("gap", String.valueOf(gap));

        this.firebaseAnalytics.logEvent("app_open", params);
    }

    public final void logAppClose(String viewingScreen, int count) {
        viewingScreen.getClass();
        Bundle params = new Bundle();
        params.putString("viewing_screen", viewingScreen);
        params.putString("count", String.valueOf(count));
        
        this.firebaseAnalytics.logEvent("app_close", params);
    }

    public final void logShareApp() {
        // Sends the event with no parameters, like logFeedback and logRateUS.
        this.firebaseAnalytics.logEvent("share_option", null);
    }

    public final void logFeedback() {
        this.firebaseAnalytics.logEvent("feedback_option", null);
    }

    public final void logRateUS() {
        this.firebaseAnalytics.logEvent("rate_us", null);
    }

    public final void logPaywallImpression(String paywallName, int count) {
        paywallName.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        
        this.firebaseAnalytics.logEvent("paywall_impression", params);
    }

    public final void logPaywallClose(String paywallName, int count) {
        paywallName.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        
        this.firebaseAnalytics.logEvent("paywall_close", params);
    }

    public final void logPaywallPurchaseStarted(String paywallName, int count, String productId) {
        paywallName.getClass();
        productId.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        params.putString("product_id", productId);

        this.firebaseAnalytics.logEvent("paywall_purchase_started", params);
    }

    public final void logPaywallPurchased(String paywallName, int count, String productId, String amount) {
        paywallName.getClass();
        productId.getClass();
        amount.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        params.putString("product_id", productId);
        params.putString("amount", amount);

        this.firebaseAnalytics.logEvent("paywall_purchased", params);
    }

    public final void logPaywallPurchaseFailed(String paywallName, int count, String productId, int errorCode, String text) {
        paywallName.getClass();
        productId.getClass();
        text.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        params.putString("product_id", productId);
        // error_code is the only parameter in this class sent as an int; all others are strings.
        params.putInt("error_code", errorCode);
        params.putString("text", text);
        
        this.firebaseAnalytics.logEvent("paywall_purchase_failed", params);
    }

    public final void logPaywallPurchaseCancelled(String paywallName, int count, String productId) {
        paywallName.getClass();
        productId.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        params.putString("product_id", productId);

        this.firebaseAnalytics.logEvent("paywall_purchase_cancelled", params);
    }

    public final void logPaywallLoadingFailed(String paywallName, int count) {
        paywallName.getClass();
        Bundle params = new Bundle();
        params.putString("paywall_name", paywallName);
        params.putString("count", String.valueOf(count));
        
        this.firebaseAnalytics.logEvent("paywall_loading_failed", params);
    }

    private final int calculateAppOpenGap(Context context) {
        Prefs prefs = new Prefs(context);
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        String lastOpenDate = prefs.getLastAppOpenDate();
        
        // No stored date means no previous open was recorded, which is reported as gap 0.
        if (lastOpenDate == null) {
            return 0;
        }
        
        // A stored string that does not parse makes parse throw, and the catch leaves the method
        // to return 0.
        try {
            java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date lastDate = sdf.parse(lastOpenDate);
            java.util.Date currentDate = sdf.parse(todayDate);
            if (lastDate != null && currentDate != null) {
                long diffInMillis = currentDate.getTime() - lastDate.getTime();
                // Both dates are local midnights, so the difference is a whole number of days
                // except across a daylight-saving change; rounding absorbs that, e.g. a 23-hour
                // difference gives 23/24 ≈ 0.96, which rounds to 1. A stored date later than today
                // yields a negative gap.
                return (int) Math.round((double) diffInMillis / TimeUnit.DAYS.toMillis(1));
            }
        } catch (Exception e) {
            // If parsing fails, return 0
        }
        
        return 0;
    }

    /**
     * Same algorithm as calculateAppOpenGap, reading the date saved by logVideoStart instead.
     */
    private final int calculateVideoStartGap(Context context) {
        Prefs prefs = new Prefs(context);
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        String lastVideoDate = prefs.getLastVideoStartDate();
        
        if (lastVideoDate == null) {
            return 0;
        }
        
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date lastDate = sdf.parse(lastVideoDate);
            Date currentDate = sdf.parse(todayDate);
            
            if (lastDate != null && currentDate != null) {
                long diffInMillis = currentDate.getTime() - lastDate.getTime();
                return (int) Math.round((double) diffInMillis / TimeUnit.DAYS.toMillis(1));
            }
        } catch (Exception e) {
            // If parsing fails, return 0
        }
        
        return 0;
    }

    private final String calculateVideoPercent(long currentDuration, long totalDuration) {
        // A non-positive total would divide by zero or flip the sign, so it short-circuits to "0".
        if (totalDuration <= 0) {
            return "0";
        }
        
        // A negative position is clamped to 0 before dividing.
        long finalDuration = Math.max(0L, currentDuration);
        double percentage = (double) finalDuration / totalDuration * 100.0;
        
        // Rounding up makes any progress above 0 report at least 1: 30000 of 120000 ms gives 25.0
        // → "25", 500 of 120000 ms gives 0.42 → "1", and 119500 of 120000 gives 99.58 → 100, then
        // capped to "99"; a position past the total is capped the same way.
        int finalPercentage = (int) Math.ceil(percentage);
        return String.valueOf(Math.min(finalPercentage, 99));
    }

    private final String formatDurationForAnalytics(long durationMs) {
        long finalDuration = Math.max(0L, durationMs);
        // Integer division drops the milliseconds, e.g. 125999 ms becomes 125 s.
        long durationSec = finalDuration / 1000L;
        
        // Up to 300 s the exact time is kept as HH:MM:SS, with hours always 00 in this range, e.g.
        // 125 s → "00:02:05".
        if (durationSec <= 300L) {
            long hours = durationSec / 3600L;
            long minutes = (durationSec % 3600L) / 60L;
            long seconds = durationSec % 60L;
            return String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
        } else {
            // Longer durations are rounded down to 5-minute steps
            long fiveMinuteSteps = (durationSec / 60L) / 5L;
            // Example: 1000 s is 16 whole minutes, 3 five-minute steps, 15 minutes → "00:15:00";
            // 301 s gives 5 minutes → "00:05:00", so every duration from 301 s to 599 s reports
            // the same value.
            long roundedMinutes = fiveMinuteSteps * 5L;
            return String.format("%02d:%02d:00", Arrays.copyOf(new Object[]{roundedMinutes / 60L, roundedMinutes % 60L}, 2));
        }
    }

    private final String formatTimeForAnalytics() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // HOUR_OF_DAY is 0–23 in the default time zone, and minutes are floored to a multiple of
        // ten, e.g. 14:37 → "14:30".
        int hours = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(java.util.Calendar.MINUTE);
        int flooredMinutes = (minutes / 10) * 10;
        return String.format("%02d:%02d", Arrays.copyOf(new Object[]{hours, flooredMinutes}, 2));
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking: the unlocked read skips synchronization once instance is set,
         * and the second read inside the lock stops two threads that both saw null from creating
         * two instances. Only the creating caller's context reaches FirebaseAnalytics.getInstance;
         * later contexts are checked for null and otherwise ignored.
         */
        public final AnalyticsManager getInstance(Context context) {
            context.getClass();

            AnalyticsManager it = instance;
            if (it == null) {
                synchronized (this) {
                    AnalyticsManager it2 = instance;
                    if (it2 == null) {
                        AnalyticsManager analyticsManager = new AnalyticsManager(context, null);
                        instance = it2 = analyticsManager;
                    }
                    it = it2;
                }
            }
            return it;
        }
    }
}

package com.gartanex.exoplayer.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the events where they reach FirebaseAnalytics.logEvent, so a test reads what the app
 * sends; the app's path to that call is unchanged. Tests name it with
 * {@code @Config(shadows = LoggedAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")}.
 */
@Implements(FirebaseAnalytics.class)
public class LoggedAnalytics {
    /**
     * Parallel lists: names[i] was sent with params[i]. They are static, so tests clear them
     * before each run.
     */
    public static final List<String> names = new ArrayList<>();
    public static final List<Bundle> params = new ArrayList<>();

    /**
     * Replaces the real logEvent, so events are only recorded and go no further.
     */
    @Implementation
    protected void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle);
    }

    public static void clear() {
        names.clear();
        params.clear();
    }

    /** The parameters of the last event with this name, or null when none was sent. */
    public static Bundle last(String name) {
        // lastIndexOf picks the most recent event with that name.
        int index = names.lastIndexOf(name);
        return index < 0 ? null : params.get(index);
    }
}

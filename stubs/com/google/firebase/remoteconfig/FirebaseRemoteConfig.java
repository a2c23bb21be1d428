/*
 * Stand-in for Firebase Remote Config, which is not served here: a working local replacement with
 * the members the app calls. fetch reads parameter values from the JSON file that the system
 * property "firebase.remoteconfig.file" names (an object of parameter names to values; a value that
 * is not a string is kept as its JSON text); activate makes the fetched values the ones getString
 * returns. A fetch with no readable source fails, as an offline fetch does, and keeps the active
 * values. The minimum fetch interval is kept but not enforced: a local file costs nothing to read.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String SOURCE_PROPERTY = "firebase.remoteconfig.file";
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The interval is stored but never read, unlike Remote Config, which serves cached values
     * within it.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Completes with true when the fetched values differ from the ones that were active. */
    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            fetched = readSource();
        } catch (Exception e) {
            // The raw IOException or JSONException is passed on, where Remote Config fails with a
            // FirebaseRemoteConfigException.
            return Tasks.forException(e);
        }
        boolean changed = !fetched.equals(active);
        active = new HashMap<>(fetched);
        return Tasks.forResult(changed);
    }

    /** The active value, or "" when the key has none. */
    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> readSource() throws Exception {
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null) {
            throw new IOException("No remote config source: set " + SOURCE_PROPERTY);
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }
}

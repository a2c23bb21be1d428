package com.gartanex.exoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartanex.exoplayer.model.ResumeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.Unit;

/** The remote config stand-in reads the JSON file that the system property names. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    /**
     * The system property that names the JSON file a fetch reads.
     */
    private static final String SOURCE = "firebase.remoteconfig.file";

    @After
    public void clearSource() {
        // Cleared so a later test does not fetch from this test's file.
        System.clearProperty(SOURCE);
    }

    private static boolean fetch(String json) throws Exception {
        if (json == null) {
            System.clearProperty(SOURCE);
        } else {
            // A fresh temp file for each fetch, deleted when the JVM exits.
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            System.setProperty(SOURCE, file.getPath());
        }
        // An array so the lambda can set the flag. The callback returns Unit because fetchConfig
        // takes a Kotlin function.
        boolean[] completed = {false};
        ConfigManager.INSTANCE.fetchConfig(() -> {
            completed[0] = true;
            return Unit.INSTANCE;
        });
        // Runs the completion posted to the main looper; false means the callback never ran.
        shadowOf(Looper.getMainLooper()).idle();
        return completed[0];
    }

    @Test
    public void aFetchedValueComesBackAsResumeConfig() throws Exception {
        assertTrue(fetch("{\"video_completion_notification\": "
                + "{\"enabled\": true, \"title\": \"Keep watching\", \"message\": \"Resume where you stopped\"}}"));
        assertEquals(new ResumeConfig(true, "Keep watching", "Resume where you stopped"),
                ConfigManager.INSTANCE.getResumeConfig());
    }

    @Test
    public void badOrMissingJsonFallsBackAndAFailedFetchStillCallsBack() throws Exception {
        // The value is a string holding broken JSON, not an object, so the default ResumeConfig is
        // expected.
        assertTrue(fetch("{\"video_completion_notification\": \"{not json\"}"));
        assertEquals(new ResumeConfig(), ConfigManager.INSTANCE.getResumeConfig());
        assertTrue(fetch("{\"video_completion_notification\": null}"));
        assertEquals(new ResumeConfig(), ConfigManager.INSTANCE.getResumeConfig());
        assertTrue(fetch("{}"));
        assertEquals(new ResumeConfig(), ConfigManager.INSTANCE.getResumeConfig());
        // With no source set the fetch fails, but the callback must still run.
        assertTrue(fetch(null));
    }
}

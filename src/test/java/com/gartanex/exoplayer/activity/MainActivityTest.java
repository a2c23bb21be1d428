package com.gartanex.exoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The other version's main screen against the Firestore seed file firestore.json. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs once for the class, so the seed path is set before any test opens an activity that
     * reaches Firestore.
     */
    @BeforeClass
    public static void seed() throws Exception {
        System.setProperty("firebase.firestore.file",
                new File(MainActivityTest.class.getResource("/firestore.json").toURI()).getPath());
    }

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so the activity's posted work has run before any assertion reads
        // its state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<DocumentSnapshot> users() {
        return FirebaseFirestore.getInstance().collection("UserExo").get().getResult().getDocuments();
    }

    @Test
    public void storedVersionCodeMatchesTheApp() throws Exception {
        // Read by reflection; setAccessible lets the test read the field whatever its visibility.
        Field isLatestVersion = MainActivity.class.getDeclaredField("isLatestVersion");
        isLatestVersion.setAccessible(true);
        assertTrue(isLatestVersion.getBoolean(open()));
    }

    @Test
    public void firstOpenRegistersTheDeviceOnce() {
        // Counts first because the seed may already hold users; the new document is then expected
        // at index before.
        int before = users().size();
        MainActivity activity = open();
        List<DocumentSnapshot> users = users();
        assertEquals(before + 1, users.size());
        DocumentSnapshot user = users.get(before);
        // The stored date is compared as dd-MM-yyyy in the default locale, so a run that crosses
        // midnight between open and this line fails.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()), user.get("date"));
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), user.get("token"));
        assertTrue(activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("newUser", false));

        // A second open with the newUser flag already set must not add another document.
        open();
        assertEquals(before + 1, users().size());
    }
}

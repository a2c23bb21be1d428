package com.gartanex.exoplayer.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.gartanex.exoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The other version's Settings, hosted as the start command hosts it: each row's toast or intent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The theme must be set before setup() so the fragment's layout inflates under the app theme.
     */
    private static AppCompatActivity host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_ExoPlayer);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SettingsFragment()).commitNow();
        return activity;
    }

    private static Intent click(AppCompatActivity activity, int row) {
        activity.findViewById(row).performClick();
        // Each call consumes the next recorded start, so every click reads only its own intent, or
        // null if the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void versionRowShowsTheVersionName() {
        host().findViewById(R.id.version).performClick();
        // The toast text is the build's version name, the same "1.0" the feedback mail subject
        // carries.
        assertEquals("1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageRowsOpenTheirPages() {
        AppCompatActivity activity = host();
        assertEquals(Uri.parse(activity.getString(R.string.github_url)), click(activity, R.id.github).getData());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_url)), click(activity, R.id.privacy).getData());
        Intent source = click(activity, R.id.source);
        assertEquals(Intent.ACTION_VIEW, source.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.source_url)), source.getData());
    }

    @Test
    public void mailRowComposesTheFeedbackEmail() {
        Intent email = click(host(), R.id.mail);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("ExoPlayer 1.0 feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}

package com.gartanex.exoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.gartanex.exoplayer.MainActivity;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.StatusActivity;
import com.gartanex.exoplayer.activity.StreamActivity;
import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.utils.ThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen as the app shows it: the one destination of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.gartanex.exoplayer";

    /**
     * ThemeManager is a single shared instance and a chosen theme outlives the activity, so index
     * 0 is restored after each test to keep a dark choice from leaking into the next one.
     */
    @After
    public void lightTheme() {
        ThemeManager.Companion.getInstance(RuntimeEnvironment.getApplication()).setThemeIndex(0);
    }

    /**
     * setup() runs create, start and resume. Idling the main looper then runs work posted during
     * setup, so the rows exist and are wired before a test clicks them.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the row and returns the intent it started. */
    private static Intent click(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        // This returns and consumes the next started intent, or null when the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void screenRowsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(SubscriptionActivity.class.getName(), click(activity, R.id.upgrade).getComponent().getClassName());
        assertEquals(StreamActivity.class.getName(), click(activity, R.id.stream).getComponent().getClassName());
        assertEquals(StatusActivity.class.getName(), click(activity, R.id.status).getComponent().getClassName());
    }

    @Test
    public void feedbackComposesAnEmailNamingTheAppAndVersion() {
        Intent email = click(start(), R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("ExoPlayer 1.0 feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOffersTheStorePageInTheShareSheet() {
        Intent chooser = click(start(), R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent market = click(start(), R.id.rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.gartanex.exoplayer"), market.getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        MainActivity activity = start();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        // Only an https VIEW handler is registered, so nothing handles the market: link the rate
        // row tries first.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, https);
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded, which drives the row to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = click(activity, R.id.rate);
        assertEquals(Uri.parse(STORE_PAGE), web.getData());
    }

    @Test
    public void chosenThemeIsKeptAndNewScreensStartWithIt() {
        MainActivity activity = start();
        activity.findViewById(R.id.theme).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView themes = chooser.getListView();
        // Position 1 is the second theme in the chooser, which is index 1 in ThemeManager.
        themes.performItemClick(themes.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ThemeManager.Companion.getInstance(activity).getThemeIndex());
        TypedValue primary = new TypedValue();
        // A freshly built MainActivity must pick up the stored index, so its colorPrimary is
        // compared with the value theme 1 resolves to.
        start().getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true);
        assertEquals(0xFF90CAF9, primary.data);
    }

    @Test
    public void premiumHidesTheUpgradeRow() {
        // The flag is set before the screen is built, so the row is already gone on first layout.
        new Prefs(RuntimeEnvironment.getApplication()).setPremium(1);
        assertEquals(View.GONE, start().findViewById(R.id.upgrade).getVisibility());
    }
}

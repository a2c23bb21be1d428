package com.gartanex.exoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** No ad is ever served here: every load reports "no fill". */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private AppCompatActivity activity;
    /**
     * Only compared as a recorded intent, so the class "Next" never has to exist.
     */
    private final Intent next = new Intent(Intent.ACTION_VIEW).setClassName("com.gartanex.exoplayer", "Next");

    @Before
    public void setUp() {
        // The manager is a shared singleton, so ads loaded by an earlier test are dropped first.
        InterstitialAdManager.INSTANCE.clearAllAds();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aPremiumUserIsTakenOnAtOnce() {
        // Premium 1 skips the ad: the call returns true and starts the screen at once.
        new Prefs(activity).setPremium(1);
        assertTrue(InterstitialAdManager.INSTANCE.showAdAndNavigate(activity, next, Constants.INTRESTITIAL));
        assertEquals(next, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFreeUserReachesTheScreenAfterNoFill() {
        InterstitialAdManager.INSTANCE.preloadAllAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        // Returns false and starts nothing yet; navigation happens only when the posted no-fill is
        // processed.
        assertFalse(InterstitialAdManager.INSTANCE.showAdAndNavigate(activity, next, Constants.INTRESTITIAL));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, shadow.getNextStartedActivity());
    }

    @Test
    public void aScreenLeftWhileTheAdLoadsOpensNothing() {
        assertFalse(InterstitialAdManager.INSTANCE.showAdAndNavigate(activity, next, Constants.INTRESTITIAL));
        // Finishing the activity before the load settles means the pending navigation must start
        // nothing.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

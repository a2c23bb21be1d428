package com.gartanex.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.fragment.SettingsFragment;
import com.gartanex.exoplayer.utils.Prefs;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.UpdateComponent;
import unnamed.UpdateComponentHolder;
import unnamed.UpdateManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void dropUpdateComponent() {
        // Cleared so the next test's activity does not reuse a fake installed here.
        UpdateComponentHolder.instance = null;
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work: navigation setup, the permission request and the update check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bottomBarHostsTheSettingsScreen() {
        MainActivity activity = start();
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);

        navView.setSelectedItemId(R.id.navigation_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_settings, host.getNavController().getCurrentDestination().getId());
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof SettingsFragment);
        assertTrue(navView.getMenu().findItem(R.id.navigation_settings).isChecked());
    }

    @Test
    public void proButtonOpensThePremiumScreenAndPremiumHidesIt() {
        MainActivity activity = start();
        View pro = activity.findViewById(R.id.pro);
        pro.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        // The premium screen opens with the slide-in animation.
        assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // The setting is read when the screen starts, so a new activity is started to see the
        // button hidden.
        new Prefs(activity).setPremium(1);
        assertEquals(View.GONE, start().findViewById(R.id.pro).getVisibility());
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity activity = start();
        // The first back only warns.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second back comes with no looper time passed, well within the two seconds.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAreAskedInTurnAndADenialOffersTheSettingsPage() {
        MainActivity activity = start();
        // Notifications are asked first.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The video permission is asked only once the notification answer is in.
        activity.onRequestPermissionsResult(22222, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.notification_permission_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(33333, new String[]{Manifest.permission.READ_MEDIA_VIDEO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the snackbar show.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        TextView message = decor.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.storage_permission_denied), message.getText().toString());
        // Its action opens this app's page in the system settings.
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void onlyAnAvailableUpdateStartsTheUpdateFlow() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Installed before any start, so the activity takes the fake store over the Play one.
        UpdateComponentHolder.instance = new UpdateComponent(() -> new UpdateManagerImpl(store));
        store.setUpdateNotAvailable();
        // Each start asks the store again, so the second activity sees the new state.
        start();
        assertFalse(store.isImmediateFlowVisible());

        // 2 is the version code the fake store offers.
        store.setUpdateAvailable(2);
        start();
        assertTrue(store.isImmediateFlowVisible());
    }
}

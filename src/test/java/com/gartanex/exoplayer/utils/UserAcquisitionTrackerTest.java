package com.gartanex.exoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAcquisitionTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Feeds a referrer straight to the tracker, without the Play Store service, and returns the
     * source it then reports.
     */
    private String classify(String referrer) {
        UserAcquisitionTracker.INSTANCE.processReferrerData$exoplayer(context, referrer, 100L, 90L);
        return UserAcquisitionTracker.INSTANCE.getAcquisitionSource(context);
    }

    /** The real install-referrer client, bound to a Play Store service that answers with a referrer. */
    @Test
    public void theReferrerFromThePlayStoreIsClassifiedAndStored() throws Exception {
        // The referrer client binds by this service and action; without both, the bind finds no
        // service.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        PackageInfo store = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.android.vending");
        store.versionCode = 90_000_000;
        // The client calls c() and reads the referrer and both timestamps from the returned
        // Bundle.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", "utm_source=google&utm_medium=cpc&utm_campaign=launch");
                        answer.putLong("referrer_click_timestamp_seconds", 1_700_000_000L);
                        answer.putLong("install_begin_timestamp_seconds", 1_700_000_060L);
                        return answer;
                    }
                });
        // With nothing stored yet, the source reads as organic.
        assertEquals("organic", UserAcquisitionTracker.INSTANCE.getAcquisitionSource(context));

        UserAcquisitionTracker.INSTANCE.requestInstallReferrer(context);
        // The bind and the answer are delivered on the main looper, which must be drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("paid", UserAcquisitionTracker.INSTANCE.getAcquisitionSource(context));
        JSONObject details = new JSONObject(context.getSharedPreferences("acquisition_prefs", Context.MODE_PRIVATE)
                .getString("user_acquisition_details", null));
        assertEquals("launch", details.getString("utm_campaign"));
        // The times are stored as the service's seconds, unchanged.
        assertEquals(1_700_000_060L, details.getLong("install_time"));
        assertEquals(1_700_000_000L, details.getLong("click_time"));
    }

    @Test
    public void adsClickIdsPaidMediumsAndSourcesArePaidTheRestOrganic() {
        assertEquals("paid", classify("gclid=abc123&utm_source=play.google.com"));
        assertEquals("paid", classify("utm_source=Google&utm_medium=CPC"));
        assertEquals("paid", classify("utm_source=newsletter&utm_medium=banner"));
        assertEquals("paid", classify("utm_source=facebook&utm_medium=social"));
        assertEquals("organic", classify("utm_source=play.google.com&utm_medium=organic"));
        assertEquals("organic", classify("utm_source=google&utm_medium=organic"));
        assertEquals("organic", classify(""));
    }
}

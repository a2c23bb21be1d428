package com.gartanex.exoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.StandInStore;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.Constants;
import com.gartanex.exoplayer.utils.LoggedAnalytics;
import com.gartanex.exoplayer.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The billing stand-in answers unpaid; each test's own StandInStore calls give it a product or a purchase. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class SubscriptionActivityTest {
    /**
     * Both the activity intents and the billing client use the application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // StandInStore and LoggedAnalytics keep class-level state through static calls, so both
        // are cleared before each test.
        StandInStore.reset();
        LoggedAnalytics.clear();
    }

    /** Opened as MainActivity's pro button opens it; the store has answered once the looper idles. */
    private SubscriptionActivity open() {
        // An explicit intent with no extras, built the same way for every test.
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(context, SubscriptionActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int premium() {
        return new Prefs(RuntimeEnvironment.getApplication()).getPremium();
    }

    /** The account's subscriptions as the store now holds them. */
    private List<Purchase> storePurchases() {
        // A separate client that only reads the store. Its purchase listener is deliberately
        // empty, and connecting before the query is required.
        BillingClient client = BillingClient.newBuilder(context).setListener((result, purchases) -> { }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Idles so the connection is set up before the query is sent.
        idle();
        List<Purchase> found = new ArrayList<>();
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> found.addAll(purchases));
        // The query answers through a callback, which has filled the list once the looper idles.
        idle();
        return found;
    }

    @Test
    public void openingUnpaidLogsTheImpressionAndOffersNothingToBuy() {
        SubscriptionActivity activity = open();
        Button buy = activity.findViewById(R.id.buy);
        // With no product registered the buy button is disabled and shows the unavailable label,
        // and the failure is logged under the basic paywall name.
        assertFalse(buy.isEnabled());
        assertEquals(activity.getString(R.string.paywall_unavailable), buy.getText().toString());
        assertNotNull(LoggedAnalytics.last("paywall_impression"));
        assertEquals("basic_paywall", LoggedAnalytics.last("paywall_loading_failed").getString("paywall_name"));
        assertEquals(0, premium());
    }

    @Test
    public void aCompletedPurchaseIsAcknowledgedSetsPremiumAndFinishes() {
        // Registering the product with a price makes the button show that price.
        StandInStore.registerSubscription(Constants.PREMIUM_SUBSCRIPTION, "$4.99");
        SubscriptionActivity activity = open();
        Button buy = activity.findViewById(R.id.buy);
        assertEquals(activity.getString(R.string.paywall_buy, "$4.99"), buy.getText().toString());

        buy.performClick();
        assertNotNull(LoggedAnalytics.last("paywall_purchase_started"));
        // The purchase result reaches the activity only after the looper idles.
        StandInStore.completePurchaseFlow();
        idle();

        assertEquals(1, premium());
        assertEquals(activity.getString(R.string.premium_user), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("$4.99", LoggedAnalytics.last("paywall_purchased").getString("amount"));
        // The activity has acknowledged the purchase in the store, not only set the premium flag
        // locally.
        assertTrue(storePurchases().get(0).isAcknowledged());
    }

    @Test
    public void aCancelledPurchaseIsLoggedAndTheScreenStays() {
        StandInStore.registerSubscription(Constants.PREMIUM_SUBSCRIPTION, "$4.99");
        SubscriptionActivity activity = open();
        activity.findViewById(R.id.buy).performClick();
        StandInStore.cancelPurchaseFlow();
        idle();

        assertNotNull(LoggedAnalytics.last("paywall_purchase_cancelled"));
        assertFalse(activity.isFinishing());
        assertEquals(0, premium());
    }

    @Test
    public void restoreWithNoPurchasesSaysSoAndLeavesPremiumOff() {
        SubscriptionActivity activity = open();
        activity.findViewById(R.id.restore).performClick();
        idle();

        // Compared as a literal, not as a string resource.
        assertEquals("No previous purchases found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, premium());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void restoreWithAnAcknowledgedPurchaseSetsPremiumAndFinishes() {
        // An already acknowledged subscription that restore should find.
        StandInStore.givePurchase(Constants.PREMIUM_SUBSCRIPTION, BillingClient.ProductType.SUBS, true);
        SubscriptionActivity activity = open();
        activity.findViewById(R.id.restore).performClick();
        idle();

        assertEquals(1, premium());
        assertEquals(activity.getString(R.string.premium_user), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAndBackLogTheCloseAndFinish() {
        SubscriptionActivity closed = open();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals("basic_paywall", LoggedAnalytics.last("paywall_close").getString("paywall_name"));

        // Cleared so the next assertion sees only the back press's own close event.
        LoggedAnalytics.clear();
        SubscriptionActivity backed = open();
        backed.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(backed.isFinishing());
        assertNotNull(LoggedAnalytics.last("paywall_close"));
    }
}

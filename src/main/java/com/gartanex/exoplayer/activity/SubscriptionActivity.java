package com.gartanex.exoplayer.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcherKt;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.AnalyticsManager;
import com.gartanex.exoplayer.utils.BaseActivity;
import com.gartanex.exoplayer.utils.Constants;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.utils.ThemeManager;

import java.util.Collections;
import java.util.List;

import unnamed.PaywallSink;

/**
 * The premium screen: offers the subscription, buys it through the store and restores one bought
 * before. Premium is set only once a purchase is completed and acknowledged.
 */
public final class SubscriptionActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * This name goes with every paywall analytics event from this screen.
     */
    public static final String PAYWALL_NAME = "basic_paywall";
    public BillingClient billingClient;
    public Prefs prefs;
    /** The subscription on sale; null until the store has answered. */
    public ProductDetails productDetails;
    private Button buyButton;

    @Override
    public String getScreenName() {
        return AnalyticsManager.SCREEN_PAYWALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the inflated views take it.
        setTheme(ThemeManager.Companion.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        prefs = new Prefs(this);

        buyButton = findViewById(R.id.buy);
        // The button stays off until the product details arrive, because buy() and price() read
        // productDetails.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(view -> buy());
        findViewById(R.id.restore).setOnClickListener(view -> restorePurchases());
        findViewById(R.id.close).setOnClickListener(view -> new PaywallSink(this, 1).invoke(null));
        // Tying the callback to this activity removes it when the activity is destroyed.
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, new PaywallSink(this, 1));
        analytics().logPaywallImpression(PAYWALL_NAME, prefs.getSessionCount());

        // Pending purchases are allowed, but none grants premium until its state is PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Failures go through runOnUiThread because offerUnavailable touches the button.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                } else {
                    runOnUiThread(() -> offerUnavailable());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the store connection opened in onCreate.
        billingClient.endConnection();
        super.onDestroy();
    }

    private AnalyticsManager analytics() {
        return AnalyticsManager.Companion.getInstance(this);
    }

    private void queryProductDetails() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(Constants.PREMIUM_SUBSCRIPTION)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> runOnUiThread(() -> {
            // Only the first product is used. An error or an empty list shows the offer as
            // unavailable.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                // This must run before price(), which reads productDetails.
                new PaywallSink(this, 0).invoke(list.get(0));
                buyButton.setText(getString(R.string.paywall_buy, price()));
                buyButton.setEnabled(true);
            } else {
                offerUnavailable();
            }
        }));
    }

    private void offerUnavailable() {
        analytics().logPaywallLoadingFailed(PAYWALL_NAME, prefs.getSessionCount());
        buyButton.setText(R.string.paywall_unavailable);
        buyButton.setEnabled(false);
    }

    private String price() {
        // Uses the first pricing phase of the first offer, the same offer whose token buy() sends.
        // It needs productDetails set, which is why onPurchasesUpdated checks for null first.
        return productDetails.getSubscriptionOfferDetails().get(0)
                .getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
    }

    /**
     * This is reachable only from the enabled buy button, so productDetails is set here.
     */
    private void buy() {
        analytics().logPaywallPurchaseStarted(PAYWALL_NAME, prefs.getSessionCount(), Constants.PREMIUM_SUBSCRIPTION);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()))
                .build();
        BillingResult result = billingClient.launchBillingFlow(this, params);
        // Only a failed launch is logged here; the result of a launched flow arrives in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            analytics().logPaywallPurchaseFailed(PAYWALL_NAME, prefs.getSessionCount(), Constants.PREMIUM_SUBSCRIPTION,
                    result.getResponseCode(), result.getDebugMessage());
        }
    }

    /** The outcome of the purchase flow; the store calls it on the main thread. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // The list can be null even on OK. Purchases that are not yet PURCHASED, such as pending
        // ones, grant nothing here.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    analytics().logPaywallPurchased(PAYWALL_NAME, prefs.getSessionCount(), Constants.PREMIUM_SUBSCRIPTION,
                            productDetails != null ? price() : "");
                    grantWhenAcknowledged(purchase);
                }
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            analytics().logPaywallPurchaseCancelled(PAYWALL_NAME, prefs.getSessionCount(), Constants.PREMIUM_SUBSCRIPTION);
        } else {
            analytics().logPaywallPurchaseFailed(PAYWALL_NAME, prefs.getSessionCount(), Constants.PREMIUM_SUBSCRIPTION,
                    code, billingResult.getDebugMessage());
        }
    }

    private void restorePurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, list) -> runOnUiThread(() -> onRestoreResult(billingResult, list)));
    }

    private void onRestoreResult(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Toast.makeText(this, R.string.paywall_restore_error, Toast.LENGTH_SHORT).show();
        } else if (purchases.isEmpty()) {
            Toast.makeText(this, R.string.paywall_no_purchases, Toast.LENGTH_SHORT).show();
        } else {
            boolean found = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    grantWhenAcknowledged(purchase);
                    found = true;
                }
            }
            // Subscriptions were found, but none is in the PURCHASED state.
            if (!found) {
                Toast.makeText(this, R.string.paywall_no_active, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** An acknowledged purchase grants premium at once; any other is acknowledged first. */
    private void grantWhenAcknowledged(Purchase purchase) {
        // A purchase that is already acknowledged, such as one found by restore, needs no further
        // store call.
        if (purchase.isAcknowledged()) {
            grantPremium();
            return;
        }
        // Premium waits for the acknowledgement. If it fails, nothing is granted, and restore can
        // run it again.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult -> runOnUiThread(() -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                grantPremium();
            }
        }));
    }

    private void grantPremium() {
        // 1 means premium in Prefs. finish closes the paywall once premium is granted.
        prefs.setPremium(1);
        Toast.makeText(this, R.string.premium_user, Toast.LENGTH_SHORT).show();
        finish();
    }
}

package unnamed;

import com.android.billingclient.api.ProductDetails;
import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.utils.AnalyticsManager;

/**
 * Serves two callbacks chosen by kind. With 0, the argument is stored on the activity as the
 * ProductDetails. With any other value, it is taken as a PurchaseResult, the close is logged and
 * the activity finishes.
 */
public final class PaywallSink implements PlaylistSink {
    public final int kind;
    public final SubscriptionActivity activity;

    public PaywallSink(SubscriptionActivity subscriptionActivity, int kind) {
        this.kind = kind;
        this.activity = subscriptionActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        int kind = this.kind;
        unit = Unit.INSTANCE;
        SubscriptionActivity activity = this.activity;
        switch (kind) {
            case 0:
                ProductDetails it = (ProductDetails) obj;
                int i = SubscriptionActivity.i;
                activity.f = it;
                return unit;
            default:
                PurchaseResult it2 = (PurchaseResult) obj;
                int i2 = SubscriptionActivity.i;
                // Session count falls back to 0 when activity.g is null.
                AnalyticsManager.Companion.getInstance(activity).logPaywallClose("basic_paywall", activity.g != null ? activity.g.getSessionCount() : 0);
                activity.finish();
                return unit;
        }
    }
}

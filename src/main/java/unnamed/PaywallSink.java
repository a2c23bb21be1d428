package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.android.billingclient.api.ProductDetails;
import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.utils.AnalyticsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Serves two callbacks chosen by kind. With 0, the argument is stored on the activity as the
 * ProductDetails. With any other value (the back callback, or null from the close button), the
 * close is logged and the activity finishes.
 */
public final class PaywallSink implements Function1<Object, Unit> {
    public final int kind;
    public final SubscriptionActivity activity;

    public PaywallSink(SubscriptionActivity subscriptionActivity, int kind) {
        this.kind = kind;
        this.activity = subscriptionActivity;
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit unit;
        int kind = this.kind;
        unit = Unit.INSTANCE;
        SubscriptionActivity activity = this.activity;
        switch (kind) {
            case 0:
                ProductDetails it = (ProductDetails) obj;
                activity.productDetails = it;
                return unit;
            default:
                OnBackPressedCallback it2 = (OnBackPressedCallback) obj;
                // Session count falls back to 0 when activity.prefs is null.
                AnalyticsManager.Companion.getInstance(activity).logPaywallClose("basic_paywall", activity.prefs != null ? activity.prefs.getSessionCount() : 0);
                activity.finish();
                return unit;
        }
    }
}

package unnamed;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An enabled back callback that hands each back press to a function.
 */
public final class BackPressedCallbackAdapter extends OnBackPressedCallback {
    public final Function1<OnBackPressedCallback, Unit> onBackPressed;

    public BackPressedCallbackAdapter(Function1<OnBackPressedCallback, Unit> onBackPressed) {
        super(true);
        this.onBackPressed = onBackPressed;
    }

    @Override
    public final void handleOnBackPressed() {
        onBackPressed.invoke(this);
    }
}

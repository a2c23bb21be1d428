package unnamed;

import android.content.Context;

/**
 * What an in-app update component is built on. Kinds: 5 the Play store's update service for the
 * app of this context.
 */
public final class UpdateContext {
    public final Context context;
    /**
     * Stored as given; no value is checked here.
     */
    public final int kind;

    public UpdateContext(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}

/*
 * Adapts a Callback to EventListener by passing each event straight to it.
 */
package unnamed;

public final class FunctionListener implements EventListener {
    public final Callback callback;

    public FunctionListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onEvent(Object event) {
        callback.invoke(event);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality is by callback identity, so two wrappers around the same callback compare equal
        // and share hashCode.
        if (other instanceof EventListener && other instanceof FunctionListener) {
            FunctionListener otherListener = (FunctionListener) other;
            return this.callback == otherListener.callback;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return callback.hashCode();
    }
}

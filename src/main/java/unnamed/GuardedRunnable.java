/*
 * Runs the delegate on each run call unless cancelled was set first.
 */
package unnamed;

public final class GuardedRunnable implements Runnable {
    public final Runnable delegate;
    public boolean cancelled;
    public boolean ran;

    public GuardedRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        // Set before the delegate runs, so it stays true even if the delegate throws.
        ran = true;
        delegate.run();
    }
}

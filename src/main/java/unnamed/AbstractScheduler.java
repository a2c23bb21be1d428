/*
 * Holds the scheduling state that subclasses share: one scheduler used as both main and
 * background, a Handler and a listener set.
 */
package unnamed;

import android.os.Handler;

public abstract class AbstractScheduler extends ScheduledBase {
    public final Scheduler mainScheduler;
    public final Scheduler backgroundScheduler;
    public final Handler handler;
    public final ListenerSet listeners;

    public AbstractScheduler(Scheduler scheduler) {
        listeners = new ListenerSet();
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread that has one.
        Handler mainHandler = new Handler();
        backgroundScheduler = scheduler;
        mainScheduler = scheduler;
        handler = mainHandler;
    }
}

/*
 * Runs one of two actions by kind: kind 0 posts a TaskRunnable with tag 28 onto the PlayerCore
 * executor, and any other kind calls applyChange with the handler on the current thread.
 */
package unnamed;

public final class ExecutorTask implements Runnable
{
    public final int               kind;
    public final PermissionRequest owner;
    public final ChangeValue       handler;

    public ExecutorTask(final PermissionRequest o, final ChangeValue h, final int kind)
    {
        this.kind = kind;
        this.owner = o;
        this.handler = h;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            // The owner's target must be a PlayerCore, or the cast throws.
            case 0:
                ((PlayerCore) this.owner.target).executor.execute(new TaskRunnable(this, 28));
                return;
            default:
                final PlayerCore core = (PlayerCore) this.owner.target;
                final LogTag   tag = PlayerCore.TAG;
                core.applyChange(this.handler);
                return;
        }
    }
}

/*
 * Deferred call on a PositionHandler for one position, where action picks the callback: 0 is
 * start, 1 is update, anything else is end.
 */
package unnamed;

public final class IndexedTaskRunnable implements PositionTask {
    public final int action;
    public final int position;
    public final PositionHandler target;

    public IndexedTaskRunnable(PositionHandler target, int position, int action) {
        this.action = action;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                target.onPositionStart(position);
                return;
            case 1:
                target.onPositionUpdate(position);
                return;
            // Any action other than 0 or 1, including negative values, lands here.
            default:
                target.onPositionEnd(position);
                return;
        }
    }
}

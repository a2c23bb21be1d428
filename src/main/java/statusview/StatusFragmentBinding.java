package statusview;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** The views of the status_fragment layout: its root and the status grid. */
public final class StatusFragmentBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    /**
     * Holds references only. The caller inflates status_fragment and passes in its views.
     */
    public StatusFragmentBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }
}

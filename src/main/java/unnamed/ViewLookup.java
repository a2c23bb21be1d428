package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * View-binding lookup: finds the view with the given id among the descendants of root (root
 * itself is not matched), or null.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    public static View findChildById(int id, View root) {
        // A view that is no group has no descendants, so the answer is null.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById on a child also matches the child itself, so only root is left out; the
            // first match in child order wins.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

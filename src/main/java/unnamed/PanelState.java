/*
 * Mutable holder for a panel's bounds, views, listener, helper, config, saved bundle and flags. It
 * has no methods, so callers read and write its fields directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class PanelState {
    public int bottom;
    public PanelListener listener;
    public int left;
    public boolean mAttached;
    public boolean mEnabled;
    public int right;
    public int top;
    public View mAnchorView = null;
    public View mContentView = null;
    public boolean mExpanded = false;
    public PanelHelper mHelper = null;
    public PanelConfig mConfig;
    public PanelDataHolder mDataHolder;
    public Bundle mStateBundle = null;
    public boolean dirty = false;
    public boolean visible = false;
}

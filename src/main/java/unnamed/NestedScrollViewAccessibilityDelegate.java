/*
 * Presents a NestedScrollView to accessibility services as a ScrollView. Events report the scroll
 * position and range. Node info offers scroll actions only when the view is enabled and has a
 * positive scroll range. performAccessibilityAction pages up or down by the visible height minus
 * vertical padding, clamped to between 0 and getScrollRange().
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        accessibilityEvent.setClassName(ScrollView.class.getName());
        boolean z2 = true;
        // A scroll range of zero or less is reported as not scrollable.
        if (nestedScrollView.getScrollRange() <= 0) {
            z2 = false;
        }
        accessibilityEvent.setScrollable(z2);
        accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
        accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setMaxScrollY(nestedScrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        int scrollRange;
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.mInfo;
        // The wrapped delegate fills the raw AccessibilityNodeInfo before the class name and
        // actions below are set.
        this.mOriginalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        accessibilityNodeInfo.setClassName(ScrollView.class.getName());
        // A disabled view, or one with no positive range, gets neither the scrollable flag nor any
        // action.
        if (nestedScrollView.isEnabled() && (scrollRange = nestedScrollView.getScrollRange()) > 0) {
            accessibilityNodeInfo.setScrollable(true);
            // At scrollY 0 with a range of 500, only forward and down are added. At scrollY 500,
            // only backward and up are added.
            if (nestedScrollView.getScrollY() > 0) {
                accessibilityNodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.mAction);
                accessibilityNodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.ACTION_SCROLL_UP.mAction);
            }
            if (nestedScrollView.getScrollY() < scrollRange) {
                accessibilityNodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.ACTION_SCROLL_FORWARD.mAction);
                accessibilityNodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.ACTION_SCROLL_DOWN.mAction);
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i3, Bundle bundle) {
        int min;
        // An action already handled by the base delegate returns true without scrolling.
        if (super.performAccessibilityAction(view, i3, bundle)) {
            return true;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        if (!nestedScrollView.isEnabled()) {
            return false;
        }
        int height = nestedScrollView.getHeight();
        Rect rect = new Rect();
        // When the view has no transform and part of it is visible on screen, the page uses the
        // visible height instead of the full height.
        if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
            height = rect.height();
        }
        // In AccessibilityNodeInfo, 4096 is ACTION_SCROLL_FORWARD and 8192 is
        // ACTION_SCROLL_BACKWARD. Forward skips this block and, like the scroll-down id, reaches
        // the downward code below.
        if (i3 != 4096) {
            if (i3 == 8192 || i3 == android.R.id.accessibilityActionScrollUp) {
                // With height 800, padding 20 on each side and scrollY 1000, the target is
                // max(1000-760, 0) = 240. At scrollY 0 the target equals scrollY, so the method
                // returns false.
                int max = Math.max(nestedScrollView.getScrollY() - (height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop()), 0);
                if (max == nestedScrollView.getScrollY()) {
                    return false;
                }
                nestedScrollView.v(0 - nestedScrollView.getScrollX(), max - nestedScrollView.getScrollY(), true);
                return true;
            }
            if (i3 != android.R.id.accessibilityActionScrollDown) {
                return false;
            }
        }
        // With scrollY 240, a page of 760 and a range of 900, the target is min(1000, 900) = 900.
        // At the bottom the target equals scrollY, so the method returns false.
        min = Math.min(nestedScrollView.getScrollY() + (height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop()), nestedScrollView.getScrollRange());
        if (min == nestedScrollView.getScrollY()) {
            return false;
        }
        nestedScrollView.v(0 - nestedScrollView.getScrollX(), min - nestedScrollView.getScrollY(), true);
        return true;
    }
}

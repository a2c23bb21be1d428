/*
 * Static wrappers that forward to PopupWindow's setEpicenterBounds and setIsClippedToScreen, so
 * callers reach both through one class.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper
{
    public static void setEpicenterBounds(final PopupWindow popupWindow, final Rect rect) {
        popupWindow.setEpicenterBounds(rect);
    }
    
    public static void setClippedToScreen(final PopupWindow popupWindow, final boolean isClippedToScreen) {
        popupWindow.setIsClippedToScreen(isClippedToScreen);
    }
}

/*
 * Reacts to font load results by marking the shared FontLoadState dirty and invalidating its
 * drawable, when drawableRef still yields one, so the drawable redraws.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadListener extends FontCallback {
    public final FontLoadState fontState;

    public FontLoadListener(FontLoadState fontLoadState) {
        this.fontState = fontLoadState;
    }

    @Override
    public final void onFontFailed(int i3) {
        FontLoadState fontLoadState = this.fontState;
        fontLoadState.dirty = true;
        FontDrawable fontDrawable = (FontDrawable) fontLoadState.drawableRef.get();
        // The drawable may no longer be available, in which case only the dirty flag changes.
        if (fontDrawable != null) {
            fontDrawable.invalidateSelf();
        }
    }

    @Override
    public final void onFontApplied(Typeface typeface, boolean z2) {
        // Only a result with z2 false marks the state dirty. When z2 is true, the state and
        // drawable are left untouched.
        if (!z2) {
            FontLoadState fontLoadState = this.fontState;
            fontLoadState.dirty = true;
            FontDrawable fontDrawable = (FontDrawable) fontLoadState.drawableRef.get();
            if (fontDrawable != null) {
                fontDrawable.invalidateSelf();
            }
        }
    }
}

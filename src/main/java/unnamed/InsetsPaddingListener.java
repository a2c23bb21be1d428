package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's root view so that its content stays clear of the system bars and the display
 * cutout. Kinds: 21 the status screen, 22 the stream screen (all four sides).
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsPaddingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Bars and cutout are combined, so each side takes the larger inset of the two.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // Any other kind leaves the padding as it was.
        switch (kind) {
            case 21:
            case 22:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                break;
            // 24: the player in fullscreen draws under the hidden bars, with no padding.
            case 24:
                view.setPadding(0, 0, 0, 0);
                break;
            // 25: the windowed player keeps its frame clear of the bars on all four sides.
            case 25:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                break;
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}

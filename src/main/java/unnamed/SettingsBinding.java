package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The settings screen's views: its root and the rows that get a click listener.
 */
public final class SettingsBinding {
    /**
     * Each row is kept as its own view so that a click listener can be set on it after inflation.
     * This binding sets none itself.
     */
    public final ConstraintLayout root;
    public final TextView feedback;
    public final TextView rate;
    public final TextView share;
    public final TextView status;
    public final TextView stream;
    public final TextView theme;
    public final TextView upgrade;

    public SettingsBinding(ConstraintLayout root, TextView feedback, TextView rate, TextView share,
                           TextView status, TextView stream, TextView theme, TextView upgrade) {
        this.root = root;
        this.feedback = feedback;
        this.rate = rate;
        this.share = share;
        this.status = status;
        this.stream = stream;
        this.theme = theme;
        this.upgrade = upgrade;
    }
}

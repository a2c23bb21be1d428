package settingsview;

import android.widget.TextView;

/**
 * The other version's settings screen views: the rows that get a click listener.
 */
public final class SettingsFragmentBinding {
    /**
     * No constructor sets these, so each stays null until assigned.
     */
    public TextView version;
    public TextView github;
    public TextView privacy;
    public TextView mail;
    public TextView source;
}

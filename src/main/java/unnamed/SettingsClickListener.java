package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.StreamActivity;
import com.gartanex.exoplayer.activity.SubscriptionActivity;
import com.gartanex.exoplayer.utils.AnalyticsManager;
import com.gartanex.exoplayer.utils.ThemeManager;

/**
 * The settings rows' clicks. Kinds: 0 opens the premium screen, 1 writes feedback by email, 3
 * shares the app's store page, 4 opens the app's store page (the market app, else the web page),
 * 5 opens the network stream screen, 6 lets the user choose the app's theme, which every screen
 * then starts with.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsViewModel viewModel;
    public final Fragment fragment;
    public final int kind;

    public SettingsClickListener(Fragment fragment, int kind) {
        // With no view model, kinds 1 and 3 would fail when the view model is called. Only the
        // other kinds can use this constructor.
        this(null, fragment, kind);
    }

    public SettingsClickListener(SettingsViewModel viewModel, Fragment fragment, int kind) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // requireContext throws if the fragment is detached, so clicks must arrive while it is
        // attached.
        Context context = fragment.requireContext();
        // Kind 2 and unknown kinds do nothing.
        switch (kind) {
            case 0:
                fragment.startActivity(new Intent(context, SubscriptionActivity.class));
                break;
            case 1:
                fragment.startActivity(viewModel.feedbackIntent(context));
                // Logged only after the intent has started.
                AnalyticsManager.Companion.getInstance(context).logFeedback();
                break;
            case 3:
                fragment.startActivity(viewModel.shareIntent(context));
                AnalyticsManager.Companion.getInstance(context).logShareApp();
                break;
            case 4:
                try {
                    // The market scheme needs a store app. Without one the start throws, and the
                    // web page opens instead.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(SettingsViewModel.STORE_PAGE + context.getPackageName())));
                }
                // Logged whichever of the two pages opened.
                AnalyticsManager.Companion.getInstance(context).logRateUS();
                break;
            case 5:
                fragment.startActivity(new Intent(context, StreamActivity.class));
                break;
            case 6:
                ThemeManager themeManager = ThemeManager.Companion.getInstance(context);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.settings_theme)
                        .setSingleChoiceItems(R.array.theme_names, themeManager.getThemeIndex(), (dialog, which) -> {
                            themeManager.setThemeIndex(which);
                            dialog.dismiss();
                            // The index is saved before recreate, so the new activity instance
                            // starts with the chosen theme.
                            fragment.requireActivity().recreate();
                        })
                        .show();
                break;
        }
    }
}

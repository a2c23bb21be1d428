package settingsactions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gartanex.exoplayer.R;

import unnamed.SettingsViewModel;

/**
 * The other version's settings rows that reach outside the app. Kinds: 0 opens the GitHub page,
 * 1 the privacy policy, 2 writes feedback by email.
 */
public final class SettingsActionListener implements View.OnClickListener {
    public final SettingsViewModel viewModel;
    public final Fragment fragment;
    public final int kind;

    public SettingsActionListener(SettingsViewModel viewModel, Fragment fragment, int kind) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // requireContext throws if the fragment is detached.
        Context context = fragment.requireContext();
        switch (kind) {
            case 0:
                // If no app handles the web link, startActivity throws ActivityNotFoundException.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.github_url))));
                break;
            case 1:
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_url))));
                break;
            case 2:
                // viewModel is read only here, so kinds 0 and 1 work with it null.
                fragment.startActivity(viewModel.feedbackIntent(context));
                break;
        }
    }
}

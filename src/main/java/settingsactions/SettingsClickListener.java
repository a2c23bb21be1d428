package settingsactions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gartanex.exoplayer.R;

/**
 * The other version's settings rows that need only the fragment. Kinds: 0 shows the app's version
 * name, 1 opens the app's source page.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public SettingsClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.requireContext();
        // Kinds other than 0 and 1 do nothing.
        switch (kind) {
            case 0:
                try {
                    // Flags 0 asks only for the basic package info, which holds versionName.
                    Toast.makeText(context, context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName, Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    // The app's own package is always installed, so this is not expected. It is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                break;
            case 1:
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.source_url))));
                break;
        }
    }
}

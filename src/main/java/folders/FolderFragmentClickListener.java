package folders;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.gartanex.exoplayer.ui.folder.FolderFragment;

/**
 * The folder screen's buttons. Kinds: 0 the resume card plays the last video, 1 the denied
 * permission's SETTINGS action opens the app's system settings.
 */
public final class FolderFragmentClickListener implements View.OnClickListener {
    public final FolderFragment fragment;
    public final int kind;

    public FolderFragmentClickListener(FolderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 does nothing.
        switch (kind) {
            case 0:
                fragment.openVideoPlayer();
                return;
            case 1:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's name opens this app's own details page.
                intent.setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                fragment.startActivity(intent);
                return;
        }
    }
}

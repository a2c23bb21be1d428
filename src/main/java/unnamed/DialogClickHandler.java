package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.gartanex.exoplayer.activity.StatusActivity;

/**
 * Dialog button listener of the status screen. Kind 2, "Open Settings" in the manual-permission
 * dialog: opens the app's page in the system settings.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final StatusActivity activity;
    public final int kind;

    public DialogClickHandler(StatusActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every kind and every button opens the same page. The package URI, package:<name> with no
        // fragment, targets this app's own details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}

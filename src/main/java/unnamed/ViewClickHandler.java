package unnamed;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.gartanex.exoplayer.activity.StatusActivity;

/**
 * Click listener of the status screen. Kind 3, the title: opens the system folder picker, or the
 * manual-permission dialog on a device that has no picker.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final StatusActivity activity;
    public final int kind;

    public ViewClickHandler(StatusActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        try {
            // When no activity takes the picker's intent, launch throws ActivityNotFoundException;
            // that is the device without a picker.
            activity.folderPicker.launch(null);
        } catch (ActivityNotFoundException e) {
            activity.showManualPermissionDialog();
        }
    }
}

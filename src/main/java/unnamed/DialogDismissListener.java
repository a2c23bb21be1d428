/*
 * Forwards dismiss events to the owning fragment's onDismiss, passing the fragment's current
 * dialog instead of the received interface, and does nothing when the fragment holds no dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BaseDialogFragment owner;

    public DialogDismissListener(BaseDialogFragment dialogFragment) {
        this.owner = dialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BaseDialogFragment dialogFragment = this.owner;
        if (dialogFragment.mDialog != null) {
            dialogFragment.onDismiss(dialogFragment.mDialog);
        }
    }
}

package statusdialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartanex.exoplayer.ui.status.StatusFragment;

/**
 * The status access dialog's buttons. Kind 0, "Choose folder": opens the folder picker, whose tree
 * comes back to the fragment's onActivityResult under request 123. Kind 1, "Cancel": closes the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final StatusFragment fragment;

    public DialogClickListener(int kind, StatusFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // 123 is the code the tree comes back under, so it must stay equal to the one the
            // fragment checks.
            fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 123);
        } else {
            // Every kind other than 0 closes the dialog.
            dialog.dismiss();
        }
    }
}

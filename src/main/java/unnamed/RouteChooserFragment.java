/*
 * Dialog fragment that creates a chooser or a controller dialog, gives it a route selector read
 * from its arguments, and resizes the dialog window on configuration changes. The only constructor
 * fixes isChooser to false, so the shown paths always take the controller branch.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.gartanex.exoplayer.R;

public class RouteChooserFragment extends BaseDialogFragment {

    public DialogBase dialog;
    public final boolean isChooser;

    public MediaRouteSelector selector;

    public RouteChooserFragment() {
        isChooser = false;
        setCancelable(true);
    }

    /**
     * The selector is read once, from the selector bundle in the arguments. If the arguments are
     * missing or fromBundle yields null, it falls back to MediaRouteSelector.DEFAULT, and later
     * calls reuse the cached value.
     */
    public final void ensureSelector() {
        if (selector == null) {
            Bundle args = getArguments();
            if (args != null) {
                selector = MediaRouteSelector.fromBundle(args.getBundle("selector"));
            }
            if (selector == null) {
                selector = MediaRouteSelector.DEFAULT;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // A configuration change that arrives before onCreateDialog finds no dialog and resizes
        // nothing.
        DialogBase dialogBase = dialog;
        if (dialogBase == null) {
            return;
        }

        if (isChooser) {
            ChooserDialog chooserDialog = (ChooserDialog) dialogBase;
            Context context = chooserDialog.context;
            // Without the is_tablet flag, the chooser fills the screen in both directions. With
            // it, the chooser takes DisplayUtils.getDialogWidth and wraps its height.
            int width = !context.getResources().getBoolean(R.bool.is_tablet) ? LinearLayout.LayoutParams.MATCH_PARENT : DisplayUtils.getDialogWidth(context);
            int height = !context.getResources().getBoolean(R.bool.is_tablet) ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;

            Window window = chooserDialog.getWindow();
            window.setLayout(width, height);
            return;
        }

        ControllerDialog controllerDialog = (ControllerDialog) dialogBase;

        Context context = controllerDialog.getContext();

        Window window = controllerDialog.getWindow();
        // The controller dialog always takes DisplayUtils.getDialogWidth and wraps its height,
        // whatever the tablet flag says.
        int width = DisplayUtils.getDialogWidth(context);
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (isChooser) {
            Context context = getContext();
            DialogBase dialog = new ChooserDialog(context);
            this.dialog = dialog;
            // ensureSelector has to run before setRouteSelector so the dialog never receives a
            // null selector.
            ensureSelector();

            ChooserDialog chooserDialog = (ChooserDialog) dialog;
            chooserDialog.setRouteSelector(selector);
        } else {
            Context context = getContext();
            ControllerDialog controllerDialog = new ControllerDialog(context);
            this.dialog = (DialogBase) controllerDialog;
            ensureSelector();

            controllerDialog.setRouteSelector(this.selector);
        }

        // The same stored dialog is the one onConfigurationChanged later casts and resizes.
        return this.dialog;
    }

}

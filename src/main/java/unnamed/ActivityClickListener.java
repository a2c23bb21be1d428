package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.Prefs;

/**
 * The player screen's own buttons. Kinds: 0 pip enters picture-in-picture, 1 back and close
 * leave the screen (onBackPressed releases the players), 2 record clip shows the premium prompt
 * to users without premium.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final PlayerScreen activity;
    public final int kind;

    public ActivityClickListener(PlayerScreen activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 0 to 2 do nothing.
        switch (kind) {
            case 0:
                activity.enterPipMode();
                return;
            case 1:
                activity.onBackPressed();
                return;
            case 2:
                // Clips are a premium feature, and this version holds no clip recorder.
                if (new Prefs(activity).getPremium() != 1) {
                    // Premium users get no dialog and no other action.
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.not_premium)
                            .setMessage(R.string.premium_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
                return;
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartanex.exoplayer.activity.StatusActivity;

/**
 * The settings screen's status row: opens the status screen.
 */
public final class StatusClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Uses the clicked view's context, so the listener holds no screen reference.
        Context context = view.getContext();
        context.startActivity(new Intent(context, StatusActivity.class));
    }
}

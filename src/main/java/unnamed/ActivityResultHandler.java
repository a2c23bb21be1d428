package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.StatusActivity;

import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The status screen's activity results. Kinds: 0 the folder picker (keeps the read grant on the
 * picked tree, shows the spinner and loads that tree; a cancelled pick changes nothing), 1 the
 * storage permission request below API 29 (loads once write access is granted, else says it was
 * denied).
 */
public final class ActivityResultHandler implements ActivityResultCallback {
    public final StatusActivity activity;
    public final int kind;

    public ActivityResultHandler(StatusActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        StatusActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The tree picker answers with a Uri, or with null when the user backs out.
                Uri tree = (Uri) result;
                if (tree == null) {
                    return;
                }
                // Kept so that the next visit loads this tree without asking again.
                activity.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.setLoading(true);
                // The load runs in the activity's scope, so it is cancelled along with that scope.
                BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusLoadTask(activity, tree, 0));
                return;
            default:
                // The multiple-permissions contract answers with a map from permission name to
                // Boolean. Boolean.TRUE.equals treats a missing or null entry as denied.
                Map grants = (Map) result;
                // The same permission onCreate checks; an interrupted request gives an empty map.
                if (Boolean.TRUE.equals(grants.get("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                    activity.setLoading(true);
                    // No tree is passed, unlike the picker branch.
                    BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusLoadTask(activity, null, 1));
                    return;
                }
                Toast.makeText(activity, activity.getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                return;
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.gartanex.exoplayer.R;

/**
 * The settings screen's data: the feedback email and the text that shares the app.
 */
public final class SettingsViewModel extends ViewModel {
    /** The app's page on the store; the package name follows. */
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /** An email compose intent whose subject names the app and its version. */
    public final Intent feedbackIntent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the running app's own package. A failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // A mailto with no recipient, so the user fills in the address. SENDTO limits the choice
        // to apps that handle mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback_subject, context.getString(R.string.app_name), version));
        return intent;
    }

    /** A share-sheet intent whose text holds the app's store page. */
    public final Intent shareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text,
                context.getString(R.string.app_name), STORE_PAGE + context.getPackageName()));
        // Wrapped in a chooser titled settings_share, so the share sheet shows every time instead
        // of using a saved default.
        return Intent.createChooser(intent, context.getString(R.string.settings_share));
    }
}

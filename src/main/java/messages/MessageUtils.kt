package messages

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.widget.ProgressBar

/** A loading dialog kept while a post is fetched; one at a time. */
object MessageUtils {
    private var loading: Dialog? = null

    fun showLoading(activity: Activity) {
        // Closes any dialog still open first, so a second call never leaves one behind.
        hideLoading()
        // Not cancelable, so only hideLoading closes it.
        loading = AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(false).show()
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}

package unnamed

import android.net.Uri
import com.gartanex.exoplayer.activity.StatusActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The status screen's load, launched in its scope on the main thread: scans [uri], or when it is
 * null the tree granted most recently, on the IO dispatcher and hands the result to the screen.
 * With no tree to scan it only hides the spinner. Kinds: 0 a picked tree, or at start from API 29;
 * 1 at start below API 29 once storage access is granted. Both load the same way.
 */
class StatusLoadTask(
    @JvmField val activity: StatusActivity,
    @JvmField val uri: Uri?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only read grants count, and the newest by persistedTime wins. Of grants taken at times
        // 100 and 200, the one at 200 is used.
        val tree = uri ?: activity.contentResolver.persistedUriPermissions
            .filter { it.isReadPermission }
            .maxByOrNull { it.persistedTime }?.uri
        if (tree == null) {
            activity.setLoading(false)
            return
        }
        // The scan runs on the IO dispatcher. The result is handled back in the launching scope on
        // the main thread.
        val result = withContext(Dispatchers.IO) { activity.scanStatusFolders(tree) }
        StatusActivity.handleResult(activity, result)
    }
}

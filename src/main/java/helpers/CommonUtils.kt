package helpers

import java.io.File

/**
 * listFiles gives null for a missing or unreadable path, and orEmpty turns that into none.
 */
object CommonUtils {
    /** The absolute paths of the folder's subfolders, newest first, so a reel just saved is the one shown; none when it is missing. */
    fun listFolders(path: String): List<String> =
        File(path).listFiles { file -> file.isDirectory }.orEmpty().sortedByDescending { it.lastModified() }.map { it.absolutePath }
}

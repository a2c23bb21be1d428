package com.gartanex.exoplayer.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** Names of files behind URIs. */
object UriUtils {
    /** The display name of a content:// URI, else the last path segment; null when neither is known. */
    fun getFileName(context: Context, uri: Uri): String? {
        // Only content URIs are queried for a display name.
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
        }
        // Used when there is no row to read: "/movies/a.mp4" gives "a.mp4".
        return uri.lastPathSegment
    }
}

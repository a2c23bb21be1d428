package reels

import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.gartanex.exoplayer.R
import com.gartanex.exoplayer.ui.reels.ReelsFragment
import com.gartanex.exoplayer.utils.shortToast
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import messages.MessageUtils
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Takes RequestClient's answer to a post link: the post's video, the first url of the first
 * video_versions array in the JSON, is saved as Download/ExoPlayer/reels/<post id>/<post id>.mp4,
 * the post id being the link's last path segment. Then, on the main thread, the loading dialog
 * closes and the grid is read again; a failure or a post without a video closes it with a message.
 */
class FeedCallback(val fragment: ReelsFragment) {
    /**
     * onResponse runs on the client's thread, while dialogs and views may be touched only on the
     * main thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /** On the client's thread; throws when the post has no video or it cannot be saved. */
    fun onResponse(url: String, body: String) {
        // Null means no non-empty video_versions with a url was found. The thrown exception is
        // caught by the client and passed to onFailure.
        val video = videoUrl(JsonParser.parseString(body)) ?: throw IOException("No video in $url")
        // Example: a link ending /p/ABC123/ gives ABC123, because trailing empty segments are
        // dropped.
        val postId = Uri.parse(url).lastPathSegment ?: throw IOException("No post id in $url")
        val folder = File(Environment.getExternalStorageDirectory(), "Download/ExoPlayer/reels/$postId")
        folder.mkdirs()
        // Saved under a name the grid skips until the file is whole.
        val part = File(folder, "$postId.part")
        URL(video).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
        // renameTo reports failure by returning false, so it is turned into an exception here.
        if (!part.renameTo(File(folder, "$postId.mp4"))) throw IOException("Cannot rename $part")
        main.post {
            MessageUtils.hideLoading()
            // The dialog closes even when the view is gone; only the reload is skipped.
            if (fragment.binding != null) fragment.loadLocalReels()
        }
    }

    fun onFailure(e: Exception) {
        Log.w("FeedCallback", "Reel not saved: $e")
        main.post {
            MessageUtils.hideLoading()
            fragment.context?.let { it.shortToast(it.getString(R.string.reel_not_saved)) }
        }
    }

    /**
     * Searches depth-first in entry order. An empty video_versions array, or a first item without
     * url, lets the search go on. A first item that is not an object throws.
     */
    private fun videoUrl(json: JsonElement): String? = when {
        json.isJsonObject -> json.asJsonObject.entrySet().firstNotNullOfOrNull { (key, value) ->
            if (key == "video_versions" && value.isJsonArray && value.asJsonArray.size() > 0) {
                value.asJsonArray[0].asJsonObject["url"]?.asString
            } else {
                videoUrl(value)
            }
        }
        json.isJsonArray -> json.asJsonArray.firstNotNullOfOrNull { videoUrl(it) }
        else -> null
    }
}

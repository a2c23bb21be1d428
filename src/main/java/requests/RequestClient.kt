package requests

import reels.FeedCallback
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches a post's JSON off the main thread, one request after another; one client per process.
 * timeoutSeconds bounds the connection and each read.
 */
class RequestClient(val timeoutSeconds: Int) {
    /**
     * A single thread runs the requests in order, so at most one is in flight.
     */
    private val executor = Executors.newSingleThreadExecutor()

    companion object {
        var instance: RequestClient? = null

        /** GETs url with cookie as its Cookie header; the answer's text, or the failure, goes to callback on the client's thread. */
        fun fetch(callback: FeedCallback, url: String, cookie: String?) {
            // instance must be set before the first fetch, or this throws on the caller's thread.
            val client = instance!!
            client.executor.execute {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    // Seconds to milliseconds. Example: 30 gives 30000.
                    connection.connectTimeout = client.timeoutSeconds * 1000
                    connection.readTimeout = client.timeoutSeconds * 1000
                    if (cookie != null) connection.setRequestProperty("Cookie", cookie)
                    val body = try {
                        connection.inputStream.bufferedReader().use { it.readText() }
                    } finally {
                        // The connection closes even when reading fails. onResponse runs after
                        // that, outside the finally.
                        connection.disconnect()
                    }
                    callback.onResponse(url, body)
                } catch (e: Exception) {
                    callback.onFailure(e)
                }
            }
        }
    }
}

package unnamed;

import android.content.Intent;

import com.gartanex.exoplayer.activity.StreamActivity;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * What a saved URL's row does. Kinds: 0 the row (opens the player on the URL, titled with it), 1
 * its delete control (removes the URL from the list and from the saved ones).
 */
public final class UrlActionHandler {
    public final StreamActivity activity;
    public final int kind;

    public UrlActionHandler(StreamActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void invoke(String url) {
        StreamActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The URL doubles as the title, since a typed stream has no other name.
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", url);
                // 0: no known length is passed.
                intent.putExtra("duration", 0L);
                activity.startActivity(intent);
                return;
            default:
                ArrayList urls = activity.urls;
                // Looked up by value, since the adapter hands over the URL, not a row position.
                int index = urls.indexOf(url);
                // remove(int), as index is an int; the same index then tells the adapter which row
                // went.
                urls.remove(index);
                // Saved before the adapter is told, so the list on disk and on screen match.
                activity.prefs.saveUrls(urls);
                activity.urlAdapter.notifyItemRemoved(index);
                return;
        }
    }
}

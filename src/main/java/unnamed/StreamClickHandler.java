package unnamed;

import android.view.View;
import android.widget.Toast;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.StreamActivity;

import java.util.ArrayList;

/**
 * Click listeners of the stream screen. Kinds: 0 back (closes the screen), 1 done (saves the typed
 * URL at the top of the saved list, once, and opens the player on it; an empty field only says so).
 */
public final class StreamClickHandler implements View.OnClickListener {
    /**
     * The screen this listener acts on; it reads the URL field, the saved list, prefs and the
     * adapter from it.
     */
    public final StreamActivity activity;
    public final int kind;

    public StreamClickHandler(StreamActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity activity = this.activity;
        // Only kind 0 is back; every other kind acts as done.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            default:
                // trim() makes a field of only spaces count as empty, and saves the URL without
                // edge blanks.
                String url = activity.binding.urlInput.getText().toString().trim();
                if (url.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.stream_enter_url), Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList urls = activity.urls;
                // Removing first keeps each URL once: typing a saved one again moves it to the
                // top.
                urls.remove(url);
                urls.add(0, url);
                // Saved before the adapter is told, so the list on disk and on screen match.
                activity.prefs.saveUrls(urls);
                activity.urlAdapter.notifyDataSetChanged();
                // Then the same as tapping the saved row.
                new UrlActionHandler(activity, 0).invoke(url);
                return;
        }
    }
}

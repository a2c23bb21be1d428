package com.gartanex.exoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Saved URLs are seeded through Prefs before each activity is built.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {
    private static final String LIVE = "https://example.org/live.m3u8";
    private static final String CLIP = "https://example.org/clip.mp4";

    @Test
    public void doneSavesTheTypedUrlOnceAtTheTopAndOpensThePlayerOnIt() {
        StreamActivity activity = open(LIVE, CLIP);
        ((EditText) activity.findViewById(R.id.edtUrl)).setText("  " + CLIP + " ");
        activity.findViewById(R.id.done).performClick();

        assertPlayer(activity, CLIP);
        // The saved list was [LIVE, CLIP] and becomes [CLIP, LIVE].
        assertEquals(Arrays.asList(CLIP, LIVE), activity.urls);
        assertEquals(Arrays.asList(CLIP, LIVE), savedUrls());
        assertEquals(CLIP, ((TextView) rows(activity).getChildAt(0).findViewById(R.id.urlText)).getText().toString());
    }

    @Test
    public void doneWithAnEmptyFieldOpensNothing() {
        StreamActivity activity = open(LIVE);
        activity.findViewById(R.id.done).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty field shows a toast and leaves the in-memory and saved lists untouched.
        assertEquals(activity.getString(R.string.stream_enter_url), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(LIVE), activity.urls);
        assertEquals(Arrays.asList(LIVE), savedUrls());
    }

    @Test
    public void backClosesTheScreen() {
        StreamActivity activity = open();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingASavedRowOpensThePlayerOnIt() {
        StreamActivity activity = open(LIVE, CLIP);
        // Row 1 is CLIP because rows follow the saved order [LIVE, CLIP].
        rows(activity).getChildAt(1).performClick();
        assertPlayer(activity, CLIP);
    }

    @Test
    public void deletingASavedRowRemovesItFromTheListAndThePrefs() {
        StreamActivity activity = open(LIVE, CLIP);
        // Deleting row 0 removes LIVE from both lists and starts no player.
        rows(activity).getChildAt(0).findViewById(R.id.urlDelete).performClick();

        assertEquals(Arrays.asList(CLIP), activity.urls);
        assertEquals(Arrays.asList(CLIP), savedUrls());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static StreamActivity open(String... saved) {
        // Saved before the activity is built so it loads them on creation; open() with no
        // arguments saves an empty list.
        new Prefs(RuntimeEnvironment.getApplication()).saveUrls(Arrays.asList(saved));
        return Robolectric.buildActivity(StreamActivity.class).setup().get();
    }

    private static List<String> savedUrls() {
        return new Prefs(RuntimeEnvironment.getApplication()).loadSavedUrls();
    }

    /** The saved-URL list, laid out so that its rows exist. */
    private static RecyclerView rows(StreamActivity activity) {
        RecyclerView list = activity.findViewById(R.id.url_list);
        // Without measure and layout the list has no child rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void assertPlayer(StreamActivity activity, String url) {
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("url"));
        // The URL also serves as the title, and the duration is 0, not the -1 default.
        assertEquals(url, player.getStringExtra("title"));
        assertEquals(0L, player.getLongExtra("duration", -1L));
    }
}

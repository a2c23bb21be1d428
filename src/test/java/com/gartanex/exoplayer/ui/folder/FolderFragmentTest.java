package com.gartanex.exoplayer.ui.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.Folder_Details;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;
import com.gartanex.exoplayer.model.ModelVideo;
import com.gartanex.exoplayer.model.VideoFolder;
import com.gartanex.exoplayer.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The folder screen hosted as -Dstart.fragment hosts it, over a MediaStore of four videos in three folders. */
@RunWith(RobolectricTestRunner.class)
public class FolderFragmentTest {
    /** MediaStore's videos, newest first: id, path, size, title, duration. */
    public static final class Media extends ContentProvider {
        /**
         * Both a and d are in Movies, so that folder has a count of 2 and a size of 1000 + 4000 =
         * 5000. The duration of a, 754000 ms, is 754 s, which displays as 12:34.
         */
        static final Object[][] VIDEOS = {
                {4L, "/storage/emulated/0/Movies/d.mp4", 4000L, "d", 61000L},
                {3L, "/storage/emulated/0/DCIM/Camera/c.mp4", 3000L, "c", 5000L},
                {2L, "/storage/emulated/0/Download/b.mp4", 2000L, "b", 2000L},
                {1L, "/storage/emulated/0/Movies/a.mp4", 1000L, "a", 754000L}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort are ignored, so every query returns all four rows.
            // Values are added by column name, and columns not in the projection are dropped.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] video : VIDEOS) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.Video.Media._ID, video[0]);
                row.add(MediaStore.Video.Media.DATA, video[1]);
                row.add(MediaStore.Video.Media.SIZE, video[2]);
                row.add(MediaStore.Video.Media.TITLE, video[3]);
                row.add(MediaStore.Video.Media.DURATION, video[4]);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void registerMedia() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private static FolderFragment start(boolean granted) {
        if (granted) {
            // Without this grant the fragment has no access and must ask for READ_MEDIA_VIDEO.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        }
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so views are inflated under the app theme.
        host.get().setTheme(R.style.Theme_ExoPlayer);
        FolderFragment fragment = new FolderFragment();
        // commitNow adds the fragment synchronously, before the looper is idled.
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static void idle() {
        // Advancing the clock by 500 ms also runs posts delayed by up to that long, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> tiles(FolderFragment fragment) {
        List<String> tiles = new ArrayList<>();
        for (Object folder : fragment.adapter.folders) {
            tiles.add(((VideoFolder) folder).getName() + ":" + ((VideoFolder) folder).getCount() + ":" + ((VideoFolder) folder).getSize());
        }
        return tiles;
    }

    @Test
    public void oneTilePerFolderByNameAndSearchFiltersThem() {
        FolderFragment fragment = start(true);
        // Tiles are sorted by folder name, not in MediaStore order, and each reads
        // name:count:total size.
        assertEquals(List.of("Camera:1:3000", "Download:1:2000", "Movies:2:5000"), tiles(fragment));
        RecyclerView grid = fragment.binding.rvFolders;
        assertEquals(3, grid.getChildCount());
        assertEquals("Movies", ((TextView) grid.getChildAt(2).findViewById(R.id.folderName)).getText().toString());

        // Search ignores case: "MOV" keeps Movies, and empty text brings back all three tiles.
        fragment.binding.editText.setText("MOV");
        assertEquals(List.of("Movies:2:5000"), tiles(fragment));
        fragment.binding.editText.setText("");
        assertEquals(3, tiles(fragment).size());
    }

    @Test
    public void aTileOpensItsFolderWhoseVideosPlayAndBackFinishes() {
        FolderFragment fragment = start(true);
        idle();
        fragment.binding.rvFolders.getChildAt(2).performClick();
        Intent open = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals("Movies", open.getStringExtra("albumName"));

        Folder_Details details = Robolectric.buildActivity(Folder_Details.class, open).setup().get();
        idle();
        assertEquals("Movies", ((TextView) details.findViewById(R.id.albumTitle)).getText().toString());
        RecyclerView list = details.findViewById(R.id.videoList);
        assertEquals(2, list.getChildCount());
        // Inside a folder, videos keep the newest-first order, d then a.
        assertEquals("d", ((TextView) list.getChildAt(0).findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("12:34", ((TextView) list.getChildAt(1).findViewById(R.id.videoDuration)).getText().toString());

        list.getChildAt(1).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The play URL is the media content URI ending in the video's id, which is 1 for a.
        assertEquals("content://media/external/video/media/1", play.getStringExtra("url"));
        assertEquals(754000L, play.getLongExtra("duration", 0));

        details.findViewById(R.id.backButton).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void theCardPlaysTheLastVideoAndASwipeHidesItAndClearsPrefs() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        // The video is 754000 ms long and saved at 377000 ms, so the bar shows half its max and
        // the card shows 12:34.
        prefs.savedlastVideo(new ModelVideo(0, "Clip", 754000, 0, "content://media/external/video/media/1"));
        prefs.setDuration("Clip", 377000);
        FolderFragment fragment = start(true);
        View card = fragment.binding.resumeWindow;
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Clip", fragment.binding.title.getText().toString());
        assertEquals("12:34", fragment.binding.appBarView.getText().toString());
        SeekBar bar = fragment.binding.progress;
        assertEquals(377000, bar.getProgress());
        assertEquals(754000, bar.getMax());

        card.performClick();
        Intent play = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        // Compared by name: the card opens VideoPlayerActivity in the player package, while a
        // folder's list opens the one imported from the activity package.
        assertEquals("com.gartanex.exoplayer.player.VideoPlayerActivity", play.getComponent().getClassName());
        assertEquals("content://media/external/video/media/1", play.getStringExtra("url"));
        assertEquals("Clip", play.getStringExtra("title"));

        long now = SystemClock.uptimeMillis();
        // A 200 px drag down within 100 ms dismisses the card instead of clicking it, so nothing
        // is started. It also clears both the last video and its saved position.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 220, 0));
        idle();
        assertNull(shadowOf(fragment.requireActivity()).getNextStartedActivity());
        assertNull(prefs.getLastVideo());
        assertEquals(0, prefs.getDuration("Clip", 0));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void deniedPermissionShowsASnackbarWhoseActionOpensTheAppSettings() {
        FolderFragment fragment = start(false);
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, request.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, which leaves the adapter with no rows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        idle();
        assertEquals(0, fragment.adapter.getItemCount());

        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Storage permissions are required to browse videos", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        // The snackbar action is matched as shown, in capitals.
        activity.getWindow().getDecorView().findViewsWithText(found, "SETTINGS", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:com.gartanex.exoplayer", settings.getDataString());
    }
}

package com.gartanex.exoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Drives StatusActivity against an in-process documents provider instead of a real storage tree.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {
    /**
     * Must be the authority that pick uses to build tree URIs, or the activity's queries resolve
     * to no provider.
     */
    private static final String AUTHORITY = "com.gartanex.exoplayer.test.documents";

    /** Serves document trees as a documents provider would: ids are paths, folders end with "/". */
    public static final class Documents extends ContentProvider {
        /**
         * "full" holds an image, a video and a text file under WhatsApp/Media/.Statuses. "bare"
         * has no WhatsApp folder. "empty" has an empty .Statuses. "note.txt" is a file, not a
         * folder.
         */
        static final List<String> PATHS = Arrays.asList("full/", "full/WhatsApp/", "full/WhatsApp/Media/",
                "full/WhatsApp/Media/.Statuses/", "full/WhatsApp/Media/.Statuses/a.jpg",
                "full/WhatsApp/Media/.Statuses/b.mp4", "full/WhatsApp/Media/.Statuses/c.txt",
                "bare/", "bare/Download/", "empty/", "empty/WhatsApp/", "empty/WhatsApp/Media/",
                "empty/WhatsApp/Media/.Statuses/", "note.txt");

        @Override
        public boolean onCreate() {
            return true;
        }

        /** A document's own row, or with ".../children" the rows of the folder's direct children. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            // Without "/children" this is a single-document query. An id listed as a file gives a
            // file row; any other id, unknown ones included, is reported as a folder, so "full" is
            // answered as "full/".
            if (!uri.getPath().endsWith("/children")) {
                addRow(cursor, PATHS.contains(id) ? id : id + "/");
                return cursor;
            }
            for (String path : PATHS) {
                // Direct children only. For id "full/WhatsApp/Media", the rest ".Statuses/" has
                // its single slash at the end and is a child, while ".Statuses/a.jpg" has an inner
                // slash and is skipped. The folder itself gives an empty rest and is skipped too.
                String rest = path.startsWith(id + "/") ? path.substring(id.length() + 1) : "";
                int slash = rest.indexOf('/');
                if (!rest.isEmpty() && (slash < 0 || slash == rest.length() - 1)) {
                    addRow(cursor, path);
                }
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

        private static void addRow(MatrixCursor cursor, String path) {
            // A trailing slash marks a folder, and the document id drops that slash. Only .jpg and
            // .mp4 get media types; everything else, such as c.txt, is text/plain.
            boolean folder = path.endsWith("/");
            String id = folder ? path.substring(0, path.length() - 1) : path;
            String mime = folder ? DocumentsContract.Document.MIME_TYPE_DIR
                    : id.endsWith(".jpg") ? "image/jpeg" : id.endsWith(".mp4") ? "video/mp4" : "text/plain";
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, id);
            // The display name is the last path segment, or the whole id when it has no slash.
            row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, id.substring(id.lastIndexOf('/') + 1));
            row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, mime);
        }
    }

    @Before
    public void registerDocuments() {
        // Registered before every test so the tree URIs answered to the picker resolve to this
        // provider.
        Robolectric.setupContentProvider(Documents.class, AUTHORITY);
    }

    @Test
    public void pickedTreeFillsTheGridWithItsMediaOnceAndLoadsAgainOnTheNextVisit() {
        StatusActivity activity = open();
        // Before any pick there is no tree to scan, so the grid starts empty.
        assertEquals(0, activity.statusAdapter.getItemCount());

        pick(activity, "full");
        assertGrid(activity);
        // A successful pick persists exactly one URI permission on the tree.
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().getPersistedUriPermissions().size());

        // A fresh activity loads the persisted tree again without going through the picker.
        assertGrid(open());
    }

    @Test
    public void scanFailuresToastTheirReason() {
        StatusActivity activity = open();
        // A tree without the WhatsApp path, an empty .Statuses, and a plain file each give their
        // own toast.
        pick(activity, "bare");
        assertEquals(activity.getString(R.string.whatsapp_status_folder_not_found), ShadowToast.getTextOfLatestToast());
        pick(activity, "empty");
        assertEquals(activity.getString(R.string.no_media_found), ShadowToast.getTextOfLatestToast());
        pick(activity, "note.txt");
        assertEquals(activity.getString(R.string.invalid_folder), ShadowToast.getTextOfLatestToast());
        // Failed scans leave the grid empty.
        assertEquals(0, activity.statusAdapter.getItemCount());
    }

    @Test
    public void cancellingThePickerChangesNothingAndLeavingStopsTheLoads() {
        ActivityController<StatusActivity> controller = Robolectric.buildActivity(StatusActivity.class).setup();
        StatusActivity activity = controller.get();
        pick(activity, "full");

        activity.findViewById(R.id.tvTitle).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling keeps the earlier tree: same grid, same single permission, and no toast.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        settle(activity);
        assertGrid(activity);
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().getPersistedUriPermissions().size());
        assertEquals(0, ShadowToast.shownToastCount());

        controller.pause().stop().destroy();
        // Destroying the activity cancels its coroutine scope, so loads still in flight stop.
        assertFalse(CoroutineScopeKt.isActive(activity.scope));
    }

    @Test
    public void withoutAPickerTheDialogOpensTheAppSettings() {
        StatusActivity activity = open();
        // With activity checking on, starting an intent that nothing resolves throws, which makes
        // the activity fall back to its dialog. Checking is switched off again so the settings
        // intent is only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tvTitle).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own package URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    private static StatusActivity open() {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    /** Taps the title, checks that it opened the folder picker, and answers it with the tree rooted at id. */
    private static void pick(StatusActivity activity, String id) {
        activity.findViewById(R.id.tvTitle).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, id)));
        settle(activity);
    }

    /** Runs the main looper until the load, which scans on a background thread, hides the spinner. */
    private static void settle(StatusActivity activity) {
        View spinner = activity.findViewById(R.id.statusProgress);
        // Wall-clock cap of 10 s. The loop always idles at least once, and pause() sleeps only
        // while the spinner is still visible before the cap, because && short-circuits.
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (spinner.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end && pause());
        // Still visible after the cap fails the test here instead of letting later assertions run
        // on a half-finished load.
        assertEquals(View.GONE, spinner.getVisibility());
    }

    private static boolean pause() {
        try {
            Thread.sleep(10);
            return true;
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than an unchecked exception from the
            // poll.
            throw new AssertionError(e);
        }
    }

    /** The grid holds the full tree's image and video, once each, the video cell marked. */
    private static void assertGrid(StatusActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object status : activity.statusAdapter.items) {
            names.add(((Status) status).getName());
        }
        // Order and content are exact: the image, then the video; c.txt is left out, and nothing
        // appears twice.
        assertEquals(Arrays.asList("a.jpg", "b.mp4"), names);
        RecyclerView grid = activity.findViewById(R.id.statusGrid);
        // RecyclerView creates child views only after measure and layout. 1080x1920 is large
        // enough to hold both cells at once.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getChildCount());
        // Only the video cell shows the video mark.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.statusVideoMark).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.statusVideoMark).getVisibility());
    }
}

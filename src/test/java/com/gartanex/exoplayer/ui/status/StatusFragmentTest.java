package com.gartanex.exoplayer.ui.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.StatusActivityTest;
import com.gartanex.exoplayer.model.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The other version's status screen, hosted as the start command hosts it, over the status screen test's document trees. */
@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    /**
     * Must match the authority in the tree URIs built in choose().
     */
    private static final String AUTHORITY = "com.gartanex.exoplayer.test.documents";

    @Before
    public void registerDocuments() {
        // Registered before each test so the picker result can be resolved against the "full" and
        // "empty" trees.
        Robolectric.setupContentProvider(StatusActivityTest.Documents.class, AUTHORITY);
    }

    @Test
    public void theChosenStatusFolderFillsTheGridAndIsReadAgainOnTheNextOpen() {
        StatusFragment fragment = open();
        choose(fragment, "full/WhatsApp/Media/.Statuses");
        assertGrid(fragment, "a.jpg", "b.mp4");

        // Clears the first open's dialog. A null latest dialog after the second open then means
        // the chosen folder was remembered and no access prompt was shown.
        ShadowAlertDialog.reset();
        StatusFragment again = open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertGrid(again, "a.jpg", "b.mp4");
    }

    @Test
    public void aFolderWithoutStatusesLeavesTheGridEmptyWithTheMessage() {
        StatusFragment fragment = open();
        choose(fragment, "empty/WhatsApp/Media/.Statuses");
        assertEquals(fragment.getString(R.string.no_status_found), ShadowToast.getTextOfLatestToast());
        assertGrid(fragment);
    }

    @Test
    public void belowAndroid10TheStatusFoldersAreScannedOnceStorageIsGranted() throws Exception {
        // Forces the pre-Android-10 path, where statuses are read from the storage folder rather
        // than through a picked tree.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(statuses.mkdirs() && new File(statuses, "a.mp4").createNewFile());
        StatusFragment fragment = open();
        // The file already exists, but nothing is shown until storage access is granted.
        assertGrid(fragment);
        ShadowActivity host = shadowOf(fragment.requireActivity());
        ShadowActivity.PermissionsRequest request = host.getLastRequestedPermission();
        // Grants the permissions in the shadow, then delivers the result by hand. The results
        // array assumes exactly two permissions were requested.
        host.grantPermissions(request.requestedPermissions);
        fragment.requireActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertGrid(fragment, "a.mp4");
    }

    private static StatusFragment open() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.Theme_ExoPlayer);
        StatusFragment fragment = new StatusFragment();
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Answers the access dialog with "Choose folder" and the folder picker with the tree rooted at id. */
    private static void choose(StatusFragment fragment, String id) {
        // The access dialog from open() is answered with its positive button, "Choose folder".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = fragment.requireActivity();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Delivers RESULT_OK with a tree URI on the test authority, as the folder picker would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertGrid(StatusFragment fragment, String... names) {
        List<String> shown = new ArrayList<>();
        for (Object status : fragment.adapter.items) {
            shown.add(((Status) status).getName());
        }
        // Not sorted: a.jpg before b.mp4 is the order the grid must keep.
        assertEquals(Arrays.asList(names), shown);
        RecyclerView grid = fragment.requireView().findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(names.length, grid.getChildCount());
    }
}

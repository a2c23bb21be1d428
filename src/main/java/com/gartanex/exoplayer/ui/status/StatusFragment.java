/*
 * Shows status media files in a two-column grid, gathered from one of two sources. On API 29 and
 * later, onViewCreated reuses the first persisted document-tree grant and lists it through
 * loadFromTree, or shows a dialog asking for a folder; onActivityResult then persists the picked
 * tree and loads it. On older versions it checks storage permission and scans two fixed folders
 * under external storage, or requests permission and runs onViewCreated again from
 * onRequestPermissionsResult once write access is granted. Both paths replace the adapter's items
 * with Status entries, or show a no-status toast when nothing matches.
 */
package com.gartanex.exoplayer.ui.status;

import statusview.StatusFragmentBinding;

import androidx.core.content.ContextCompat;

import unnamed.StatusAdapter;
import statuslist.StatusFileFilter;

import statusdialog.DialogClickListener;

import unnamed.TreeDocumentFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewLookup;

import unnamed.DocumentQuery;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.Status;
import com.gartanex.exoplayer.utils.AnalyticsManager;

import kotlin.collections.CollectionsKt;

import com.gartanex.exoplayer.utils.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StatusFragment extends BaseFragment {
    /**
     * Recreated on every onViewCreated, including the re-run after a permission grant; the loaders
     * write their results into its items list.
     */
    public StatusAdapter adapter;
    /**
     * Holds the root and the RecyclerView; set in onCreateView and cleared in onDestroyView.
     */
    public StatusFragmentBinding binding;
    /**
     * Given to each new StatusAdapter when it is built; the loaders do not add to this list
     * directly but replace the adapter's items.
     */
    public final ArrayList<Status> statuses = new ArrayList<>();

    @Override
    public final String getScreenName() {
        return AnalyticsManager.SCREEN_WHATSAPP_STATUS;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.adapter = new StatusAdapter(this.statuses);
        StatusFragmentBinding statusFragmentBinding = this.binding;
        Intrinsics.checkNotNull(statusFragmentBinding);
        StatusAdapter statusAdapter = this.adapter;
        if (statusAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusAdapter");
            throw null;
        }
        RecyclerView recyclerView = statusFragmentBinding.recyclerView;
        recyclerView.setAdapter(statusAdapter);
        requireContext();
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // From API 29 the statuses are read through Storage Access Framework grants instead of
        // file paths.
        if (Build.VERSION.SDK_INT >= 29) {
            List<UriPermission> persistedUriPermissions = requireContext().getContentResolver().getPersistedUriPermissions();
            Intrinsics.checkNotNullExpressionValue(persistedUriPermissions, "getPersistedUriPermissions(...)");
            if (!persistedUriPermissions.isEmpty()) {
                // Only the first grant in the resolver's list is used; any other persisted grants
                // are ignored.
                UriPermission uriPermission = CollectionsKt.first(persistedUriPermissions);
                Uri uri = uriPermission.getUri();
                Intrinsics.checkNotNull(uri);
                loadFromTree(uri);
                return;
            }
            // With no grant, nothing is loaded now; the dialog's buttons get a DialogClickListener
            // holding this fragment, with 0 for the positive and 1 for the negative choice.
            new AlertDialog.Builder(requireContext()).setTitle(getString(R.string.access_required)).setMessage(getString(R.string.description)).setPositiveButton(getString(R.string.choose_folder), new DialogClickListener(0, this)).setNegativeButton(getString(R.string.cancel), new DialogClickListener(1, this)).create().show();
        } else if ((Build.VERSION.SDK_INT >= 33 ? ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
            // Both folders are tried, and files from the first come before files from the second
            // in the combined list.
            List statusFolders = CollectionsKt.listOf(new String[]{Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses", Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses"});
            ArrayList statuses = new ArrayList();
            for (Object next : statusFolders) {
                String folderPath = (String) next;
                File file = new File(folderPath);
                // A folder that is missing or is not a directory is skipped without a message.
                if (file.exists() && file.isDirectory()) {
                    // StatusFileFilter(1) decides which entries are kept; listFiles returns null
                    // when the directory can't be read, which also skips it.
                    File[] listFiles = file.listFiles(new StatusFileFilter(1));
                    if (listFiles != null) {
                        for (File statusFile : listFiles) {
                            String absolutePath = statusFile.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                            String name = statusFile.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            // Each Status holds the absolute file path and the file name.
                            statuses.add(new Status(absolutePath, name));
                        }
                    }
                }
            }
            // When neither folder yields a file, a long toast reports it and the adapter keeps its
            // current items.
            if (!statuses.isEmpty()) {
                StatusAdapter statusAdapter2 = this.adapter;
                if (statusAdapter2 != null) {
                    // The list is cleared and refilled in place, so the adapter keeps the same
                    // list object, then notifyDataSetChanged redraws every cell.
                    ArrayList items = (ArrayList) statusAdapter2.items;
                    items.clear();
                    items.addAll(statuses);
                    statusAdapter2.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("statusAdapter");
                throw null;
            }
            Toast.makeText(requireContext(), requireActivity().getString(R.string.no_status_found), Toast.LENGTH_LONG).show();
        } else {
            // Asks for storage access with request code 123. Nothing is loaded in this call; the
            // answer comes to onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once write access, the one the scan checks, is granted, the folders are scanned as for a
        // new view.
        if (requestCode == 123 && grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // requireView throws IllegalStateException if the view was destroyed before the answer
            // arrived; null is passed because there is no saved state to restore.
            onViewCreated(requireView(), null);
        }
    }

    /**
     * Lists the direct children of the document tree in uri, without going into subfolders, and
     * shows those whose display name ends in .jpg or .mp4. The uri must be a tree URI, since
     * getTreeDocumentId rejects other URIs with IllegalArgumentException. Stored paths are content
     * URI strings, not file paths as in the folder scan.
     */
    public final void loadFromTree(Uri uri) {
        Context context = requireContext();
        Uri rootDocumentUri = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        // The tree's root must report the directory MIME type; a null answer from queryString also
        // fails this test and leads to the invalid-folder toast.
        if ("vnd.android.document/directory".equals(DocumentQuery.queryString(context, rootDocumentUri, "mime_type"))) {
            ArrayList statuses = new ArrayList();
            ContentResolver contentResolver = context.getContentResolver();
            Uri childDocumentsUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootDocumentUri, DocumentsContract.getDocumentId(rootDocumentUri));
            ArrayList documentUris = new ArrayList();
            Cursor cursor = null;
            try {
                // Only the document_id column is requested, and each id is turned into a document
                // URI under the same tree.
                cursor = contentResolver.query(childDocumentsUri, new String[]{"document_id"}, null, null, null);
                while (cursor.moveToNext()) {
                    documentUris.add(DocumentsContract.buildDocumentUriUsingTree(rootDocumentUri, cursor.getString(0)));
                }
            } catch (Exception e) {
                // Any failure, including a null cursor, ends the listing; URIs gathered before the
                // failure are still used, so a failed query usually ends in the no-status toast.
                Log.w("DocumentFile", "Failed query: " + e);
            } finally {
                // Closes the cursor quietly, only runtime exceptions are passed on
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (RuntimeException e2) {
                        throw e2;
                    } catch (Exception unused) {
                    }
                }
            }
            // Each URI is wrapped in a TreeDocumentFile that holds the context and that URI for
            // the queries below.
            Uri[] uris = (Uri[]) documentUris.toArray(new Uri[documentUris.size()]);
            int length = uris.length;
            TreeDocumentFile[] documents = new TreeDocumentFile[length];
            for (int i = 0; i < uris.length; i++) {
                documents[i] = new TreeDocumentFile(context, uris[i]);
            }
            for (int i = 0; i < length; i++) {
                TreeDocumentFile document = documents[i];
                Context documentContext = document.context;
                Uri documentUri = document.uri;
                String mimeType = DocumentQuery.queryString(documentContext, documentUri, "mime_type");
                // Subfolders and entries with no MIME type are skipped.
                if (!"vnd.android.document/directory".equals(mimeType) && !TextUtils.isEmpty(mimeType)) {
                    // Only .jpg and .mp4 files are taken as statuses
                    String displayName = DocumentQuery.queryString(documentContext, documentUri, "_display_name");
                    // The suffix test is case-sensitive: "a.jpg" and "b.mp4" pass, while "c.JPG"
                    // or "d.png" reach continue and are left out.
                    if (displayName == null || !displayName.endsWith(".jpg")) {
                        String displayName2 = DocumentQuery.queryString(documentContext, documentUri, "_display_name");
                        if (displayName2 == null || !displayName2.endsWith(".mp4")) {
                            continue;
                        }
                    }
                    String path = documentUri.toString();
                    Intrinsics.checkNotNullExpressionValue(path, "toString(...)");
                    String name = DocumentQuery.queryString(documentContext, documentUri, "_display_name");
                    // The name was already seen ending in .jpg or .mp4 above, so this non-null
                    // check holds as long as the provider answers the same way.
                    Intrinsics.checkNotNull(name);
                    statuses.add(new Status(path, name));
                }
            }
            // Same replace-and-refresh as the folder scan, or the no-status toast when nothing
            // matched.
            if (!statuses.isEmpty()) {
                StatusAdapter statusAdapter = this.adapter;
                if (statusAdapter != null) {
                    ArrayList items = (ArrayList) statusAdapter.items;
                    items.clear();
                    items.addAll(statuses);
                    statusAdapter.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("statusAdapter");
                throw null;
            }
            Toast.makeText(requireContext(), requireActivity().getString(R.string.no_status_found), Toast.LENGTH_LONG).show();
        } else {
            // Reached when the tree's root is not a directory.
            Toast.makeText(requireContext(), requireActivity().getString(R.string.error_invalid_folder), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only request 123 with RESULT_OK. Any other code or result is ignored
        // silently.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // Persisting the read and write grant lets onViewCreated
                    // find it through getPersistedUriPermissions on later views.
                    requireContext().getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Loads right away, so the grid fills without waiting for the next
                    // onViewCreated.
                    loadFromTree(data);
                    return;
                }
            }
            // An OK result that carries no URI is treated as denied.
            Toast.makeText(requireContext(), getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.status_fragment, viewGroup, false);
        // i holds the id being checked, so the exception names the first missing view;
        // textview_first is only checked for presence and is not kept in the binding.
        int i = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildById(R.id.recycler_view, inflate);
        if (recyclerView != null) {
            int i2 = R.id.textview_first;
            if (((TextView) ViewLookup.findChildById(R.id.textview_first, inflate)) != null) {
                // The root must be a ConstraintLayout; the binding keeps it together with the
                // RecyclerView that onViewCreated fills.
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                this.binding = new StatusFragmentBinding(constraintLayout, recyclerView);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                return constraintLayout;
            }
            i = i2;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so the destroyed views are not held; the next
        // onCreateView sets binding again.
        this.binding = null;
    }
}

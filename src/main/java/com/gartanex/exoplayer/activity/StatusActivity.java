/*
 * Shows media found in status folders inside a document tree as a two-column grid. onCreate
 * applies the theme, builds the screen from activity_status and creates the adapter over the
 * shared statuses list. It then either launches a StatusLoadTask on the activity's coroutine scope
 * or asks for storage permissions through permissionLauncher. scanStatusFolders finds every
 * reachable .Statuses directory under a tree URI, keeps its image and video files as Status
 * entries, and returns either success or one of three failure values. handleResult hides the
 * spinner and shows that outcome as new grid rows or a toast, and onDestroy cancels the scope.
 */
package com.gartanex.exoplayer.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.EdgeToEdge;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.Status;
import com.gartanex.exoplayer.utils.BaseActivity;
import com.gartanex.exoplayer.utils.ThemeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import unnamed.ActivityResultHandler;
import unnamed.DialogClickHandler;
import unnamed.DocumentQuery;
import unnamed.ExceptionHelper;
import unnamed.InsetsPaddingListener;
import unnamed.LayoutBinding;
import unnamed.StatusAdapter;
import unnamed.StatusLoadTask;
import unnamed.StatusResult;
import unnamed.StatusScanFailure;
import unnamed.StatusScanSuccess;
import unnamed.TreeDocumentFile;
import unnamed.ViewClickHandler;
import unnamed.ViewLookup;

public final class StatusActivity extends BaseActivity {
    /**
     * Folder names matched without regard to case, both directly under the tree root and under
     * each packageNames folder; their order sets the order in which candidate folders are
     * collected.
     */
    public static final List appLabels = CollectionsKt.listOf(new String[]{"WhatsApp", "WhatsApp Business"});
    /**
     * Folder names looked up directly under the tree root; inside each one found, every appLabels
     * entry is tried for a Media/.Statuses path.
     */
    public static final List packageNames = CollectionsKt.listOf(new String[]{"com.whatsapp", "com.whatsapp.w4b"});

    public LayoutBinding binding;
    public StatusAdapter statusAdapter;
    public final ArrayList statuses = new ArrayList<>();
    /**
     * The scope runs on the main dispatcher with a SupervisorJob, so one failed child coroutine
     * does not cancel the scope or its other children; it is cancelled in onDestroy.
     */
    public final CoroutineScope scope;
    public final ActivityResultLauncher folderPicker;
    public final ActivityResultLauncher permissionLauncher;

    public StatusActivity() {
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
        // Both launchers are registered in the constructor because activity result launchers must
        // be registered before the activity reaches STARTED; registering later throws
        // IllegalStateException.
        folderPicker = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new ActivityResultHandler(this, 0));
        // Receives the result of the storage permission request made in onCreate; it is handled by
        // ActivityResultHandler with int argument 1.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultHandler(this, 1));
    }

    // region handleResult
    public static final void handleResult(StatusActivity activity, StatusResult result) {
        // The spinner is hidden for every outcome, success or failure, before anything else;
        // setLoading needs the binding, so this must run after onCreate.
        activity.setLoading(false);
        if (result instanceof StatusScanSuccess) {
            // statusAdapter is assigned in onCreate; a result that arrives before then throws
            // UninitializedPropertyAccessException.
            StatusAdapter adapter = activity.statusAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusAdapter");
                throw null;
            }
            ArrayList newItems = ((StatusScanSuccess) result).statuses;
            // The adapter's list is cleared and refilled in place rather than appended to, so a
            // rescan shows only the latest results; notifyDataSetChanged then rebinds every row.
            List items = adapter.items;
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            return;
        }

        // Failure values are compared by equality, and each one maps to a single long toast.
        if (Intrinsics.areEqual(result, StatusScanFailure.NO_MEDIA)) {
            Toast.makeText(activity, activity.getString(R.string.no_media_found), Toast.LENGTH_LONG).show();
            return;
        }
        if (Intrinsics.areEqual(result, StatusScanFailure.FOLDER_NOT_FOUND)) {
            Toast.makeText(activity, activity.getString(R.string.whatsapp_status_folder_not_found), Toast.LENGTH_LONG).show();
            return;
        }
        // A StatusResult that is neither a success nor one of the three failure values ends in
        // NoWhenBranchMatchedException, so a new failure value needs its own branch here.
        if (!Intrinsics.areEqual(result, StatusScanFailure.INVALID_FOLDER)) {
            throw new NoWhenBranchMatchedException();
        }
        Toast.makeText(activity, activity.getString(R.string.invalid_folder), Toast.LENGTH_LONG).show();
    }
    //endregion

    //region scanStatusFolders
    public static TreeDocumentFile findChild(TreeDocumentFile folder, String name) {
        // The folder's children are scanned in listing order, and the first directory whose name
        // matches case-insensitively is returned, or null if none matches; plain files with the
        // same name are skipped.
        TreeDocumentFile[] files = folder.listFiles();
        for (TreeDocumentFile file : files) {
            if (file.isDirectory() && StringsKt.equals(file.getName(), name, true)) {
                return file;
            }
        }

        return null;
    }

    public final StatusResult scanStatusFolders(Uri folderUri) {
        // The tree URI is turned into the document URI of the tree's root document so that the
        // root can be named and listed.
        TreeDocumentFile root = new TreeDocumentFile(this,
                DocumentsContract.buildDocumentUriUsingTree(folderUri, DocumentsContract.getTreeDocumentId(folderUri)));

        // A root that is not a directory is rejected before any search.
        if (!root.isDirectory()) {
            return StatusScanFailure.INVALID_FOLDER;
        }

        ArrayList candidates = new ArrayList<>();
        // Candidates are added in a fixed order: the root itself if it is named .Statuses, then
        // root/.Statuses, root/Media/.Statuses, root/<label>/Media/.Statuses for each label, and
        // finally root/<package>/<label>/Media/.Statuses. For example, if the root's first-label
        // child holds Media/.Statuses, only that one folder is added.
        if (StringsKt.equals(root.getName(), ".Statuses", true)) {
            candidates.add(root);
        }

        TreeDocumentFile statusesDir = findChild(root, ".Statuses");
        if (statusesDir != null) {
            candidates.add(statusesDir);
        }

        TreeDocumentFile mediaDir = findChild(root, "Media");
        if (mediaDir != null) {
            TreeDocumentFile mediaStatusesDir = findChild(mediaDir, ".Statuses");
            if (mediaStatusesDir != null) {
                candidates.add(mediaStatusesDir);
            }
        }

        for (String appLabel : (Iterable<String>) appLabels) {
            TreeDocumentFile appDir = findChild(root, appLabel);
            if (appDir != null) {
                TreeDocumentFile appMediaDir = findChild(appDir, "Media");
                if (appMediaDir != null) {
                    TreeDocumentFile appStatusesDir = findChild(appMediaDir, ".Statuses");
                    if (appStatusesDir != null) {
                        candidates.add(appStatusesDir);
                    }
                }
            }
        }

        // This covers 2 packages × 2 labels = 4 nested paths; a package folder that does not exist
        // skips all of its labels.
        for (String packageName : (List<String>) packageNames) {
            TreeDocumentFile packageDir = findChild(root, packageName);

            for (String appLabel : (Iterable<String>) appLabels) {
                if (packageDir != null) {
                    TreeDocumentFile appDir = findChild(packageDir, appLabel);
                    if (appDir != null) {
                        TreeDocumentFile appMediaDir = findChild(appDir, "Media");
                        if (appMediaDir != null) {
                            TreeDocumentFile appStatusesDir = findChild(appMediaDir, ".Statuses");
                            if (appStatusesDir != null) {
                                candidates.add(appStatusesDir);
                            }
                        }
                    }
                }
            }
        }

        // Keep each folder once, even when reached by several paths
        HashSet seenFolders = new HashSet<>();
        ArrayList statusFolders = new ArrayList<>();
        int candidateCount = candidates.size();
        int candidateIndex = 0;
        while (candidateIndex < candidateCount) {
            Object candidate = candidates.get(candidateIndex);
            candidateIndex++;
            // HashSet.add returns false for a URI string already seen, so the first path to reach
            // a folder keeps its place and any later duplicates are dropped.
            if (seenFolders.add(((TreeDocumentFile) candidate).getUri().toString())) {
                statusFolders.add(candidate);
            }
        }

        // FOLDER_NOT_FOUND is returned only when no candidate path exists at all; folders that
        // exist but hold no usable files lead to NO_MEDIA.
        if (statusFolders.isEmpty()) {
            return StatusScanFailure.FOLDER_NOT_FOUND;
        }

        ArrayList allStatuses = new ArrayList<>();
        int folderCount = statusFolders.size();
        int folderIndex = 0;
        while (folderIndex < folderCount) {
            Object folder = statusFolders.get(folderIndex);
            folderIndex++;
            TreeDocumentFile[] filesInFolder = ((TreeDocumentFile) folder).listFiles();

            ArrayList mediaFiles = new ArrayList<>();
            for (TreeDocumentFile folderFile : filesInFolder) {
                // Each child costs one provider query for its MIME type; directories and children
                // with a null or empty type are skipped before the name is checked.
                String mimeType = DocumentQuery.queryString(folderFile.context, folderFile.uri, "mime_type");
                if (!"vnd.android.document/directory".equals(mimeType) && !TextUtils.isEmpty(mimeType)) {
                    String fileName = folderFile.getName();
                    if (fileName != null) {
                        // Names are lowercased with Locale.ROOT before the suffix check, so
                        // PHOTO.JPG and clip.Mp4 pass, while .gif, .3gp and files with no name are
                        // left out.
                        String lowerName = fileName.toLowerCase(Locale.ROOT);
                        if (StringsKt.endsWith(lowerName, ".jpg", false)
                                || StringsKt.endsWith(lowerName, ".jpeg", false)
                                || StringsKt.endsWith(lowerName, ".png", false)
                                || StringsKt.endsWith(lowerName, ".webp", false)
                                || StringsKt.endsWith(lowerName, ".mp4", false)) {
                            mediaFiles.add(folderFile);
                        }
                    }
                }
            }

            ArrayList folderStatuses = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mediaFiles, 10));
            int mediaCount = mediaFiles.size();
            int mediaIndex = 0;
            while (mediaIndex < mediaCount) {
                TreeDocumentFile mediaFile = (TreeDocumentFile) mediaFiles.get(mediaIndex);
                mediaIndex++;
                String name = mediaFile.getName();
                // Each Status takes the document URI string as its image URL and the file name as
                // its name, or an empty string when the name is null.
                folderStatuses.add(new Status(mediaFile.getUri().toString(), name == null ? "" : name));
            }

            // This folder's statuses are appended, so the combined list follows folder order first
            // and listing order within each folder.
            CollectionsKt.toCollection(folderStatuses, allStatuses);
        }

        HashSet seenUrls = new HashSet<>();
        ArrayList uniqueStatuses = new ArrayList<>();
        int statusCount = allStatuses.size();
        int statusIndex = 0;
        while (statusIndex < statusCount) {
            Object status = allStatuses.get(statusIndex);
            statusIndex++;
            // A second pass removes duplicates by URL, keeping the first Status for each document
            // URI across all folders.
            if (seenUrls.add(((Status) status).getImageUrl())) {
                uniqueStatuses.add(status);
            }
        }

        // Success needs at least one file; otherwise every status folder found was empty of
        // matching media.
        if (!uniqueStatuses.isEmpty()) {
            return new StatusScanSuccess(uniqueStatuses);
        }
        return StatusScanFailure.NO_MEDIA;
    }
    //endregion

    public final void setLoading(boolean isLoading) {
        // Valid only after onCreate has built the binding. The hidden spinner is GONE, so it takes
        // no layout space.
        LayoutBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.secondView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final String getScreenName() {
        return "whatsapp_status_screen";
    }

    public final void showManualPermissionDialog() {
        // The positive button passes control to DialogClickHandler with int argument 2; Cancel has
        // no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("Alternative Method")
                .setMessage("Your device doesn't support the folder picker. Please grant storage permissions manually in Settings > Apps > ExoPlayer > Permissions.")
                .setPositiveButton("Open Settings", new DialogClickHandler(this, 2)).setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize ThemeManager and set theme
        ThemeManager themeManager = ThemeManager.Companion.getInstance(this);
        // If getInstance returns null, this throws UninitializedPropertyAccessException instead of
        // applying a theme.
        if (themeManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeManager");
            throw null;
        }
        // The theme is set after super.onCreate but before inflation, so the inflated views
        // resolve their attributes from it.
        setTheme(themeManager.getTheme());

        View view = getLayoutInflater().inflate(R.layout.activity_status, null, false);
        // missingId follows the lookup in progress and advances after each success, so the final
        // throw names the first required view that is missing.
        int missingId = R.id.statusGrid;
        RecyclerView statusGrid = (RecyclerView) ViewLookup.findChildById(R.id.statusGrid, view);
        if (statusGrid != null) {
            missingId = R.id.statusProgress;
            ProgressBar statusProgress = (ProgressBar) ViewLookup.findChildById(R.id.statusProgress, view);
            if (statusProgress != null) {
                missingId = R.id.tvTitle;
                TextView titleView = (TextView) ViewLookup.findChildById(R.id.tvTitle, view);
                if (titleView != null) {
                    ConstraintLayout rootLayout;
                    this.binding = new LayoutBinding(rootLayout = (ConstraintLayout) view, statusGrid, statusProgress, titleView, 5);
                    setContentView(rootLayout);

                    // Edge-to-edge drawing is turned on after setContentView, and window insets
                    // are then passed to the InsetsPaddingListener set on the root view.
                    EdgeToEdge.enable(this);

                    // Status bar and navigation bar use dark-background appearance
                    WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
                    insetsController.setAppearanceLightStatusBars(false);
                    insetsController.setAppearanceLightNavigationBars(false);

                    LayoutBinding binding = this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, new InsetsPaddingListener(21));

                    // The adapter is created over the shared statuses list and attached to a
                    // two-column grid built on the application context.
                    StatusAdapter adapter = this.statusAdapter = new StatusAdapter(this.statuses);

                    LayoutBinding binding1 = this.binding;
                    if (binding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    RecyclerView grid = (RecyclerView) binding1.firstView;
                    grid.setAdapter(adapter);
                    grid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

                    // On API 29 and above, loading starts at once with StatusLoadTask int argument
                    // 0 and no runtime permission check. Below that, loading starts with int
                    // argument 1 only if the storage permission is already granted.
                    int sdk = Build.VERSION.SDK_INT;
                    CoroutineScope scope = this.scope;
                    if (sdk >= 29) {
                        setLoading(true);
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusLoadTask(this, null, 0));
                    } else if (sdk >= 33 ? ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
                            : ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        setLoading(true);
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusLoadTask(this, null, 1));
                    } else {
                        // Without the permission, the spinner stays hidden and both storage
                        // permissions are requested; the outcome goes to permissionLauncher's
                        // handler.
                        setLoading(false);
                        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"};
                        permissionLauncher.launch(permissions);
                    }

                    LayoutBinding binding2 = this.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Clicks on thirdView are routed to ViewClickHandler with int argument 3; the
                    // return then skips the missing-view throw.
                    binding2.thirdView.setOnClickListener(new ViewClickHandler(this, 3));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of the ID
        // that failed.
        ExceptionHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the scope's coroutines, including any StatusLoadTask launched in onCreate, when
        // the activity is destroyed.
        CoroutineScopeKt.cancel(this.scope, null);
    }
}

/*
 * Shows the device's video folders in a three-column grid, with a search field and a card for
 * resuming the last played video. onCreateView finds each required child view, builds the binding
 * and folder adapter, and attaches the search watcher and the card's touch listener. onResume
 * fills the card from saved preferences, then checks the media permission before loadVideoFolders
 * queries MediaStore. That query groups videos by parent directory, refills the shared
 * LocalVideos.allVideos list and hands the sorted folders to the adapter. handleEvent routes
 * FolderEvent values to hideCard or openVideoPlayer, and every method that unwraps binding only
 * works between onCreateView and onDestroyView.
 */
package com.gartanex.exoplayer.ui.folder;

import kotlin.NoWhenBranchMatchedException;

import callbacks.ResumeCardTouchListener;

import folders.FolderComparator;
import folders.FolderEvent;
import folders.FolderFragmentClickListener;
import folders.FolderItemCallback;
import folders.FolderStatsMerger;
import folders.HideCardAnimationListener;
import folders.SearchTextWatcher;
import folders.VideoFolderAdapter;

import databinding.FolderBinding;

import media.VideoItem;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.LocalVideos;
import com.gartanex.exoplayer.model.ModelVideo;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.player.VideoPlayerActivity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ViewLookup;

public final class FolderFragment extends Fragment {

    /**
     * Set in onCreateView and reset to null in onDestroyView. Every use goes through checkNotNull,
     * so touching it outside that window throws instead of drawing into a dead view.
     */
    public FolderBinding binding;
    public Prefs prefs;
    /**
     * Created once in onCreateView. loadVideoFolders throws an uninitialized-property exception if
     * it runs before that.
     */
    public VideoFolderAdapter adapter;

    public FolderFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated with attachToRoot false, because the fragment returns the root itself and the
        // framework attaches it.
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        int id = R.id.appBarView;
        // Each lookup is nested inside the previous null check, and id is updated before each
        // lookup. When one comes back null, id still holds that view's resource, so the exception
        // at the end names exactly which view the layout lacks.
        TextView appBarView = (TextView) ViewLookup.findChildById(id, view);
        if (appBarView != null) {
            id = R.id.edit_text;
            EditText editText = (EditText) ViewLookup.findChildById(id, view);
            if (editText != null) {
                id = R.id.progress;
                SeekBar progress = (SeekBar) ViewLookup.findChildById(id, view);
                if (progress != null) {
                    id = R.id.resume_thumb;
                    ImageView resumeThumb = (ImageView) ViewLookup.findChildById(id, view);
                    if (resumeThumb != null) {
                        id = R.id.resume_window;
                        MaterialCardView resumeWindow = (MaterialCardView) ViewLookup.findChildById(id, view);
                        if (resumeWindow != null) {
                            id = R.id.rvFolders;
                            RecyclerView rvFolders = (RecyclerView) ViewLookup.findChildById(id, view);
                            if (rvFolders != null) {
                                id = R.id.summary;
                                ImageView summary = (ImageView) ViewLookup.findChildById(id, view);
                                if (summary != null) {
                                    id = R.id.title;
                                    TextView title = (TextView) ViewLookup.findChildById(id, view);
                                    if (title != null) {
                                        id = R.id.toolbar;
                                        TextView toolbar = (TextView) ViewLookup.findChildById(id, view);
                                        if (toolbar != null) {
                                            // The layout's root must be a ConstraintLayout, or
                                            // this cast throws a ClassCastException.
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            binding = new FolderBinding(root, appBarView, editText, progress, resumeWindow, rvFolders, summary, title);
                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");

                                            // The click callback and the adapter built from it
                                            // both hold this fragment. Folder taps therefore reach
                                            // back into it.
                                            FolderItemCallback onFolderClick = new FolderItemCallback(0, this);
                                            this.adapter = new VideoFolderAdapter(onFolderClick);

                                            FolderBinding binding = this.binding;
                                            Intrinsics.checkNotNull(binding);
                                            // Three columns per row, e.g. seven folders fill two
                                            // full rows and one cell of a third.
                                            GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
                                            RecyclerView recyclerView = binding.rvFolders;
                                            recyclerView.setLayoutManager(layoutManager);
                                            VideoFolderAdapter folderAdapter = this.adapter;
                                            if (folderAdapter != null) {
                                                recyclerView.setAdapter(folderAdapter);

                                                FolderBinding currentBinding = this.binding;
                                                Intrinsics.checkNotNull(currentBinding);
                                                // The watcher is given this fragment, so edits in
                                                // the search field are handled through it rather
                                                // than inside the view.
                                                SearchTextWatcher textWatcher = new SearchTextWatcher(this);
                                                EditText searchField = currentBinding.editText;
                                                searchField.addTextChangedListener(textWatcher);
                                                FragmentActivity activity = requireActivity();
                                                // Preferences are created only here. Code that runs
                                                // before the view is created sees null prefs, which
                                                // is why `onResume`, `hideCard` and `openVideoPlayer` check
                                                // for null.
                                                this.prefs = new Prefs(activity);
                                                currentBinding = this.binding;
                                                Intrinsics.checkNotNull(currentBinding);
                                                MaterialCardView card = currentBinding.resumeWindow;
                                                // A touch listener is set on the card here, and a
                                                // click listener is set in `onResume` only when a last
                                                // video exists.
                                                ResumeCardTouchListener touchListener = new ResumeCardTouchListener(1, this);
                                                card.setOnTouchListener(touchListener);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("videoFolderAdapter");
                                                throw null;
                                            }
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Without prefs or a saved last video, the card is left exactly as the layout or an
        // earlier hideCard left it.
        if (this.prefs != null) {
            ModelVideo last = this.prefs.getLastVideo();
            if (last != null) {
                FolderBinding binding = this.binding;
                Intrinsics.checkNotNull(binding);
                MaterialCardView card = binding.resumeWindow;
                card.setVisibility(View.VISIBLE);
                TextView title = binding.title;
                title.setText(last.getTitle());
                // The duration is in milliseconds. For example, 125500 ms gives 125 s, which is 2
                // min 5 s and shows as "02:05". %02d only pads, so 6000 s shows as "100:00".
                long lengthSeconds = last.getDuration() / 1000;
                long minutes = lengthSeconds / 60;
                long seconds = lengthSeconds % 60;
                String lengthText = String.format("%02d:%02d", minutes, seconds);
                binding.appBarView.setText(lengthText);
                // The saved path is parsed as a Uri so Glide can load it into the summary image.
                Uri videoUri = Uri.parse(last.getPath());
                Intrinsics.checkNotNullExpressionValue(videoUri, "parse(...)");
                FragmentActivity activity = requireActivity();
                Glide.with(activity).load(videoUri).into(binding.summary);
                // The click listener is replaced on every resume, so it always belongs to the
                // current fragment instance.
                card.setOnClickListener(new FolderFragmentClickListener(this, 0));
                SeekBar progressBar = binding.progress;
                // Display only: the bar cannot be clicked, and its padding is removed so it spans
                // the card edge to edge.
                progressBar.setClickable(false);
                progressBar.setPadding(0, 0, 0, 0);
                Prefs currentPrefs = this.prefs;
                // Saved playback position is stored under the video title
                long lastPosition =
                currentPrefs != null ? currentPrefs.getDuration(last.getTitle(), 0L) : 0;
                // The max and the progress are both in milliseconds and cast to int. A 600000 ms
                // video stopped at 150000 ms draws the bar a quarter full. With no saved position,
                // the bar keeps whatever values it already had.
                if (lastPosition > 0) {
                    progressBar.setMax((int) last.getDuration());
                    progressBar.setProgress((int) lastPosition);
                }
            }
        }

        // From API 33, video access uses READ_MEDIA_VIDEO. Older versions check
        // READ_EXTERNAL_STORAGE and request it together with the write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Folders are reloaded on every resume while the permission is held, so the grid picks
            // up newly added videos.
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                loadVideoFolders();
            } else {
                // Request code 11111 must match the value checked in `onRequestPermissionsResult`, or the result will be
                // ignored.
                requestPermissions(new String[] {Manifest.permission.READ_MEDIA_VIDEO}, 11111);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadVideoFolders();
            } else {
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11111);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // Results for any other request code are ignored.
        if (requestCode == 11111) {
            boolean isGranted = false;
            // One grant is enough, so with both storage
            // permissions requested, granting only one still loads folders. An empty result array
            // counts as denied.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                    break;
                }
            }
            if (isGranted) {
                loadVideoFolders();
            } else {
                // The action uses the same listener class as the resume card, built with 1 instead
                // of 0.
                Snackbar.make(requireView(), "Storage permissions are required to browse videos", Snackbar.LENGTH_LONG)
                        .setAction("SETTINGS", new FolderFragmentClickListener(this, 1)).show();
            }
        }
    }

    /**
     * View destroyed: the binding is released. After this, any method that unwraps `binding` fails
     * until `onCreateView` runs again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * The saved last video is cleared before the animation starts. Because of that, the next
     * onResume will not show the card again, even if the animation never finishes.
     */
    public final void hideCard() {
        if(this.prefs != null) {
            this.prefs.clearLastVideo();
        }
        FolderBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // The card slides down by its own height. For example, a 300 px card moves from y offset 0
        // to 300 over 200 ms, speeding up as it goes. If the card has not been laid out yet, its
        // height is 0 and it does not move.
        float cardHeight = binding.resumeWindow.getHeight();
        Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, cardHeight);
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateInterpolator());
        // What happens once the slide ends is left to HideCardAnimationListener.
        animation.setAnimationListener(new HideCardAnimationListener(this));
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.resumeWindow.startAnimation(animation);
    }

    public final void loadVideoFolders() {
        // Only DATA and SIZE get cached column indexes. _ID, TITLE and DURATION are looked up
        // again on each row.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};
        String selection = MediaStore.Video.Media.DURATION + " >= ?";
        String[] selectionArgs = {"1000"}; // Minimum duration of 1000 milliseconds (1 second)
        // Newest first, so LocalVideos.allVideos ends up in date-added order, newest at the front.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        // Keyed by full folder path, so two directories with the same name in different places
        // stay separate entries.
        LinkedHashMap folderMap = new LinkedHashMap<>();

        ContentResolver contentResolver = this.requireContext().getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );

        // Folder_Details lists its folder's videos from this one pass.
        LocalVideos.allVideos.clear();
        // With a null cursor, allVideos stays cleared and the map stays empty.
        if (cursor != null) {
            try {
                int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int columnIndexSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

                while (cursor.moveToNext()) {
                    String videoPath = cursor.getString(columnIndexData);
                    long videoSize = cursor.getLong(columnIndexSize);

                    // Rows whose path has no parent directory are skipped entirely. They are
                    // neither listed in allVideos nor counted in any folder.
                    File videoFile = new File(videoPath);
                    String folderPath = videoFile.getParent();
                    if(folderPath == null) continue;

                    // The folder name is the last path component. For example,
                    // ".../Movies/Trips/a.mp4" gives folder path ".../Movies/Trips" and name
                    // "Trips".
                    String folderName = new File(folderPath).getName();
                    // Each video is tagged with the folder name, not the full folder path.
                    LocalVideos.allVideos.add(new VideoItem(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)), folderName));
                    // Map.compute passes the folder path and the current entry (null for the
                    // folder's first video) to the merger. The value it returns replaces the
                    // entry, and a null return would remove it.
                    folderMap.compute(folderPath, (new FolderStatsMerger(videoSize, folderPath, folderName))::merge);
                }
            } finally {
                // The cursor is closed even when a column lookup throws partway through.
                cursor.close();
            }
        }

        // Sorted by folder name. When the cursor is null, the list is empty and
        // the adapter is cleared.
        List videoFolders = CollectionsKt.sortedWith(folderMap.values(), new FolderComparator());

        VideoFolderAdapter folderAdapter = this.adapter;
        if (folderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoFolderAdapter");
            throw null;
        }
        // allFolders keeps the full sorted list, and updateFolders is passed the same list.
        folderAdapter.allFolders = videoFolders;
        folderAdapter.updateFolders(videoFolders);
    }

    /**
     * Does nothing when prefs are not yet created or no last video is saved.
     */
    public final void openVideoPlayer() {
        if(this.prefs != null) {
            ModelVideo last = this.prefs.getLastVideo();
            if(last != null) {
                // The path goes through Uri.parse and back to a string before it is put in the
                // intent.
                Uri videoUri = Uri.parse(last.getPath());
                Intrinsics.checkNotNullExpressionValue(videoUri, "parse(...)");
                // The player receives the saved path as a string, along with the title and the
                // duration in milliseconds.
                Intent intent = new Intent(requireActivity(), VideoPlayerActivity.class)
                        .putExtra("url", videoUri.toString())
                        .putExtra("title", last.getTitle())
                        .putExtra("duration", last.getDuration());
                this.startActivity(intent);
            }
        }
    }

    /**
     * Dispatches on the constant's ordinal, so reordering FolderEvent's constants changes which
     * action runs. Ordinals 0, 1 and 3 hide the card and 2 opens the player; break and return end
     * the same way here. Any other ordinal throws NoWhenBranchMatchedException.
     */
    public static final void handleEvent(FolderFragment fragment, FolderEvent event) {
        switch (event.ordinal()) {
            case 0:
                fragment.hideCard();
                break;
            case 1:
                fragment.hideCard();
                return;
            case 2:
                fragment.openVideoPlayer();
                return;
            case 3:
                fragment.hideCard();
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

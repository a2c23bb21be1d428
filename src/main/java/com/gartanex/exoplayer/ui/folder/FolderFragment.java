package com.gartanex.exoplayer.ui.folder;

import A6.p_2;

import callbacks.ResumeCardTouchListener;
import callbacks.ViewModelInitializer;

import folders.ActionClickListener;
import folders.FolderEvent;
import folders.FolderFragmentClickListener;
import folders.FolderItemCallback;
import folders.FolderStatsMerger;
import folders.HideCardAnimationListener;
import folders.SearchTextWatcher;
import folders.VideoFolderAdapter;

import P.d_2;

import databinding.FolderBinding;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.measurement.K1_2;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.ModelVideo;
import com.gartanex.exoplayer.player.VideoPlayerActivity;

import D.e_2;

import b1.a_2;

import f6.h_2;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import r6.g_2;

/**
 * Folder browser screen: lists video folders in a three-column grid, filters them from a search
 * field, and shows a resume card for the last played video when one is stored.
 */
public final class FolderFragment extends f0.r_2 {

    public FolderBinding binding;
    public final e6.j viewModel;
    public K1_2 prefs;
    public VideoFolderAdapter adapter;

    public FolderFragment() {
        viewModel = new e6.j(new ViewModelInitializer(1, this));
    }

    /**
     * Inflates the layout and builds the binding. Each required child is looked up in turn, and
     * `id` is updated before each lookup so that the exception at the end can name the first view
     * that was missing.
     */
    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        g_2.e(inflater, "inflater");

        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        int id = R.id.appBarView;
        TextView appBarView = (TextView) a_2.d(view, id);
        if (appBarView != null) {
            id = R.id.edit_text;
            EditText editText = (EditText) a_2.d(view, id);
            if (editText != null) {
                id = R.id.progress;
                SeekBar progress = (SeekBar) a_2.d(view, id);
                if (progress != null) {
                    id = R.id.resume_thumb;
                    ImageView resumeThumb = (ImageView) a_2.d(view, id);
                    if (resumeThumb != null) {
                        id = R.id.resume_window;
                        MaterialCardView resumeWindow = (MaterialCardView) a_2.d(view, id);
                        if (resumeWindow != null) {
                            id = R.id.rvFolders;
                            RecyclerView rvFolders = (RecyclerView) a_2.d(view, id);
                            if (rvFolders != null) {
                                id = R.id.summary;
                                ImageView summary = (ImageView) a_2.d(view, id);
                                if (summary != null) {
                                    id = R.id.title;
                                    TextView title = (TextView) a_2.d(view, id);
                                    if (title != null) {
                                        id = R.id.toolbar;
                                        TextView toolbar = (TextView) a_2.d(view, id);
                                        if (toolbar != null) {
                                            ConstraintLayout root = (ConstraintLayout) view;
                                            // The toolbar view is checked for presence but not
                                            // stored in the binding.
                                            binding = new FolderBinding(root, appBarView, editText, progress, resumeWindow, rvFolders, summary, title);
                                            g_2.d(root, "getRoot(...)");

                                            // The adapter must exist before the grid is wired up
                                            // below. If it is null at that point, the method
                                            // throws instead of returning a view.
                                            FolderItemCallback onFolderClick = new FolderItemCallback(0, this);
                                            this.adapter = new VideoFolderAdapter(onFolderClick);

                                            FolderBinding binding = this.binding;
                                            g_2.b(binding);
                                            K();
                                            // Three columns per row.
                                            GridLayoutManager layoutManager = new GridLayoutManager(3);
                                            RecyclerView recyclerView = (RecyclerView) binding.rvFolders;
                                            recyclerView.setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) layoutManager);
                                            VideoFolderAdapter folderAdapter = this.adapter;
                                            if (folderAdapter != null) {
                                                recyclerView.setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) folderAdapter);

                                                FolderBinding currentBinding = this.binding;
                                                g_2.b(currentBinding);
                                                SearchTextWatcher textWatcher = new SearchTextWatcher(this);
                                                EditText searchField = (EditText) currentBinding.editText;
                                                searchField.addTextChangedListener(textWatcher);
                                                h.i activity = J();
                                                // Preferences are created only here. Code that runs
                                                // before the view is created sees null prefs, which
                                                // is why `C`, `hideCard` and `openVideoPlayer` check
                                                // for null.
                                                this.prefs = new K1_2(activity, 29);
                                                currentBinding = this.binding;
                                                g_2.b(currentBinding);
                                                MaterialCardView card = (MaterialCardView) currentBinding.resumeWindow;
                                                // A touch listener is set on the card here, and a
                                                // click listener is set in `C` only when a last
                                                // video exists.
                                                ResumeCardTouchListener touchListener = new ResumeCardTouchListener(1, this);
                                                card.setOnTouchListener((View.OnTouchListener) touchListener);
                                            } else {
                                                g_2.i("videoFolderAdapter");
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
        // Reached only when a lookup above returned null. The message names the resource of the
        // first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * On resume: fills the resume card from the stored last video, then loads folders or asks for
     * media permission. This runs on every resume, so the folder list is rebuilt each time the
     * screen returns.
     */
    @Override
    public final void C() {
        V = true;

        if (this.prefs != null) {
            ModelVideo last = this.prefs.m();
            if (last != null) {
                FolderBinding bd = this.binding;
                g_2.b(bd);
                MaterialCardView card = (MaterialCardView) bd.resumeWindow;
                card.setVisibility(View.VISIBLE);
                TextView title = (TextView) bd.title;
                title.setText(last.getTitle());
                // Duration is in milliseconds and is shown as mm:ss. For example, 754000 ms gives
                // 754 s, which is 12 minutes and 34 seconds, shown as "12:34". Minutes are not
                // wrapped at 60, so 3725000 ms shows "62:05".
                long totalLength1 = last.getDuration() / (long) 1000;
                long minutes = totalLength1 / 60;
                long seconds1 = totalLength1 % 60;
                String string = String.format("%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds1}, 2));
                ((TextView) bd.appBarView).setText((CharSequence) string);
                Uri uri1 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, last.getId());
                g_2.d(uri1, "withAppendedId(...)");
                h.i activity = J();
                Glide.a(activity).u.c(activity).n(uri1).A((ImageView) bd.summary);
                card.setOnClickListener((android.view.View.OnClickListener) (new FolderFragmentClickListener(this, 0)));
                SeekBar progressBar = (SeekBar) bd.progress;
                progressBar.setClickable(false);
                progressBar.setPadding(0, 0, 0, 0);
                K1_2 currentPrefs = this.prefs;
                // Saved playback position is stored under the video title
                long lastPosition =
                currentPrefs != null ? ((SharedPreferences) currentPrefs.q).getLong(last.getTitle(), (long) 0) : 0;
                // The bar is scaled only when a position was saved. Otherwise it keeps its default
                // max and progress. Both values are cast to int, so they are only exact below
                // Integer.MAX_VALUE milliseconds.
                if (lastPosition > 0) {
                    progressBar.setMax((int) last.getDuration());
                    progressBar.setProgress((int) lastPosition);
                }
            }
        }

        // From API 33, video access uses READ_MEDIA_VIDEO. Older versions check
        // WRITE_EXTERNAL_STORAGE and request it together with the read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (e_2.a(J(), "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED) {
                loadVideoFolders();
            } else {
                // Request code 11111 must match the value checked in `B`, or the result will be
                // ignored.
                e_2.h(J(), new String[] {Manifest.permission.READ_MEDIA_VIDEO}, 11111);
            }
        } else {
            if (e_2.a(J(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadVideoFolders();
            } else {
                e_2.h(J(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11111);
            }
        }
    }

    /**
     * Permission result callback. Folders load if any requested permission was granted. If none
     * was, a snackbar is shown with a SETTINGS action.
     */
    @Override
    public final void B(int requestCode, String[] permission, int[] result) {
        g_2.e(permission, "permissions");
        if (requestCode == 11111) {
            boolean isGranted = false;
            // A grant value of 0 is PERMISSION_GRANTED. One grant is enough, so with both storage
            // permissions requested, granting only one still loads folders. An empty result array
            // counts as denied.
            for (int grantResult : result) {
                if (grantResult == 0) {
                    isGranted = true;
                    break;
                }
            }
            if (isGranted) {
                loadVideoFolders();
            } else {
                ViewGroup parent = null;

                View view = L();

                // Walk up the hierarchy to find a view that can host the snackbar
                do {
                    if (view instanceof CoordinatorLayout) {
                        parent = (ViewGroup) view;
                        break;
                    }
                    // A non-content FrameLayout is remembered as a fallback but the walk goes on.
                    // A CoordinatorLayout or the window content frame ends the search at once.
                    if (view instanceof FrameLayout) {
                        if (view.getId() == android.R.id.content) {
                            parent = (ViewGroup) view;
                            break;
                        } else {
                            parent = (ViewGroup) view;
                        }
                    }
                    ViewParent parent2 = view.getParent();
                    view = parent2 instanceof View ? (View) parent2 : null;
                } while (view != null);
                // The walk reached the top without finding any CoordinatorLayout or FrameLayout.
                if (parent == null) {
                    throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                }
                Context context = parent.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                TypedArray styledAttributes = context.obtainStyledAttributes(l4.g_2.B);
                int anchorViewLayout = styledAttributes.getResourceId(0, -1);
                int actionTextColorAlpha = styledAttributes.getResourceId(1,-1);
                styledAttributes.recycle();
                int targetId = 2131558538;
                // If either styled attribute is unresolved, the alternative layout is used.
                if (anchorViewLayout == -1 || actionTextColorAlpha == -1) {
                    targetId = 2131558448;
                }

                SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(targetId, parent, false);
                l4.g_2 snackbar = new l4.g_2(context, parent, content, content);
                SnackbarContentLayout messageLayout = (SnackbarContentLayout) snackbar.i.getChildAt(0);
                TextView messageView = messageLayout.getMessageView();
                messageView.setText("Storage permissions are required to browse videos");

                FolderFragmentClickListener clickListener = new FolderFragmentClickListener(this, 1);
                Button button = ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView();
                CharSequence text = "SETTINGS";
                // The action text is a non-empty constant, so only the else branch runs. The
                // branch also sets the flag that later lengthens the timeout for accessibility.
                if (TextUtils.isEmpty(text)) {
                    button.setVisibility(8);
                    button.setOnClickListener((View.OnClickListener)null);
                    snackbar.A = false;
                } else {
                    snackbar.A = true;
                    button.setVisibility(0);
                    button.setText(text);
                    button.setOnClickListener((View.OnClickListener)(new ActionClickListener(snackbar, 3, clickListener)));
                }

                B.j snackbarManager = B.j.q();
                int timeout = 0;
                AccessibilityManager accessibilityManager = snackbar.z;

                // On API 29 and later, the display timeout is taken from the accessibility
                // manager, with flags that include controls when an action is present. On older
                // versions, touch exploration with an action gives -2, and every other case keeps
                // 0.
                if (Build.VERSION.SDK_INT >= 29) {
                    timeout =
                            d_2.a(accessibilityManager, (snackbar.A ? 4 : 0) | 3);
                } else if(snackbar.A && accessibilityManager.isTouchExplorationEnabled()) {
                    timeout = -2;
                }

                l4.d_2 callback = snackbar.s;
                // All queue state is read and changed under this lock, so the current and next
                // records stay consistent.
                synchronized(snackbarManager.r) {
                    showNext: {
                        // If this snackbar is already the current one, only its timeout is updated
                        // and rescheduled.
                        if (snackbarManager.r(callback)) {
                            l4.i current = (l4.i) snackbarManager.t;
                            current.b = timeout;
                            ((Handler) snackbarManager.s).removeCallbacksAndMessages(current);
                            snackbarManager.L((l4.i) snackbarManager.t);
                        } else {
                            boolean isNext;
                            l4.i next = (l4.i) snackbarManager.u;
                            if (next == null || next.a.get() != callback) {
                                isNext = false;
                            } else {
                                isNext = true;
                            }

                            // If this snackbar is already queued next, its timeout is updated
                            // instead of queuing it again.
                            if (isNext) {
                                ((l4.i) snackbarManager.u).b = timeout;
                            } else {
                                snackbarManager.u = new l4.i(timeout, callback);
                            }

                            l4.i currentRecord = (l4.i) snackbarManager.t;
                            // If nothing is current, the queued one is shown at once. If the
                            // current one was asked to dismiss, the method returns and waits.
                            if (currentRecord == null || !snackbarManager.d(currentRecord, 4)) {
                                break showNext;
                            }
                        }

                        return;
                    }

                    // Clears the current record before showing the next one, so that `P` picks up
                    // the queued record.
                    snackbarManager.t = null;
                    snackbarManager.P();
                }
            }
        }
    }

    /**
     * View destroyed: the binding is released. After this, any method that unwraps `binding` fails
     * until `w` runs again.
     */
    @Override
    public final void x() {
        V = true;
        this.binding = null;
    }

    /**
     * Clears all stored preferences, not just the last-video key, so saved playback positions are
     * erased too. It then slides the card down by its own height over 200 ms, and the listener
     * handles the end of the animation.
     */
    public final void hideCard() {
        if(this.prefs != null) {
            ((SharedPreferences.Editor)this.prefs.r_3).remove("last");
            ((SharedPreferences.Editor)this.prefs.r_3).clear();
            ((SharedPreferences.Editor)this.prefs.r_3).apply();
        }
        FolderBinding binding = this.binding;
        g_2.b(binding);
        // The height is read before animating. A card that has not been laid out yet has height 0
        // and would not move.
        float cardHeight = (float)((MaterialCardView)binding.resumeWindow).getHeight();
        Animation animation = (Animation)(new TranslateAnimation(0.0F, 0.0F, 0.0F, cardHeight));
        animation.setDuration(200L);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener((Animation.AnimationListener)(new HideCardAnimationListener(this)));
        binding = this.binding;
        g_2.b(binding);
        ((MaterialCardView)binding.resumeWindow).startAnimation(animation);
    }

    /**
     * Groups videos at least one second long by parent directory, keeps the newest first, and
     * hands the sorted folder list to the adapter.
     */
    public final void loadVideoFolders() {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        String selection = MediaStore.Video.Media.DURATION + " >= ?";
        String[] selectionArgs = {"1000"}; // Minimum duration of 1000 milliseconds (1 second)
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        // LinkedHashMap keeps insertion order, which is date-added descending, before the sort
        // below.
        LinkedHashMap folderMap = new LinkedHashMap<>();

        ContentResolver contentResolver = this.K().getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );

        if (cursor != null) {
            try {
                int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int columnIndexSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

                while (cursor.moveToNext()) {
                    String videoPath = cursor.getString(columnIndexData);
                    long videoSize = cursor.getLong(columnIndexSize);

                    File videoFile = new File(videoPath);
                    String folderPath = videoFile.getParent();
                    // Paths without a parent directory are skipped.
                    if(folderPath == null) continue;

                    String folderName = new File(folderPath).getName();
                    // One entry per folder path. Each video's size is merged into any entry
                    // already there, so duplicate folder names in different paths stay separate.
                    folderMap.compute(folderPath, (new FolderStatsMerger(videoSize, folderPath, folderName))::merge);
                }
            } finally {
                // Closed even if a column lookup throws.
                cursor.close();
            }
        }

        // Sorted with the comparator from `B.i(5)`. When the cursor is null, the list is empty and
        // the adapter is cleared.
        List videoFolders = h_2.K((Iterable) folderMap.values(), new B.i(5));

        VideoFolderAdapter folderAdapter = this.adapter;
        if (folderAdapter == null) {
            g_2.i("videoFolderAdapter");
            throw null;
        }
        // `allFolders` keeps the full list so the search filter can restore it, and
        // `updateFolders` shows it.
        folderAdapter.allFolders = videoFolders;
        folderAdapter.updateFolders(videoFolders);
    }

    /**
     * Opens the player for the stored last video. It does nothing if prefs were never created or
     * no video is stored.
     */
    public final void openVideoPlayer() {
        if(this.prefs != null) {
            ModelVideo last = this.prefs.m();
            if(last != null) {
                Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, last.getId());
                g_2.d(videoUri, "withAppendedId(...)");
                // The player receives the content URI as a string, along with the title and the
                // duration in milliseconds.
                Intent intent = new Intent(J(), VideoPlayerActivity.class)
                        .putExtra("url", videoUri.toString())
                        .putExtra("title", last.getTitle())
                        .putExtra("duration", last.getDuration());
                this.Q(intent);
            }
        }
    }

    /**
     * Maps event ordinals to actions. Ordinals 0, 1 and 3 hide the card, and 2 opens the player.
     * Reordering FolderEvent changes this mapping, and any ordinal outside 0 to 3 throws.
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
                throw new p_2(13);
        }
    }
}

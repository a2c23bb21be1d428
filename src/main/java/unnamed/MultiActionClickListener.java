/*
 * Single click listener that runs one of nine branches chosen by action, using three untyped slots
 * that each branch casts to its own types. Branches 0 and 5 start local playback with a queue
 * built from an adapter's video list. Branches 1 and 6 toggle favorites, and 2 and 7 share one
 * video and cancel a dialog. Branches 3 and 4 apply or clear hidden channel groups, and any other
 * value removes an IPTV channel from favorites. A slot holding the wrong type for the chosen
 * branch fails with ClassCastException only when clicked.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.ChannelActivity;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;
import com.gartanex.exoplayer.fragment.IptvFragment;
import com.gartanex.exoplayer.model.ModelVideo;
import com.gartanex.exoplayer.model.PlaylistItem;
import com.gartanex.exoplayer.utils.FavoritesManager;
import com.gartanex.exoplayer.utils.Prefs;
import com.gartanex.exoplayer.utils.Share;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Every value above 7 or below 0 takes the favorites-removal
     * branch.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the dialog in second and the uri in third, which is the slot layout the share
     * branches 2 and 7 read.
     */
    public MultiActionClickListener(Uri uri, androidx.recyclerview.widget.c adapter, AppAlertDialog dialog, int action) {
        this.action = action;
        this.third = uri;
        this.first = adapter;
        this.second = dialog;
    }

    /**
     * Callers must place objects in the order the chosen branch casts them. Nothing is checked at
     * construction.
     */
    public MultiActionClickListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        int i = 0;
        switch (this.action) {
            // Rebuilds the whole list as a play queue of MediaStore content URIs and finds the
            // clicked video by id. For ids [5, 9, 12] and a click on 9, the start index is 1. If
            // no id matches, the index stays 0, and with duplicate ids the last match wins.
            case 0:
                VideoAdapter videoAdapter = (VideoAdapter) this.first;
                ModelVideo modelVideo = (ModelVideo) this.second;
                Uri uri = (Uri) this.third;
                ArrayList queue = new ArrayList();
                int i3 = 0;
                int i4 = 0;
                for (ModelVideo modelVideo2 : videoAdapter.videos) {
                    int i5 = i3 + 1;
                    Uri videoContentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, modelVideo2.getId());
                    queue.add(new QueueVideo(Objects.requireNonNull(videoContentUri.toString()), modelVideo2.getTitle(), modelVideo2.getDuration()));
                    if (modelVideo2.getId() == modelVideo.getId()) {
                        i4 = i3;
                    }
                    i3 = i5;
                }
                Intent intent = new Intent(videoAdapter.context, VideoPlayerActivity.class);
                intent.putExtra("url", uri.toString());
                intent.putExtra("title", modelVideo.getTitle());
                intent.putExtra("duration", modelVideo.getDuration());
                // The queue is saved in VideoQueueStore, and only the returned id is put in the
                // intent rather than the list itself.
                intent.putExtra("videoQueueId", VideoQueueStore.INSTANCE.save(queue));
                intent.putExtra("currentIndex", i4);
                intent.putExtra("video_type", "local_storage");
                intent.setFlags(268435456);
                videoAdapter.context.startActivity(intent);
                // Playback starts before the video is recorded as last and recent. Both records
                // are skipped when the adapter has no prefs.
                Prefs prefs = videoAdapter.prefs;
                if (prefs != null) {
                    prefs.savedlastVideo(modelVideo);
                }
                Prefs prefs2 = videoAdapter.prefs;
                if (prefs2 != null) {
                    prefs2.addToRecentVideos(modelVideo);
                    return;
                }
                return;
            // Hands the favorite toggle and the icon update to the adapter.
            case 1:
                ((VideoAdapter) this.first).toggleFavorite((ModelVideo) this.second, (ImageView) this.third);
                return;
            // Shares a one-element list holding only the clicked URI, then cancels the dialog.
            case 2:
                ArrayList arrayList = new ArrayList();
                arrayList.add((Uri) this.third);
                Share.INSTANCE.videos(arrayList, ((VideoAdapter) this.first).context);
                ((AppAlertDialog) this.second).cancel();
                return;
            // Replaces the activity's hidden groups with the set held in second. It then refreshes
            // the channel list for the currently selected group and dismisses the dialog.
            case 3:
                ChannelActivity activity = (ChannelActivity) this.first;
                LinkedHashSet hiddenGroups = (LinkedHashSet) this.second;
                AppAlertDialog alertDialog = (AppAlertDialog) this.third;
                activity.hiddenGroups.clear();
                activity.hiddenGroups.addAll(hiddenGroups);
                activity.refreshChannels(activity.selectedGroup);
                alertDialog.dismiss();
                return;
            // Empties the hidden-group set in first and redraws the group list. The clear button
            // is then disabled because nothing is left to clear.
            case 4:
                LinkedHashSet hiddenGroups2 = (LinkedHashSet) this.first;
                GroupListHolder holder = (GroupListHolder) this.second;
                MaterialButton clearButton = (MaterialButton) this.third;
                LinkedHashMap linkedHashMap = ChannelActivity.channelsByGroup;
                hiddenGroups2.clear();
                DispatchHolder groupAdapter = (DispatchHolder) holder.groupAdapter;
                // An unset groupAdapter throws an uninitialized-property exception instead of
                // redrawing.
                if (groupAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("groupAdapter");
                    throw null;
                }
                groupAdapter.notifyDataSetChanged();
                clearButton.setEnabled(false);
                return;
            // Builds the queue the same way as branch 0, but for VideoListAdapter. Counting uses
            // i, which starts at 0 from the top of onClick.
            case 5:
                VideoListAdapter listAdapter = (VideoListAdapter) this.first;
                ModelVideo modelVideo2 = (ModelVideo) this.second;
                Uri uri2 = (Uri) this.third;
                ArrayList queue2 = new ArrayList();
                int i7 = 0;
                for (Object obj : listAdapter.videos) {
                    int i8 = i + 1;
                    Uri videoContentUri2 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ((ModelVideo) obj).getId());
                    queue2.add(new QueueVideo(Objects.requireNonNull(videoContentUri2.toString()), ((ModelVideo) obj).getTitle(), ((ModelVideo) obj).getDuration()));
                    if (((ModelVideo) obj).getId() == modelVideo2.getId()) {
                        i7 = i;
                    }
                    i = i8;
                }
                Intent intent2 = new Intent(listAdapter.context, VideoPlayerActivity.class);
                intent2.putExtra("url", uri2.toString());
                intent2.putExtra("title", modelVideo2.getTitle());
                intent2.putExtra("duration", modelVideo2.getDuration());
                intent2.putExtra("videoQueueId", VideoQueueStore.INSTANCE.save(queue2));
                intent2.putExtra("currentIndex", i7);
                intent2.putExtra("video_type", "local_storage");
                intent2.setFlags(268435456);
                listAdapter.context.startActivity(intent2);
                Prefs prefs3 = listAdapter.prefs;
                if (prefs3 != null) {
                    prefs3.savedlastVideo(modelVideo2);
                }
                Prefs prefs4 = listAdapter.prefs;
                if (prefs4 != null) {
                    prefs4.addToRecentVideos(modelVideo2);
                    return;
                }
                return;
            case 6:
                VideoListAdapter listAdapter2 = (VideoListAdapter) this.first;
                ModelVideo video = (ModelVideo) this.second;
                ImageView imageView = (ImageView) this.third;
                // A true result selects the filled icon and the added-to-favourites message; false
                // selects the border icon and the removed message.
                boolean toggleFavorite = ((FavoritesManager) listAdapter2.favoritesManager.getValue()).toggleFavorite(video);
                // The icon update is skipped for a null view, but the toast still shows.
                if (imageView != null) {
                    imageView.setImageResource(toggleFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_border);
                }
                Context context = listAdapter2.context;
                Toast.makeText(context, context.getString(toggleFavorite ? R.string.added_to_favourites : R.string.removed_from_favourites), 0).show();
                return;
            case 7:
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add((Uri) this.third);
                Share.INSTANCE.videos(arrayList2, ((VideoListAdapter) this.first).context);
                ((AppAlertDialog) this.second).cancel();
                return;
            // Removes the channel from the fragment's favorites and saves the list. If the list
            // becomes empty, the filter falls back to ALL instead of staying on a favorites-only
            // view with nothing in it. The filter is then reapplied and the dialog dismissed.
            default:
                IptvFragment iptvFragment = (IptvFragment) this.first;
                PlaylistItem channel = (PlaylistItem) this.second;
                ChooserDialog2 alertDialog2 = (ChooserDialog2) this.third;
                ArrayList arrayList3 = iptvFragment.favoriteItems;
                arrayList3.remove(channel);
                iptvFragment.saveFavorites();
                if (arrayList3.isEmpty()) {
                    iptvFragment.filterMode = FilterMode.ALL;
                }
                iptvFragment.applyFilter();
                alertDialog2.dismiss();
                return;
        }
    }
}

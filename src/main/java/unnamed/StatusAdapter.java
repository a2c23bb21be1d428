package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The status grid: one square cell per status showing the document's thumbnail, with videos
 * marked. items is the list it was given, which the screen refills in place.
 */
public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {
    /**
     * Holds a raw list of Status by reference. After the screen refills it in place, a notify call
     * is needed for the grid to update.
     */
    public final List items;

    public StatusAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public final void onBindViewHolder(StatusHolder holder, int position) {
        Status status = (Status) items.get(position);
        // Half the screen's width: the grid has two columns.
        int size = holder.itemView.getResources().getDisplayMetrics().widthPixels / 2;
        // Only names ending in .mp4, in any letter case, count as video; for example, CLIP.MP4
        // does.
        boolean video = status.getName().toLowerCase(Locale.ROOT).endsWith(".mp4");
        Bitmap thumbnail = null;
        try {
            // A leading slash tells a file path apart from a content URI string.
            if (status.getImageUrl().startsWith("/")) {
                // A plain file path (the status folder scan, the saved reels): the file's own frame or picture.
                thumbnail = video ? ThumbnailUtils.createVideoThumbnail(status.getImageUrl(), MediaStore.Images.Thumbnails.MINI_KIND)
                        : ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(status.getImageUrl()), size, size);
            } else {
                // The provider is asked for about size by size pixels. The null cancellation
                // signal means the request cannot be aborted.
                thumbnail = DocumentsContract.getDocumentThumbnail(holder.itemView.getContext().getContentResolver(),
                        Uri.parse(status.getImageUrl()), new Point(size, size), null);
            }
        } catch (Exception e) {
            // A provider without thumbnails leaves the plain cell.
            Log.w("StatusAdapter", "No thumbnail: " + e);
        }
        // A null bitmap clears the cell, so a reused holder never keeps the previous status's
        // picture.
        holder.thumbnail.setImageBitmap(thumbnail);
        // This is set on every bind for the same reason: holders are reused across positions.
        holder.videoMark.setVisibility(video ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class StatusHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView videoMark;

        public StatusHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.statusThumbnail);
            this.videoMark = itemView.findViewById(R.id.statusVideoMark);
        }
    }
}

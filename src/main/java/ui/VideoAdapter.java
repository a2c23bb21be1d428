package ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.activity.VideoPlayerActivity;

import java.util.ArrayList;

import media.VideoItem;

/**
 * A folder's videos: one row per video with its title and length (as the player shows times); a tap plays the video
 * from its MediaStore URI in the player.
 */
public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    public final Context context;
    public final ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        // Keeps the caller's list, not a copy. Later changes to it need notify calls to show.
        this.videos = videos;
    }

    @Override
    public final VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public final void onBindViewHolder(VideoHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.duration.setText(VideoPlayerActivity.formatTime(video.getDuration()));
        holder.itemView.setOnClickListener(view -> context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .putExtra("url", ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getId()).toString())
                .putExtra("title", video.getTitle())
                .putExtra("duration", video.getDuration())
                .putExtra("video_type", "local_storage")));
    }

    @Override
    public final int getItemCount() {
        return videos.size();
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView duration;

        public VideoHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.videoTitle);
            this.duration = itemView.findViewById(R.id.videoDuration);
        }
    }
}

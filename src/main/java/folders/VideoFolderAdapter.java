package folders;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;
import com.gartanex.exoplayer.model.VideoFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder grid: one tile per folder with its name, video count and size. allFolders is every
 * folder found; the tiles show the list last given to updateFolders.
 */
public final class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderHolder> {
    public final FolderItemCallback onFolderClick;
    public List allFolders = new ArrayList();
    public List folders = new ArrayList();

    public VideoFolderAdapter(FolderItemCallback onFolderClick) {
        this.onFolderClick = onFolderClick;
    }

    /**
     * Keeps the given list itself, not a copy, and leaves allFolders untouched.
     * notifyDataSetChanged rebinds every tile.
     */
    public final void updateFolders(List folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public final FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vfolder, parent, false));
    }

    @Override
    public final void onBindViewHolder(FolderHolder holder, int position) {
        VideoFolder folder = (VideoFolder) folders.get(position);
        holder.name.setText(folder.getName());
        // Formatter picks the size unit, for example 1.5 MB. The count text is built by plain
        // concatenation.
        holder.count.setText(folder.getCount() + " videos, " + Formatter.formatShortFileSize(holder.itemView.getContext(), folder.getSize()));
        // The listener is set again on each bind, so a recycled tile opens the folder now bound to
        // it, not the one it showed before.
        holder.itemView.setOnClickListener(view -> onFolderClick.invoke(folder));
    }

    @Override
    public final int getItemCount() {
        return folders.size();
    }

    public static final class FolderHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView count;

        public FolderHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.folderName);
            this.count = itemView.findViewById(R.id.folderCount);
        }
    }
}

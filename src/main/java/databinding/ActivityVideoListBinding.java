package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;

import unnamed.ViewLookup;

/**
 * The folder details screen's views, kept once its layout is inflated.
 */
public final class ActivityVideoListBinding {
    public final LinearLayout root;
    public final TextView albumTitle;
    public final RecyclerView videoList;
    public final View backButton;

    public ActivityVideoListBinding(LinearLayout root, TextView albumTitle, RecyclerView videoList, View backButton) {
        this.root = root;
        this.albumTitle = albumTitle;
        this.videoList = videoList;
        this.backButton = backButton;
    }

    public static ActivityVideoListBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes take effect only when it is added
        // to a container.
        View root = inflater.inflate(R.layout.activity_video_list, null, false);
        // Each cast must match the view type in activity_video_list; a mismatch throws at inflate
        // time.
        return new ActivityVideoListBinding((LinearLayout) root, (TextView) ViewLookup.findChildById(R.id.albumTitle, root),
                (RecyclerView) ViewLookup.findChildById(R.id.videoList, root), ViewLookup.findChildById(R.id.backButton, root));
    }
}

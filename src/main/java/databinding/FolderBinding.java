package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

/**
 * The folder screen's views, kept once its layout is inflated.
 */
public final class FolderBinding {
    public final ConstraintLayout root;
    public final TextView appBarView;
    public final EditText editText;
    public final SeekBar progress;
    public final MaterialCardView resumeWindow;
    public final RecyclerView rvFolders;
    public final ImageView summary;
    public final TextView title;

    /**
     * Nothing is looked up or inflated here; each view is passed in already found and kept as
     * given.
     */
    public FolderBinding(ConstraintLayout root, TextView appBarView, EditText editText, SeekBar progress, MaterialCardView resumeWindow,
            RecyclerView rvFolders, ImageView summary, TextView title) {
        this.root = root;
        this.appBarView = appBarView;
        this.editText = editText;
        this.progress = progress;
        this.resumeWindow = resumeWindow;
        this.rvFolders = rvFolders;
        this.summary = summary;
        this.title = title;
    }
}

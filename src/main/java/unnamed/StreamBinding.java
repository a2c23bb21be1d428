package unnamed;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The stream screen's views, kept once its layout is inflated.
 */
public final class StreamBinding {
    /**
     * All views are taken once after inflation and kept for the screen's life. None is
     * null-checked here.
     */
    public final RelativeLayout root;
    public final LinearLayout backButton;
    public final ImageView doneButton;
    public final EditText urlInput;
    public final RecyclerView urlList;

    public StreamBinding(RelativeLayout root, LinearLayout backButton, ImageView doneButton, EditText urlInput, RecyclerView urlList) {
        this.root = root;
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.urlInput = urlInput;
        this.urlList = urlList;
    }
}

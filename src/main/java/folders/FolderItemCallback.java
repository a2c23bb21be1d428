package folders;

import android.content.Intent;

import com.gartanex.exoplayer.activity.Folder_Details;
import com.gartanex.exoplayer.model.VideoFolder;
import com.gartanex.exoplayer.ui.folder.FolderFragment;

/**
 * Folder tile taps. Kinds: 0 opens that folder's videos (Folder_Details, "albumName" = the
 * folder's name).
 */
public final class FolderItemCallback {
    public final int kind;
    public final FolderFragment fragment;

    public FolderItemCallback(int kind, FolderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Only kind 0 acts; any other kind ignores the tap. The extra carries the folder's name, not
     * its path.
     */
    public final void invoke(VideoFolder folder) {
        switch (kind) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireContext(), Folder_Details.class).putExtra("albumName", folder.getName()));
                return;
        }
    }
}

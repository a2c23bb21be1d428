package folders;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartanex.exoplayer.model.VideoFolder;
import com.gartanex.exoplayer.ui.folder.FolderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The folder screen's search field: shows the folders whose name holds the typed text, ignoring
 * case; an empty field shows them all.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final FolderFragment fragment;

    public SearchTextWatcher(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // Both sides are lowercased with Locale.ROOT, so matching doesn't change with the device
        // language. An empty query is contained in every name, so all folders show.
        String query = text.toString().toLowerCase(Locale.ROOT);
        List result = new ArrayList();
        for (Object folder : fragment.adapter.allFolders) {
            if (((VideoFolder) folder).getName().toLowerCase(Locale.ROOT).contains(query)) {
                result.add(folder);
            }
        }
        // Filters allFolders rather than the shown list, so deleting characters widens the result
        // again.
        fragment.adapter.updateFolders(result);
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartanex.exoplayer.R;

import java.util.ArrayList;

/**
 * The saved stream URLs, one row each: tapping the row and its delete control go to the two
 * handlers with the row's URL. urls is the list it was given, which the screen changes in place.
 */
public final class UrlAdapter extends RecyclerView.Adapter<UrlAdapter.UrlHolder> {
    public final ArrayList urls;
    public final UrlActionHandler onClick;
    public final UrlActionHandler onDelete;

    public UrlAdapter(ArrayList urls, UrlActionHandler onClick, UrlActionHandler onDelete) {
        this.urls = urls;
        this.onClick = onClick;
        this.onDelete = onDelete;
    }

    @Override
    public final UrlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false: the RecyclerView adds the row itself.
        return new UrlHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_url, parent, false));
    }

    @Override
    public final void onBindViewHolder(UrlHolder holder, int position) {
        // The list is raw, so each element is cast; it holds only URL strings.
        String url = (String) urls.get(position);
        holder.urlText.setText(url);
        // Each bind captures this row's URL, so a tap acts on the right URL even after removals
        // shift the positions.
        holder.itemView.setOnClickListener(view -> onClick.invoke(url));
        holder.deleteButton.setOnClickListener(view -> onDelete.invoke(url));
    }

    @Override
    public final int getItemCount() {
        // Reads the shared list live, so the screen's changes show after its notify calls.
        return urls.size();
    }

    public static final class UrlHolder extends RecyclerView.ViewHolder {
        public final TextView urlText;
        public final TextView deleteButton;

        public UrlHolder(View itemView) {
            super(itemView);
            this.urlText = itemView.findViewById(R.id.urlText);
            // The delete control is looked up as a TextView.
            this.deleteButton = itemView.findViewById(R.id.urlDelete);
        }
    }
}

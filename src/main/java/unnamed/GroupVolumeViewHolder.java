/*
 * Holds the views of one route row in a group volume list. The row's mute button and volume slider
 * go to the base holder along with the controller's dialog, and the holder keeps the route name
 * label and the row height in pixels.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteVolumeSlider;

import com.gartanex.exoplayer.R;

public final class GroupVolumeViewHolder extends VolumeViewHolder {
    public final TextView routeNameView;
    public final int itemHeight;
    public final GroupVolumeController owner;

    public GroupVolumeViewHolder(GroupVolumeController pGroupVolumeController, View pView) {
        super(pGroupVolumeController.dialog, pView,
                (ImageButton) pView.findViewById(R.id.mr_cast_mute_button),
                (MediaRouteVolumeSlider) pView.findViewById(R.id.mr_cast_volume_slider));
        this.owner = pGroupVolumeController;
        this.routeNameView = (TextView) pView.findViewById(R.id.mr_group_volume_route_name);
        Resources resources = pGroupVolumeController.dialog.context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        TypedValue typedValue = new TypedValue();
        // The dimension is read through TypedValue and converted with the current display metrics.
        // The int cast then drops any fraction, so 47.9 pixels becomes 47.
        resources.getValue(R.dimen.mr_dynamic_volume_group_list_item_height, typedValue, true);
        itemHeight = (int) typedValue.getDimension(displayMetrics);
    }
}

/*
 * One click listener class serves several views. The int chosen at construction picks the branch
 * of onClick that runs, and the two stored objects are cast to whatever that branch expects. Most
 * branches hand the second object to a callback held by the first. The others open a web search
 * and dismiss a dialog, forward the click to another listener and then dismiss, or launch
 * FullMediaActivity with the status list and the holder's position. If type and objects don't
 * match, the failure is a ClassCastException at click time, not at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartanex.exoplayer.activity.FullMediaActivity;
import com.gartanex.exoplayer.fragment.IptvFragment;
import com.gartanex.exoplayer.model.ModelVideo;
import com.gartanex.exoplayer.model.VideoFolder;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 5 have their own case, and any other value falls to the default folder branch.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public ClickDispatcher(int i3 , Object obj , Object obj2) {
        this.type = i3;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i3 = this.type;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i3) {
            case 0:
                DispatchHolder dispatchHolder = (DispatchHolder) obj2;
                Payload payload = (Payload) obj;
                dispatchHolder.callback.invoke(payload);
                return;
            case 1:
                IptvFragment iptvFragment = (IptvFragment) obj2;
                ChooserDialog2 chooserDialog2 = (ChooserDialog2) obj;
                // ACTION_VIEW lets any app that handles web links open the search before the
                // chooser dialog closes.
                Uri parse = Uri.parse("https://www.google.com/search?q=how+to+find+iptv+m3u+playlist");
                iptvFragment.startActivity(new Intent("android.intent.action.VIEW", parse));
                chooserDialog2.dismiss();
                return;
            case 2:
                ClickHandlerHolder clickHandlerHolder = (ClickHandlerHolder) obj2;
                ModelVideo video = (ModelVideo) obj;
                ((Callback) clickHandlerHolder.clickCallback).invoke(video);
                return;
            case 3:
                ViewHolderAction viewHolderAction = (ViewHolderAction) obj2;
                ((View.OnClickListener) obj).onClick(view);
                viewHolderAction.dispatchDismiss(1);
                return;
            case 4:
                StatusViewHolder statusViewHolder = (StatusViewHolder) obj2;
                StatusData statusData = (StatusData) obj;
                Context context = statusViewHolder.itemView.getContext();
                Intent intent = new Intent(context, FullMediaActivity.class);
                // A new ArrayList is built from statusData.statusList and put as the extra.
                intent.putExtra("statusList", new ArrayList(statusData.statusList));
                intent.putExtra("position", statusViewHolder.getPosition());
                intent.putExtra("video_type", "whats_app_status");
                context.startActivity(intent);
                return;
            case 5:
                ListenerHolder3 listenerHolder3 = ( ListenerHolder3 ) obj2;
                String audioPath = (String) obj;
                ((StringCallback) listenerHolder3.pathCallback).invoke(audioPath);
                return;
            default:
                // This branch handles every type not matched above, not only 6.
                ListenerHolder3 listenerHolder32 = ( ListenerHolder3 ) obj2;
                VideoFolder folder = (VideoFolder) obj;
                ((Callback) listenerHolder32.folderCallback).invoke(folder);
                return;
        }
    }
}

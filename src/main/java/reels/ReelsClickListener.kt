package reels

import android.view.View
import com.gartanex.exoplayer.ui.reels.ReelsFragment

/**
 * The reels screen's buttons. With the view model, the load button: fetches the typed post link.
 * Without, the _reel image beside the link: clears it.
 */
class ReelsClickListener(val viewModel: ReelsViewModel?, val fragment: ReelsFragment) : View.OnClickListener {
    constructor(fragment: ReelsFragment) : this(null, fragment)

    override fun onClick(v: View) {
        // Nothing happens once the view is gone.
        val link = fragment.binding?.editInsta ?: return
        if (viewModel == null) {
            link.setText("")
        } else {
            // Trimmed so that spaces pasted around the link don't reach the request.
            fragment.fetchFeed(link.text.toString().trim())
        }
    }
}

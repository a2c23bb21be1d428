package binding

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** The views of the fragment_reels layout: the typed post link and the grid of saved reels. */
class ReelsBinding(
    root: NestedScrollView, reel: ImageView, val editInsta: EditText, loadInstaBtn: TextView, val reelsList: RecyclerView
)

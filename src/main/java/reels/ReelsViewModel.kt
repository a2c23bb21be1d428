package reels

import androidx.lifecycle.ViewModel

/** The reels screen's view model; the screen keeps no state in it. */
class ReelsViewModel : ViewModel()

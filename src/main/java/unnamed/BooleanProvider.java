package unnamed;

import com.gartanex.exoplayer.activity.VideoPlayerActivity;

/**
 * The player screen's playlist, as the controller asks for it. Kinds: 4 whether a next item
 * exists, 0 whether a previous item exists, 2 moves to the next item and 3 to the previous one
 * (each returns whether it moved).
 */
public final class BooleanProvider {
    public final VideoPlayerActivity activity;
    public final int kind;

    public BooleanProvider(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final Object invoke() {
        VideoPlayerActivity activity = this.activity;
        // Example: with 5 items, index 4 has no next and index 0 has no previous. A null list has
        // neither.
        boolean hasNext = activity.videoList != null && activity.currentIndex < activity.videoList.size() - 1;
        boolean hasPrevious = activity.videoList != null && activity.currentIndex > 0;
        switch (kind) {
            case 0:
                return hasPrevious;
            case 2:
                if (!hasNext) return false;
                activity.currentIndex++;
                activity.loadCurrentVideo();
                return true;
            case 3:
                if (!hasPrevious) return false;
                activity.currentIndex--;
                activity.loadCurrentVideo();
                return true;
            case 4:
                return hasNext;
        }
        // Unknown kinds answer false. The Booleans are boxed because invoke returns Object.
        return false;
    }
}

package unnamed;

import java.io.Serializable;

/**
 * One entry of the player's playlist.
 */
public final class VideoItem implements Serializable {
    /**
     * Serializable so items can travel in an intent or a bundle; fields are fixed once built.
     */
    public final String url;
    public final String title;
    public final long duration;

    public VideoItem(String url, String title, long duration) {
        this.url = url;
        this.title = title;
        this.duration = duration;
    }
}

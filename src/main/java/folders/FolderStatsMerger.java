package folders;

import com.gartanex.exoplayer.model.VideoFolder;

/**
 * Adds one video of the given size to its folder's entry, making the entry on the folder's first
 * video.
 */
public final class FolderStatsMerger {
    public final long size;
    public final String path;
    public final String name;

    public FolderStatsMerger(long size, String path, String name) {
        this.size = size;
        this.path = path;
        this.name = name;
    }

    /**
     * The key is unused. A null entry starts at one video. Example: an entry of 2 videos and 300
     * bytes plus a 100-byte video gives 3 and 400.
     */
    public final Object merge(Object key, Object entry) {
        if (entry == null) {
            return new VideoFolder(name, path, 1, size);
        }
        VideoFolder folder = (VideoFolder) entry;
        return new VideoFolder(name, path, folder.getCount() + 1, folder.getSize() + size);
    }
}

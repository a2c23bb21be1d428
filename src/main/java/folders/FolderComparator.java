package folders;

import com.gartanex.exoplayer.model.VideoFolder;

import java.util.Comparator;

/**
 * Orders the folder tiles by folder name, ignoring case.
 */
public final class FolderComparator implements Comparator<VideoFolder> {
    @Override
    public final int compare(VideoFolder first, VideoFolder second) {
        // Names that differ only in case compare as equal, so their relative order is left to the
        // sort.
        return String.CASE_INSENSITIVE_ORDER.compare(first.getName(), second.getName());
    }
}

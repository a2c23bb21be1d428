package statuslist;

import java.io.File;
import java.io.FilenameFilter;

/** Picks a folder's status files. Kind 1, the status folders: names ending in ".jpg" or ".mp4". */
public final class StatusFileFilter implements FilenameFilter {
    public final int kind;

    public StatusFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // The match is case-sensitive, so names ending in .JPG or .MP4 are not picked.
        return name.endsWith(".jpg") || name.endsWith(".mp4");
    }
}

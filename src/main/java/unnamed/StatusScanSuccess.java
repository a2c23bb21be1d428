package unnamed;

import java.util.ArrayList;

/**
 * A scan that found media: the statuses, each once, in the order found.
 */
public final class StatusScanSuccess implements StatusResult {
    /**
     * A raw list of statuses, kept as given and not copied here.
     */
    public final ArrayList statuses;

    public StatusScanSuccess(ArrayList statuses) {
        this.statuses = statuses;
    }
}

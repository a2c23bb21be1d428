package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Playlists too large for an intent, kept in the process under an id that the intent carries
 * ("videoQueueId"). Readers and writers lock INSTANCE.
 */
public final class VideoQueueRegistry {
    public static final VideoQueueRegistry INSTANCE = new VideoQueueRegistry();
    /**
     * A plain HashMap: every access must hold the INSTANCE lock.
     */
    public static final Map<String, ArrayList<VideoItem>> queues = new HashMap<>();

    private VideoQueueRegistry() {
    }

    /** Registers the list and returns its new id. */
    public String save(ArrayList<VideoItem> list) {
        // A random UUID makes a clash with an existing id practically impossible.
        String id = UUID.randomUUID().toString();
        synchronized (INSTANCE) {
            // The list is stored as given; later changes by the caller show to readers.
            queues.put(id, list);
        }
        return id;
    }
}

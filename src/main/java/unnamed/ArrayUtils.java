package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Kotlin-style collection helpers for the Java screens.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Adds every element of source into destination, and returns destination. */
    public static Collection addAllTo(Collection source, Collection destination) {
        destination.addAll(source);
        return destination;
    }

    /** The element at index, or null when the index is outside the list. */
    public static Object getOrNull(int index, List list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}

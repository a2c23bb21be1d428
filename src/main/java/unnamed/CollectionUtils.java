package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Kotlin-style list helpers for the Java screens.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static List listOf(Object[] elements) {
        return Arrays.asList(elements);
    }

    /** The iterable's size when it is a collection, else the given default. */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}

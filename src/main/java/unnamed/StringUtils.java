package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin string functions (kotlin.text) for the Java screens.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /**
     * Kotlin's split(delimiters, ignoreCase, limit) with its default-argument mask: bit 2 set
     * leaves ignoreCase at its default (false), bit 4 set leaves limit at its default (0). A
     * caller that clears bit 2 passed ignoreCase, and the only value worth passing is true.
     */
    public static List<String> split(CharSequence text, String[] delimiters, int defaultMask) {
        return StringsKt.split(text, delimiters, (defaultMask & 2) == 0, 0);
    }
}

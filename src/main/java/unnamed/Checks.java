package unnamed;

import kotlin.UninitializedPropertyAccessException;

/**
 * Kotlin-style checks used by the screens written in Java.
 */
public final class Checks {
    private Checks() {
    }

    /** Always throws; callers follow it with "throw null" for the compiler. */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}

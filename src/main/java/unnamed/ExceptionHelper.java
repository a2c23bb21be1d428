package unnamed;

/**
 * Throw helpers for the hand-written view bindings and their callers.
 */
public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    /**
     * This always throws. Because the return type is void, callers still need their own exit after
     * the call.
     */
    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}

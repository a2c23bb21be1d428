package unnamed;

/**
 * The one in-app update component of the process, made by its first user.
 */
public final class UpdateComponentHolder {
    /**
     * Null until set; a test may set its own and clears it afterwards.
     */
    public static UpdateComponent instance;

    private UpdateComponentHolder() {
    }
}

package unnamed;

/**
 * The main screen's companion; it holds nothing.
 */
public final class MainActivityCompanion {
}

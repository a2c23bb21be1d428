/*
 * Declares an interface extending AccessibilityHelper with no members of its own.
 */
package unnamed;

public interface ContentScrollable extends AccessibilityHelper {
}

/*
 * Declares an abstract subtype of RecyclerAdapterBase that adds no members of its own.
 */
package unnamed;

public abstract class AbstractSelectionHandler extends RecyclerAdapterBase {
}

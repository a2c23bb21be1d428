/*
 * Declares an abstract callback that takes one untyped value through perform.
 */
package unnamed;

public abstract class Action
{
    public abstract void perform(final Object value);
}

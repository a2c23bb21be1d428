/*
 * Declares an abstract factory that builds a FactoryProduct from a FactoryInput.
 */
package unnamed;

public abstract class Factory
{
   public abstract FactoryProduct create(final FactoryInput input);
}

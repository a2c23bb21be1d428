/*
 * Declares a one-method callback whose apply receives another Observer.
 */
package unnamed;

public interface Observer
{
    void apply(Observer observer);
}

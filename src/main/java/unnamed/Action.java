/*
 * Base for cloneable units of work; subclasses supply run().
 */
package unnamed;

public abstract class Action implements Cloneable
{
  public abstract void run();
}

/*
 * Only constructs and discards a ClipLifeCallback; the argument is not stored.
 */
package unnamed;

public final class CompatHelper{

  public CompatHelper(ScrollParentCompat scrollParentCompat) {
    new ClipLifeCallback();

  }
}

/*
 * Declares no members; it only extends NestedScrollingParentBase under another type name.
 */
package unnamed;

public interface ScrollParentCompat extends NestedScrollingParentBase {

}

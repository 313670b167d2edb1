// Stand-in for androidx.constraintlayout.core.widgets.ConstraintWidget (ConstraintLayout, not on
// Maven Central) under the name the fragments use: one laid-out widget (ItemState anchors a chain on it).
package unnamed;

public class ChildView {
}

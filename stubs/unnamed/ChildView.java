// Stand-in for androidx.constraintlayout.core.widgets.ConstraintWidget (ConstraintLayout, served,
// but not under the names app code calls) under the name the fragments use: one laid-out widget
// (ItemState anchors a chain on it).
package unnamed;

public class ChildView {
}

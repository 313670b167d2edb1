/*
 * A barrier helper for a linear constraint solver: it places one of its edges, chosen by
 * barrierSide, against the matching edges of its children. applyConstraints creates solver
 * variables for its own four anchors, then for each included child adds an inequality and an
 * equality linking that child's edge to the barrier edge. It finally collapses the barrier to zero
 * width or height and ties it to the edges of its widget field.
 */
package unnamed;

public final class BarrierConstraint extends ConstraintHelperBase {

    /**
     * Index into anchors, as arranged in applyConstraints: 0 left, 1 right, 2 top, 3 bottom. Any
     * other value makes applyConstraints stop once the variables exist.
     */
    public int barrierSide;

    /**
     * When false, only children whose allowsResolution returns true are constrained.
     */
    public boolean includeUnresolved;

    public int barrierMargin;

    {
        this.barrierSide = 0;
        this.includeUnresolved = true;
        this.barrierMargin = 0;
    }

    @Override
    public final boolean allowsResolution() {
        return true;
    }

    @Override
    public final void applyConstraints(ConstraintSystem c) {
        // Arranges the anchors so that barrierSide can index them directly.
        this.anchors[0] = this.left;
        this.anchors[2] = this.top;
        this.anchors[1] = this.right;
        this.anchors[3] = this.bottom;
        for (int i = 0; i < this.anchors.length; ++i) {
            WidgetAnchor anchor = this.anchors[i];
            anchor.solverVariable = c.createObjectVariable(anchor);
        }
        if (this.barrierSide < 0 || this.barrierSide >= 4) {
            return;
        }
        WidgetAnchor barrierAnchor = this.anchors[this.barrierSide];
        boolean hasMatchConstraintWidgets = false;
        // Looks for an included child with behaviour code 3 on the barrier's axis and both
        // opposite edges targeted; finding one keeps the equality strength at 4.
        for (int j = 0; j < this.count; ++j) {
            ChildView child = this.children[j];
            if ((this.includeUnresolved || child.allowsResolution())
                    && ((this.barrierSide == 0 || this.barrierSide == 1)
                    && child.behaviours[0] == 3 && child.left.target != null
                    && child.right.target != null
                    || (this.barrierSide == 2 || this.barrierSide == 3)
                    && child.behaviours[1] == 3
                    && child.top.target != null && child.bottom.target != null)) {
                hasMatchConstraintWidgets = true;
                break;
            }
        }
        boolean hasAnchors = left.isConnected() || this.right.isConnected();
        boolean hasVAnchors = this.top.isConnected() || this.bottom.isConnected();
        boolean done = false;
        // done is set only when no such child exists and the barrier has a connected anchor on its
        // own axis; done raises the strength of each child equality from 4 to 5.
        if (!hasMatchConstraintWidgets) {
            if (this.barrierSide == 0 && hasAnchors) {
                done = true;
            } else if (this.barrierSide == 2 && hasVAnchors) {
                done = true;
            } else if (this.barrierSide == 1 && hasAnchors) {
                done = true;
            } else if (this.barrierSide == 3 && hasVAnchors) {
                done = true;
            }
        }
        int strength = (done ? 5 : 4);
        for (int k = 0; k < this.count; ++k) {
            ChildView child = this.children[k];
            if (this.includeUnresolved || child.allowsResolution()) {
                ConstraintSolverVariable x2 = c.createObjectVariable(child.anchors[this.barrierSide]);
                child.anchors[this.barrierSide].solverVariable = x2;
                int margin = 0;
                // A child's margin counts only when that child's edge targets this barrier itself.
                if (child.anchors[this.barrierSide].target != null
                        && child.anchors[this.barrierSide].target.owner == this) {
                    margin = child.anchors[this.barrierSide].margin;
                }
                // Left and top barriers get a greater-than row using barrierMargin minus the child
                // margin; right and bottom barriers get a less-than row using barrierMargin plus
                // it. Each row has a slack variable of strength 0. Example: barrierMargin 8 and
                // child margin 3 give 5 for a left barrier and 11 for a right one.
                if (this.barrierSide == 0 || this.barrierSide == 2) {
                    SolverRow row = c.createRow();
                    ConstraintSolverVariable slack = c.createSlackVariable();
                    slack.strength = 0;
                    row.createGreaterThanRow(barrierAnchor.solverVariable, x2,
                            slack, this.barrierMargin - margin);
                    c.addConstraint(row);
                } else {
                    SolverRow row = c.createRow();
                    ConstraintSolverVariable slack = c.createSlackVariable();
                    slack.strength = 0;
                    row.createLessThanRow(barrierAnchor.solverVariable, x2,
                            slack, this.barrierMargin + margin);
                    c.addConstraint(row);
                }
                // Also pulls the barrier edge toward each child edge at the strength chosen above.
                c.addEquality(barrierAnchor.solverVariable, x2, this.barrierMargin + margin,
                        strength);
            }
        }
        // Sets the opposite edge equal to the barrier edge at strength 8, which gives zero
        // thickness, then links the barrier edge to the widget's edges at strengths 4 and 0.
        if (this.barrierSide == 0) {
            c.addEquality(this.right.solverVariable, this.left.solverVariable, 0, 8);
            c.addEquality(this.left.solverVariable, this.widget.right.solverVariable, 0, 4);
            c.addEquality(this.left.solverVariable, this.widget.left.solverVariable, 0, 0);
        } else if (this.barrierSide == 1) {
            c.addEquality(this.left.solverVariable, this.right.solverVariable, 0, 8);
            c.addEquality(this.left.solverVariable, this.widget.left.solverVariable, 0, 4);
            c.addEquality(this.left.solverVariable, this.widget.right.solverVariable, 0, 0);
        } else if (this.barrierSide == 2) {
            c.addEquality(this.bottom.solverVariable, this.top.solverVariable, 0, 8);
            c.addEquality(this.top.solverVariable, this.widget.bottom.solverVariable, 0, 4);
            c.addEquality(this.top.solverVariable, this.widget.top.solverVariable, 0, 0);
        } else if (this.barrierSide == 3) {
            c.addEquality(this.top.solverVariable, this.bottom.solverVariable, 0, 8);
            c.addEquality(this.top.solverVariable, this.widget.top.solverVariable, 0, 4);
            c.addEquality(this.top.solverVariable, this.widget.bottom.solverVariable, 0, 0);
        }
    }

    @Override
    public final String toString() {
        // Lists the debug names of the first count children, separated by commas, as in "[Barrier]
        // b {a, c}".
        String representation = "[Barrier] " + this.debugName + " {";
        for (int i = 0; i < this.count; ++i) {
            ChildView child = this.children[i];
            if (i > 0) {
                representation += ", ";
            }
            representation += child.debugName;
        }
        representation += "}";
        return representation;
    }
}

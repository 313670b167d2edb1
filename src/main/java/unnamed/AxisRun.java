/*
 * Base for one axis of a child's layout. Each run owns a Dimension plus start and end
 * DependencyNodes and links them into a dependency graph with other runs' nodes. The static
 * helpers map a ConstraintAnchor's target to the matching node on the target child's runs. connect
 * and connectToDimension record a link in both directions. resolveBetween turns two resolved
 * targets plus margins into a size and position, while subclasses supply the remaining solving
 * steps.
 */
package unnamed;

public abstract class AxisRun implements RunListener {
    public final Dimension dimension = new Dimension(this);
    public int dimMode;

    public boolean resolved;
    public int matchMode;

    public int level;
    public int offset;
    public PathSolver pathSolver;
    public ChildView parent;
    public final DependencyNode startAnchor = new DependencyNode(this);
    public final DependencyNode endAnchor = new DependencyNode(this);


    public AxisRun(ChildView childView) {
        this.level = 1;
        this.offset = 0;
        this.resolved = false;
        this.parent = childView;
    }

    /**
     * The dependent gets the target and the offset, and the target records the dependent. A second
     * call overwrites the offset.
     */
    public static void connect(DependencyNode dependencyNode, DependencyNode dependencyNode2, int offset) {
        dependencyNode.targets.add(dependencyNode2);
        dependencyNode.offset = offset;
        dependencyNode2.dependents.add(dependencyNode);
    }

    public static DependencyNode getTargetAnchor(ConstraintAnchor constraintAnchor) {
        ConstraintAnchor target = constraintAnchor.target;
        if (target == null) {
            return null;
        }
        // Ordinals 1 to 4 pick the start or end node of the target child's horizontal or vertical
        // run, and 5 picks its vertical baseline. A missing target or any other ordinal gives
        // null.
        int ordinal = target.type.ordinal();
        ChildView childView = target.owner;
        if (ordinal == 1) {
            return childView.horizontal.startAnchor;
        }
        if (ordinal == 2) {
            return childView.vertical.startAnchor;
        }
        if (ordinal == 3) {
            return childView.horizontal.endAnchor;
        }
        if (ordinal == 4) {
            return childView.vertical.endAnchor;
        }
        if (ordinal != 5) {
            return null;
        }
        return childView.vertical.baseline;
    }

    public static DependencyNode getAnchorOf(ConstraintAnchor constraintAnchor, int orientation) {
        ConstraintAnchor target = constraintAnchor.target;
        if (target == null) {
            return null;
        }
        ChildView childView = target.owner;
        // Unlike getTargetAnchor, the run here comes from the orientation argument. Ordinals 1 or
        // 2 map to its start and 3 or 4 to its end; any other ordinal gives null.
        AxisRun axisRun = orientation == 0 ? childView.horizontal : childView.vertical;
        int ordinal = target.type.ordinal();
        if (ordinal != 1 && ordinal != 2) {
            if (ordinal != 3 && ordinal != 4) {
                return null;
            }
            return axisRun.endAnchor;
        }
        return axisRun.startAnchor;
    }

    public final void connectToDimension(DependencyNode dependencyNode, DependencyNode dependencyNode2, int flags, Dimension dimension) {
        // The node waits on dependencyNode2 and on this run's own dimension, and it keeps flags
        // and the given dimension. It is registered as a dependent of dependencyNode2 and of that
        // given dimension.
        dependencyNode.targets.add(dependencyNode2);
        dependencyNode.targets.add(this.dimension);
        dependencyNode.flags = flags;
        dependencyNode.dimension = dimension;
        dependencyNode2.dependents.add(dependencyNode);
        dimension.dependents.add(dependencyNode);
    }

    public abstract void updateDimension();
    public abstract void applyConstraints();
    public abstract void updateState();

    // Applies the parent's match-constraint minimum, then its maximum when one is set.
    public final int clampSize(int size, int orientation) {
        // A max of 0 or less means no cap. For example, minWidth 50, maxWidth 200 and size 300
        // give max(50, 300) = 300, then min(200, 300) = 200.
        if (orientation == 0) {
            int maxWidth = this.parent.maxWidth;
            int max = Math.max(this.parent.minWidth, size);
            return maxWidth > 0 ? Math.min(maxWidth, max) : max;
        }
        int maxHeight = this.parent.maxHeight;
        int max = Math.max(this.parent.minHeight, size);
        return maxHeight > 0 ? Math.min(maxHeight, max) : max;
    }

    public long getSolvedValue() {
        Dimension dimension = this.dimension;
        // An unresolved dimension reads as 0, the same as a resolved size of 0.
        if (dimension.resolved) {
            return dimension.value;
        } else {
            return 0;
        }
    }

    public abstract boolean isSolved();

    // Resolves the dimension and the start/end positions once both anchor targets are known.
    public final void resolveBetween(ConstraintAnchor startConstraintAnchor, ConstraintAnchor endConstraintAnchor, int orientation) {
        DependencyNode startTarget = getTargetAnchor(startConstraintAnchor);
        DependencyNode endTarget = getTargetAnchor(endConstraintAnchor);
        // Nothing happens until both targets have values. Both anchors must have targets that map
        // to nodes, because the results are read directly.
        if (startTarget.resolved && endTarget.resolved) {
            int startPos = startTarget.value + startConstraintAnchor.getMargin();
            int endPos = endTarget.value - endConstraintAnchor.getMargin();
            int span = endPos - startPos;
            Dimension dimension = this.dimension;
            // Only a dimMode 3 run that is still unsized computes its size here, according to
            // matchMode. Mode 0 fills the span, and 1 takes the clamped sizeHint capped at the
            // span. Mode 2 takes a rounded percent of the reference child's size, and 3 multiplies
            // or divides the other axis by dimensionRatio.
            if (!dimension.resolved && this.dimMode == 3) {
                int mode = this.matchMode;
                if (mode == 0) {
                    dimension.resolve(clampSize(span, orientation));
                } else if (mode == 1) {
                    dimension.resolve(Math.min(clampSize(dimension.sizeHint, orientation), span));
                } else if (mode == 2) {
                    ChildView childView = this.parent;
                    ChildView reference = childView.referenceChild;
                    if (reference != null) {
                        Dimension referenceDimension = (orientation == 0 ? reference.horizontal : reference.vertical).dimension;
                        if (referenceDimension.resolved) {
                            // For example, a reference width of 400 and a horizontalPercent of
                            // 0.25 give (int)(100 + 0.5) = 100 before clamping.
                            dimension.resolve(clampSize((int) ((referenceDimension.value * (orientation == 0 ? childView.horizontalPercent : childView.verticalPercent)) + 0.5f), orientation));
                        }
                    }
                } else if (mode == 3) {
                    ChildView childView = this.parent;
                    AxisRun horizontal = childView.horizontal;
                    // The ratio is skipped when both axes are dimMode 3 with matchMode 3.
                    // Otherwise, ratio 2 and width 300 give a vertical size of (int)(150 + 0.5) =
                    // 150, or height 300 gives a width of 600.
                    if (horizontal.dimMode != 3 || horizontal.matchMode != 3 || childView.vertical.dimMode != 3 || childView.vertical.matchMode != 3) {
                        AxisRun otherRun = orientation == 0 ? childView.vertical : horizontal;
                        Dimension otherDimension = otherRun.dimension;
                        if (otherDimension.resolved) {
                            float ratio = childView.dimensionRatio;
                            dimension.resolve(orientation == 1 ? (int) ((otherDimension.value / ratio) + 0.5f) : (int) ((ratio * otherDimension.value) + 0.5f));
                        }
                    }
                }
            }
            // While the size is unknown, the start and end positions stay unset.
            if (!dimension.resolved) {
                return;
            }
            int size = dimension.value;
            if (size == span) {
                this.startAnchor.resolve(startPos);
                this.endAnchor.resolve(endPos);
                return;
            }
            ChildView owner = this.parent;
            float bias = orientation == 0 ? owner.horizontalBias : owner.verticalBias;
            // When both anchors target the same node, the margins are dropped and the run is
            // centered on that node. For example, value 100 and size 40 give start (int)(100.5 -
            // 20) = 80 and end 120.
            if (startTarget == endTarget) {
                startPos = startTarget.value;
                endPos = endTarget.value;
                bias = 0.5f;
            }
            // The free space is split by bias. For example, start 0, end 100, size 40 and bias 0.5
            // give (int)(0.5 + 60 * 0.5) = 30, and the end becomes 70.
            this.startAnchor.resolve((int) ((startPos + 0.5f) + (((endPos - startPos) - size) * bias)));
            this.endAnchor.resolve(this.startAnchor.value + dimension.value);
        }
    }
}

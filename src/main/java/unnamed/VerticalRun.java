/*
 * Resolves the vertical position and height of one child widget as a set of dependency nodes:
 * start, end, baseline and the inherited dimension. updateDimension wires these nodes to the
 * parent's, the anchor targets' and the horizontal run's nodes, or fixes them at once when the
 * height is already known. apply later fills in the height and positions that are still missing
 * once linked nodes have values. applyConstraints copies the resolved top onto the widget's y.
 * updateState and resetNodes clear the nodes before another pass.
 */
package unnamed;

import java.util.ArrayList;

public final class VerticalRun extends ConstraintWidget {
    /**
     * Holds the widget's baseline. It either follows the start node at the widget's
     * baselineDistance or, when only the baseline is constrained, drives the start node.
     */
    public final DependencyNode baseline = new DependencyNode(this);
    /**
     * Created in updateDimension only when the widget has a baseline. It is passed as the
     * dimension when baseline or start links go through connectToDimension, and stays null
     * otherwise.
     */
    public BaselineDimension helper = null;

    public VerticalRun(ChildView widget) {
        super(widget);
        startAnchor.type = 6;
        endAnchor.type = 7;
        baseline.type = 8;
        offset = 1;
    }

    /**
     * Fills in what updateDimension left open, using values now present on linked nodes. It
     * returns early once start, end and height are all known.
     */
    @Override
    public final void apply(RunListener dependencyGraph) {
        // Unless the level's ordinal is 3, height and positions are resolved here; with ordinal 3
        // the code skips to the end and resolves between the widget's top and bottom anchors
        // instead.
        if (StringUtils.ordinalOf(level) != 3) {
            Dimension dimension = this.dimension;
            // With the height unknown and dimMode 3, heightMatchMode 2 takes a share of the
            // parent's height and 3 follows the horizontal size; any other match mode is left to
            // the steps below.
            if (dimension.ready && !dimension.hasValue && dimMode == 3) {
                ChildView widget = parent;
                int matchType = widget.heightMatchMode;
                if (matchType != 2) {
                    if (matchType == 3) {
                        DependencyNode horizontalDimension = widget.horizontalRun.dimension;
                        if (horizontalDimension.hasValue) {
                            // height follows the horizontal dimension through the ratio
                            int ratioSide = widget.ratioSide;
                            int size;
                            // Example with horizontal value 200 and ratio 2: side -1 or 1 gives
                            // 200 / 2 + 0.5 = 100.5, cut to 100; side 0 gives 400; any other side
                            // gives 0. The added 0.5 rounds non-negative results to the nearest
                            // integer.
                            if (ratioSide == -1) {
                                size = (int) (horizontalDimension.value / widget.ratio + 0.5f);
                            } else if (ratioSide == 0) {
                                size = (int) (horizontalDimension.value * widget.ratio + 0.5f);
                            } else if (ratioSide == 1) {
                                size = (int) (horizontalDimension.value / widget.ratio + 0.5f);
                            } else {
                                size = 0;
                            }
                            dimension.resolve(size);
                        }
                    }
                } else {
                    ChildView parentWidget = widget.parentWidget;
                    if (parentWidget != null) {
                        DependencyNode parentDimension = parentWidget.verticalRun.dimension;
                        if (parentDimension.hasValue) {
                            // Example: a parent height of 500 and heightPercent 0.3 give 150.5,
                            // cut to 150.
                            dimension.resolve((int) (parentDimension.value * widget.heightPercent + 0.5f));
                        }
                    }
                }
            }
            DependencyNode startAnchor = this.startAnchor;
            if (startAnchor.ready) {
                DependencyNode endAnchor = this.endAnchor;
                if (endAnchor.ready) {
                    if (startAnchor.hasValue && endAnchor.hasValue && dimension.hasValue) {
                        return;
                    }
                    boolean dimensionResolved = dimension.hasValue;
                    ArrayList startTargets = startAnchor.targets;
                    ArrayList endTargets = endAnchor.targets;
                    if (!dimensionResolved && dimMode == 3) {
                        ChildView widget = parent;
                        // Start and end take their first targets plus margins, and the height is
                        // the gap between them. Example: target 10 with margin 8 and target 300
                        // with margin -8 give 18, 292 and a height of 274.
                        if (widget.widthMatchMode == 0 && !widget.isInChain()) {
                            DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                            DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                            int start = startTarget.value + startAnchor.margin;
                            int end = endTarget.value + endAnchor.margin;
                            startAnchor.resolve(start);
                            endAnchor.resolve(end);
                            dimension.resolve(end - start);
                            return;
                        }
                    }
                    // With matchMode 1 the height is the smaller of the free space and sizeHint:
                    // 200 free with a hint of 250 gives 200, and 300 free gives 250.
                    if (!dimension.hasValue && dimMode == 3 && matchMode == 1 && startTargets.size() > 0 && endTargets.size() > 0) {
                        DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                        DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                        int start = startTarget.value + startAnchor.margin;
                        int available = endTarget.value + endAnchor.margin - start;
                        int sizeHint = dimension.sizeHint;
                        if (available < sizeHint) {
                            dimension.resolve(available);
                        } else {
                            dimension.resolve(sizeHint);
                        }
                    }
                    // Bias placement below needs a height, so without one the method stops here.
                    if (!dimension.hasValue) {
                        return;
                    }
                    if (startTargets.size() > 0 && endTargets.size() > 0) {
                        DependencyNode startTarget = (DependencyNode) startTargets.get(0);
                        DependencyNode endTarget = (DependencyNode) endTargets.get(0);
                        int startPos = startTarget.value;
                        int startWithMargin = startAnchor.margin + startPos;
                        int endPos = endTarget.value;
                        int endWithMargin = endAnchor.margin + endPos;
                        float bias = parent.verticalBias;
                        // Both anchors on one node means centring on it: the bias becomes 0.5 and
                        // the margins are ignored. Example: target 200 and height 100 give (200 -
                        // 200 - 100) * 0.5 + 200.5 = 150.5, so start is 150 and end is 250.
                        if (startTarget == endTarget) {
                            bias = 0.5f;
                        } else {
                            startPos = startWithMargin;
                            endPos = endWithMargin;
                        }
                        // Free space is split by the bias. Example: targets 0 and 400 with margins
                        // applied, height 100 and bias 0.3 give 300 * 0.3 + 0.5 = 90.5, so start
                        // is 90 and end is 190.
                        startAnchor.resolve((int) ((endPos - startPos - dimension.value) * bias + (startPos + 0.5f)));
                        endAnchor.resolve(startAnchor.value + dimension.value);
                    }
                }
            }
            return;
        }
        ChildView widget = parent;
        resolveBetween(widget.topAnchor, widget.bottomAnchor, 1);
    }

    /**
     * Builds this run's links for the pass. The cases depend on whether the widget is measured, on
     * dimMode, and on which of anchors[2] (top), anchors[3] (bottom) and anchors[4] (baseline)
     * have targets.
     */
    @Override
    public final void updateDimension() {
        ChildView widget = parent;
        boolean measured = widget.measured;
        Dimension dimension = this.dimension;
        if (measured) {
            // A measured widget's current height is taken before any mode is considered.
            dimension.resolve(widget.getHeight());
        }
        boolean dimensionResolved = dimension.hasValue;
        DependencyNode endAnchor = this.endAnchor;
        DependencyNode startAnchor = this.startAnchor;
        if (!dimensionResolved) {
            ChildView current = parent;
            // dimMode is refreshed from the widget's vertical mode only while the height is
            // unresolved; a resolved height keeps the mode from before.
            dimMode = current.dimensionModes[1];
            if (current.hasBaseline) {
                helper = new BaselineDimension(this);
            }
            int mode = dimMode;
            if (mode != 3) {
                if (mode == 4) {
                    ChildView parentWidget = parent.parentWidget;
                    // Mode 4 inside a parent whose vertical mode is 1 makes the height the
                    // parent's height less both margins, e.g. 600 - 16 - 24 = 560. Start and end
                    // hang off the parent's start and end, with the bottom margin negated so it is
                    // taken off the parent's end.
                    if (parentWidget != null && parentWidget.dimensionModes[1] == 1) {
                        int size = parentWidget.getHeight() - parent.topAnchor.getMargin() - parent.bottomAnchor.getMargin();
                        ConstraintWidget parentRun = parentWidget.verticalRun;
                        ConstraintWidget.connect(startAnchor, parentRun.startAnchor, parent.topAnchor.getMargin());
                        ConstraintWidget.connect(endAnchor, parentRun.endAnchor, -parent.bottomAnchor.getMargin());
                        dimension.resolve(size);
                        return;
                    }
                }
                if (mode == 1) {
                    // Mode 1 takes the widget's own current height.
                    dimension.resolve(parent.getHeight());
                }
            }
        } else if (dimMode == 4) {
            ChildView current = parent;
            ChildView parentWidget = current.parentWidget;
            // With the height already known in mode 4, only the links to the parent are made and
            // the height is kept.
            if (parentWidget != null && parentWidget.dimensionModes[1] == 1) {
                ConstraintWidget parentRun = parentWidget.verticalRun;
                ConstraintWidget.connect(startAnchor, parentRun.startAnchor, current.topAnchor.getMargin());
                ConstraintWidget.connect(endAnchor, parentRun.endAnchor, -parent.bottomAnchor.getMargin());
                return;
            }
        }
        boolean hasDimension = dimension.hasValue;
        DependencyNode baseline = this.baseline;
        if (hasDimension) {
            ChildView current = parent;
            // Known height on a measured widget: every branch below links nodes by fixed offsets
            // and returns, so the dependency wiring further down is skipped.
            if (current.measured) {
                ConstraintAnchor[] anchors = current.anchors;
                ConstraintAnchor topAnchor = anchors[2];
                ConstraintAnchor topTarget = topAnchor.target;
                // With top and bottom both targeted, a chain member only records its margins;
                // otherwise start and end link to their targets and are flagged delegateToRun.
                if (topTarget != null && anchors[3].target != null) {
                    if (current.isInChain()) {
                        startAnchor.margin = parent.anchors[2].getMargin();
                        endAnchor.margin = -parent.anchors[3].getMargin();
                    } else {
                        DependencyNode startTarget = ConstraintWidget.getTargetAnchor(parent.anchors[2]);
                        if (startTarget != null) {
                            ConstraintWidget.connect(startAnchor, startTarget, parent.anchors[2].getMargin());
                        }
                        DependencyNode endTarget = ConstraintWidget.getTargetAnchor(parent.anchors[3]);
                        if (endTarget != null) {
                            ConstraintWidget.connect(endAnchor, endTarget, -parent.anchors[3].getMargin());
                        }
                        startAnchor.delegateToRun = true;
                        endAnchor.delegateToRun = true;
                    }
                    ChildView owner = parent;
                    if (owner.hasBaseline) {
                        ConstraintWidget.connect(baseline, startAnchor, owner.baselineDistance);
                    }
                    return;
                }
                // Top only: end is placed dimension.value after start, e.g. start 40 with height
                // 120 gives end 160.
                if (topTarget != null) {
                    DependencyNode startTarget = ConstraintWidget.getTargetAnchor(topAnchor);
                    if (startTarget != null) {
                        ConstraintWidget.connect(startAnchor, startTarget, parent.anchors[2].getMargin());
                        ConstraintWidget.connect(endAnchor, startAnchor, dimension.value);
                        ChildView owner = parent;
                        if (owner.hasBaseline) {
                            ConstraintWidget.connect(baseline, startAnchor, owner.baselineDistance);
                            return;
                        }
                    }
                    return;
                }
                ConstraintAnchor bottomAnchor = anchors[3];
                // Bottom only: start is placed dimension.value before end.
                if (bottomAnchor.target != null) {
                    DependencyNode endTarget = ConstraintWidget.getTargetAnchor(bottomAnchor);
                    if (endTarget != null) {
                        ConstraintWidget.connect(endAnchor, endTarget, -parent.anchors[3].getMargin());
                        ConstraintWidget.connect(startAnchor, endAnchor, -dimension.value);
                    }
                    ChildView owner = parent;
                    if (owner.hasBaseline) {
                        ConstraintWidget.connect(baseline, startAnchor, owner.baselineDistance);
                    }
                    return;
                }
                ConstraintAnchor baselineAnchor = anchors[4];
                // Baseline only: start sits baselineDistance before the baseline node, and end
                // sits the height after start.
                if (baselineAnchor.target != null) {
                    DependencyNode baselineTarget = ConstraintWidget.getTargetAnchor(baselineAnchor);
                    if (baselineTarget != null) {
                        ConstraintWidget.connect(baseline, baselineTarget, 0);
                        ConstraintWidget.connect(startAnchor, baseline, -parent.baselineDistance);
                        ConstraintWidget.connect(endAnchor, startAnchor, dimension.value);
                    }
                    return;
                }
                // No vertical constraint, for a non-guideline child with a parent and no centre
                // target: start is the parent's start plus the widget's current y.
                if (!(current instanceof GuidelineWidget) && current.parentWidget != null
                        && current.getAnchor(AnchorType.CENTER).target == null) {
                    ChildView owner = parent;
                    ConstraintWidget.connect(startAnchor, owner.parentWidget.verticalRun.startAnchor, owner.getY());
                    ConstraintWidget.connect(endAnchor, startAnchor, dimension.value);
                    ChildView baselineOwner = parent;
                    if (baselineOwner.hasBaseline) {
                        ConstraintWidget.connect(baseline, startAnchor, baselineOwner.baselineDistance);
                        return;
                    }
                }
                return;
            }
        }
        // Reached when the height is unknown or the widget is not measured; from here on nodes are
        // registered as dependencies instead of getting fixed offsets.
        ArrayList targets = dimension.targets;
        if (!hasDimension && dimMode == 3) {
            ChildView current = parent;
            int matchType = current.heightMatchMode;
            ArrayList dependencies = dimension.dependencies;
            // matchType 2 waits on the parent's vertical dimension and matchType 3 on this
            // widget's horizontal dimension. In both cases the link is recorded both ways, and
            // start and end are added as dependents of the height.
            if (matchType != 2) {
                if (matchType == 3 && !current.isInChain()) {
                    ChildView ratioWidget = parent;
                    if (ratioWidget.widthMatchMode != 3) {
                        DependencyNode horizontalDimension = ratioWidget.horizontalRun.dimension;
                        targets.add(horizontalDimension);
                        horizontalDimension.dependencies.add(dimension);
                        dimension.delegateToRun = true;
                        dependencies.add(startAnchor);
                        dependencies.add(endAnchor);
                    }
                }
            } else {
                ChildView parentWidget = current.parentWidget;
                if (parentWidget != null) {
                    DependencyNode parentDimension = parentWidget.verticalRun.dimension;
                    targets.add(parentDimension);
                    parentDimension.dependencies.add(dimension);
                    dimension.delegateToRun = true;
                    dependencies.add(startAnchor);
                    dependencies.add(endAnchor);
                }
            }
        } else {
            // Every other case makes this run a dependency of its own dimension.
            dimension.addDependency(this);
        }
        ChildView owner = parent;
        ConstraintAnchor[] anchors = owner.anchors;
        ConstraintAnchor topAnchor = anchors[2];
        ConstraintAnchor topTarget = topAnchor.target;
        // With top and bottom both targeted outside a chain, both target nodes take this run as a
        // dependency and level is set to 4.
        if (topTarget != null && anchors[3].target != null) {
            if (owner.isInChain()) {
                startAnchor.margin = parent.anchors[2].getMargin();
                endAnchor.margin = -parent.anchors[3].getMargin();
            } else {
                DependencyNode startTarget = ConstraintWidget.getTargetAnchor(parent.anchors[2]);
                DependencyNode endTarget = ConstraintWidget.getTargetAnchor(parent.anchors[3]);
                startTarget.addDependency(this);
                endTarget.addDependency(this);
                level = 4;
            }
            if (parent.hasBaseline) {
                connectToDimension(baseline, startAnchor, 1, helper);
            }
        } else if (topTarget != null) {
            DependencyNode startTarget = ConstraintWidget.getTargetAnchor(topAnchor);
            if (startTarget != null) {
                ConstraintWidget.connect(startAnchor, startTarget, parent.anchors[2].getMargin());
                // End follows start by the height, and with a baseline the baseline follows start
                // through helper.
                connectToDimension(endAnchor, startAnchor, 1, dimension);
                if (parent.hasBaseline) {
                    connectToDimension(baseline, startAnchor, 1, helper);
                }
                // With a positive ratio and both runs in mode 3, the vertical and horizontal
                // dimensions are linked both ways and this run becomes the dimension's
                // updateDelegate.
                if (dimMode == 3) {
                    ChildView ratioWidget = parent;
                    if (ratioWidget.ratio > 0.0f) {
                        ConstraintWidget horizontalRun = ratioWidget.horizontalRun;
                        if (horizontalRun.dimMode == 3) {
                            horizontalRun.dimension.dependencies.add(dimension);
                            targets.add(parent.horizontalRun.dimension);
                            dimension.updateDelegate = this;
                        }
                    }
                }
            }
        } else {
            ConstraintAnchor bottomAnchor = anchors[3];
            if (bottomAnchor.target != null) {
                DependencyNode endTarget = ConstraintWidget.getTargetAnchor(bottomAnchor);
                if (endTarget != null) {
                    ConstraintWidget.connect(endAnchor, endTarget, -parent.anchors[3].getMargin());
                    // Bottom only: start is derived from end with factor -1 against the height.
                    connectToDimension(startAnchor, endAnchor, -1, dimension);
                    if (parent.hasBaseline) {
                        connectToDimension(baseline, startAnchor, 1, helper);
                    }
                }
            } else {
                ConstraintAnchor baselineAnchor = anchors[4];
                if (baselineAnchor.target != null) {
                    DependencyNode baselineTarget = ConstraintWidget.getTargetAnchor(baselineAnchor);
                    if (baselineTarget != null) {
                        ConstraintWidget.connect(baseline, baselineTarget, 0);
                        // Baseline only: start is derived from the baseline with factor -1 through
                        // helper, and end from start through the height.
                        connectToDimension(startAnchor, baseline, -1, helper);
                        connectToDimension(endAnchor, startAnchor, 1, dimension);
                    }
                } else if (!(owner instanceof GuidelineWidget)) {
                    ChildView parentWidget = owner.parentWidget;
                    if (parentWidget != null) {
                        // For an unconstrained child, start is offset from the parent's start by
                        // the current y, and the same ratio link as in the top-only case is added.
                        ConstraintWidget.connect(startAnchor, parentWidget.verticalRun.startAnchor, owner.getY());
                        connectToDimension(endAnchor, startAnchor, 1, dimension);
                        if (parent.hasBaseline) {
                            connectToDimension(baseline, startAnchor, 1, helper);
                        }
                        if (dimMode == 3) {
                            ChildView ratioWidget = parent;
                            if (ratioWidget.ratio > 0.0f) {
                                ConstraintWidget horizontalRun = ratioWidget.horizontalRun;
                                if (horizontalRun.dimMode == 3) {
                                    horizontalRun.dimension.dependencies.add(dimension);
                                    targets.add(parent.horizontalRun.dimension);
                                    dimension.updateDelegate = this;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A dimension that lists no targets has nothing to wait for, so it is marked ready.
        if (targets.size() == 0) {
            dimension.ready = true;
        }
    }

    /**
     * Only a resolved start is written back; otherwise the widget's y is left untouched.
     */
    @Override
    public final void applyConstraints() {
        DependencyNode dependencyNode = startAnchor;
        if (dependencyNode.hasValue) {
            parent.y = dependencyNode.value;
        }
    }

    /**
     * Clears all four nodes and drops widgetType and the resolved flag, so the run is rebuilt from
     * scratch on the next pass.
     */
    @Override
    public final void updateState() {
        widgetType = null;
        startAnchor.clear();
        endAnchor.clear();
        baseline.clear();
        dimension.clear();
        resolved = false;
    }

    /**
     * In mode 3 the run counts as solved only when heightMatchMode is 0; in every other mode it is
     * solved.
     */
    @Override
    public final boolean isSolved() {
        if (dimMode == 3) {
            return parent.heightMatchMode == 0;
        }
        return true;
    }

    /**
     * Unlike updateState, this forces hasValue false on each node after clearing, never calls
     * clear on the dimension, and keeps widgetType.
     */
    public final void resetNodes() {
        resolved = false;

        startAnchor.clear();
        startAnchor.hasValue = false;

        endAnchor.clear();
        endAnchor.hasValue = false;

        baseline.clear();
        baseline.hasValue = false;

        dimension.hasValue = false;
    }

    @Override
    public final String toString() {
        return "VerticalRun " + parent.debugName;
    }
}

/*
 * Walks dependency nodes recursively, adding each link's offset to a running total, and keeps the
 * smallest (computeMinOffset) or largest (computeMaxOffset) total found. A walk stops at nodes of
 * a RootWidget and follows only targets that belong to another widget. It crosses a widget from
 * one anchor to the other by using the widget's solved value.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Computes the minimum and maximum offsets reachable along a dependency graph.
 */
public final class PathSolver
{
    public ConstraintWidget root = null;
    public final ArrayList entries = new ArrayList<>();

    public PathSolver(ConstraintWidget constraintWidget)
    {
        root = constraintWidget;
    }

    public static long computeMinOffset(DependencyNode dependencyNode, long offset)
    {
        ConstraintWidget component = dependencyNode.widget;
        // Nodes of a RootWidget end the walk and report the accumulated offset as it stands.
        if (component instanceof RootWidget)
        {
            return offset;
        }
        long minOffset = offset;
        int size = dependencyNode.targets.size();
        for (int i = 0; i < size; i++)
        {
            RunListener dependency = (RunListener) dependencyNode.targets.get(i);
            if (dependency instanceof DependencyNode)
            {
                DependencyNode dependencyNode2 = (DependencyNode) dependency;
                if (dependencyNode2.widget != component)
                {
                    minOffset = Math.min(minOffset,
                            computeMinOffset(dependencyNode2, dependencyNode2.offset + offset));
                }
            }
        }
        // Reaching a widget's end anchor steps back across the widget: the offset minus the solved
        // value continues from the start anchor, and that value less the start anchor's offset is
        // also a candidate. Example: offset 100, solved value 30 and start offset 8 give 70, and
        // 62 as a candidate.
        if (dependencyNode == component.endAnchor)
        {
            long solvedValue = offset - component.getSolvedValue();
            return Math.min(Math.min(minOffset, computeMinOffset(component.startAnchor, solvedValue)),
                    solvedValue - component.startAnchor.offset);
        }
        else
        {
            return minOffset;
        }
    }

    public static long computeMaxOffset(DependencyNode dependencyNode, long offset)
    {
        ConstraintWidget component = dependencyNode.widget;
        if (component instanceof RootWidget)
        {
            return offset;
        }
        long maxOffset = offset;
        int size = dependencyNode.targets.size();
        for (int i = 0; i < size; i++)
        {
            RunListener dependency = (RunListener) dependencyNode.targets.get(i);
            if (dependency instanceof DependencyNode)
            {
                DependencyNode dependencyNode2 = (DependencyNode) dependency;
                if (dependencyNode2.widget != component)
                {
                    maxOffset = Math.max(maxOffset,
                            computeMaxOffset(dependencyNode2, dependencyNode2.offset + offset));
                }
            }
        }
        // Mirrors the minimum case: the start anchor steps forward by the solved value into the
        // end anchor, and that value less the end anchor's offset is also a candidate.
        if (dependencyNode == component.startAnchor)
        {
            long solvedValue = offset + component.getSolvedValue();
            return Math.max(Math.max(maxOffset, computeMaxOffset(component.endAnchor, solvedValue)),
                    solvedValue - component.endAnchor.offset);
        }
        else
        {
            return maxOffset;
        }
    }
}

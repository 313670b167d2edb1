/*
 * Measures one constraint widget's Android view for the layout solver. measureChild turns each
 * axis's mode into a MeasureSpec and measures the view. It then clamps the result to the widget's
 * min and max sizes and derives one side from dimensionRatio when the other side is fixed. If any
 * of that changed the size, it measures again with exact specs. Size, baseline and a changed flag
 * go back into the LayoutState, and wrap-style results are cached in childView.measuredSizes for
 * later calls.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WidgetMeasurer {
    public final ConstraintLayout layout;
    public int topPadding;
    public int leftPadding;
    public int rightPadding;
    public int bottomPadding;
    /**
     * These are passed as the parent measure spec to getChildMeasureSpec, together with the summed
     * padding, so they and the padding fields must be set before measuring.
     */
    public int maxWidth;
    public int maxHeight;
    public WidgetMeasurer(ConstraintLayout constraintLayout) {
        this.layout = constraintLayout;
    }

    public final void measureChild(ChildView childView, LayoutState measure) {
        // A widget with visibility 8 gets zero size and baseline without being measured. changed
        // and hasBaseline keep their previous values.
        if (childView.visibility == 8) {
            measure.measuredWidth = 0;
            measure.measuredHeight = 0;
            measure.measuredBaseline = 0;
            return;
        }
        int widthMode = measure.widthMode;
        int heightMode = measure.heightMode;
        int width = measure.width;
        int height = measure.height;
        int heightPadding = this.topPadding + this.bottomPadding;
        int widthPadding = this.leftPadding + this.rightPadding;
        View view = (View) childView.view;
        // Ordinal 0 uses the fixed width exactly, and 1 wraps content. 2 wraps content unless
        // isMatchAllowed changes it below. 3 fills the parent minus padding and the left and right
        // margins. Any other ordinal gives spec 0.
        int resolvedWidthMode = StringUtils.ordinalOf(widthMode);
        ConstraintAnchor rightAnchor = childView.rightAnchor;
        ConstraintAnchor leftAnchor = childView.leftAnchor;
        // Slots 2 and 3 first take a marker for the requested size: the fixed size, -1, -2 or 0.
        // They are overwritten once the view has been measured. Slots 0 and 1 hold the cached
        // width and height.
        int[] measuredSizes = childView.measuredSizes;
        int widthSpec;
        boolean recordWidth;
        if (resolvedWidthMode != 0) {
            if (resolvedWidthMode != 1) {
                if (resolvedWidthMode != 2) {
                    if (resolvedWidthMode != 3) {
                        widthSpec = 0;
                    } else {
                        int margins;
                        if (leftAnchor != null) {
                            margins = leftAnchor.margin;
                        } else {
                            margins = 0;
                        }
                        // Both margins are added to the padding, so a match-parent child is
                        // offered the parent size minus padding and margins. A missing anchor adds
                        // 0.
                        widthSpec = ViewGroup.getChildMeasureSpec(this.maxWidth, widthPadding + (rightAnchor != null ? margins + rightAnchor.margin : margins), -1);
                        measuredSizes[2] = -1;
                    }
                    recordWidth = false;
                } else {
                    widthSpec = ViewGroup.getChildMeasureSpec(this.maxWidth, widthPadding, -2);
                    boolean matchWidth = childView.matchWidth == 1;
                    measuredSizes[2] = 0;
                    // With isMatchAllowed, a widget whose matchWidth is not 1 is measured at
                    // exactly its current width and is not cached. With matchWidth 1, the wrap
                    // spec is kept unless the cache is stale.
                    if (measure.isMatchAllowed) {
                        // A cached wrap measurement is only reused while it still fits the widget's width.
                        boolean stale = matchWidth && measuredSizes[3] != 0 && measuredSizes[0] != childView.getWidth();
                        // Slot 3 still holds the previous call's value here. For example, a cached
                        // width of 120, getWidth 150 and a non-zero slot 3 count as stale, so the
                        // view is measured at exactly 150.
                        if (!matchWidth || stale) {
                            widthSpec = View.MeasureSpec.makeMeasureSpec(childView.getWidth(), 1073741824);
                            recordWidth = false;
                        } else {
                            recordWidth = true;
                        }
                    } else {
                        recordWidth = true;
                    }
                }
            } else {
                widthSpec = ViewGroup.getChildMeasureSpec(this.maxWidth, widthPadding, -2);
                measuredSizes[2] = -2;
                recordWidth = true;
            }
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
            measuredSizes[2] = width;
            recordWidth = false;
        }
        int resolvedHeightMode = StringUtils.ordinalOf(heightMode);
        boolean recordHeight;
        int heightSpec;
        if (resolvedHeightMode != 0) {
            if (resolvedHeightMode == 1) {
                heightSpec = ViewGroup.getChildMeasureSpec(this.maxHeight, heightPadding, -2);
                measuredSizes[3] = -2;
                recordHeight = true;
            } else if (resolvedHeightMode == 2) {
                heightSpec = ViewGroup.getChildMeasureSpec(this.maxHeight, heightPadding, -2);
                boolean matchHeight = childView.matchHeight == 1;
                measuredSizes[3] = 0;
                if (measure.isMatchAllowed) {
                    boolean stale = matchHeight && measuredSizes[2] != 0 && measuredSizes[1] != childView.getHeight();
                    if (!matchHeight || stale) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(childView.getHeight(), 1073741824);
                        recordHeight = false;
                    } else {
                        recordHeight = true;
                    }
                } else {
                    recordHeight = true;
                }
            } else if (resolvedHeightMode != 3) {
                recordHeight = false;
                heightSpec = 0;
            } else {
                int margins;
                if (leftAnchor != null) {
                    margins = childView.topAnchor.margin;
                } else {
                    margins = 0;
                }
                heightSpec = ViewGroup.getChildMeasureSpec(this.maxHeight, heightPadding + (rightAnchor != null ? margins + childView.bottomAnchor.margin : margins), -1);
                measuredSizes[3] = -1;
                recordHeight = false;
            }
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
            measuredSizes[3] = height;
            recordHeight = false;
        }
        // These checks use the raw modes, not the ordinals. A side in mode 3 with a positive
        // dimensionRatio is derived from the other side when that side's mode is 4 or 1.
        boolean widthMatch = widthMode == 3;
        boolean heightMatch = heightMode == 3;
        boolean heightFixed = heightMode == 4 || heightMode == 1;
        boolean widthFixed = widthMode == 4 || widthMode == 1;
        boolean widthFromRatio = widthMatch && childView.dimensionRatio > 0.0f;
        boolean heightFromRatio = heightMatch && childView.dimensionRatio > 0.0f;
        ConstraintLayoutParams layoutParams = (ConstraintLayoutParams) view.getLayoutParams();
        int finalWidth;
        int finalHeight;
        int baseline;
        // When isMatchAllowed is false and both sides are mode 3 with matchWidth and matchHeight
        // 0, the view is not measured and reports 0 by 0 with baseline 0.
        if (!measure.isMatchAllowed && widthMatch && childView.matchWidth == 0 && heightMatch && childView.matchHeight == 0) {
            finalWidth = 0;
            finalHeight = 0;
            baseline = 0;
        } else {
            view.measure(widthSpec, heightSpec);
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            baseline = view.getBaseline();
            // Only wrap-style results are cached. Any other measurement zeroes its slots, and a
            // zero slot never counts as stale in the checks above.
            if (recordWidth) {
                measuredSizes[0] = measuredWidth;
                measuredSizes[2] = measuredHeight;
            } else {
                measuredSizes[0] = 0;
                measuredSizes[2] = 0;
            }
            if (recordHeight) {
                measuredSizes[1] = measuredHeight;
                measuredSizes[3] = measuredWidth;
            } else {
                measuredSizes[1] = 0;
                measuredSizes[3] = 0;
            }
            int childMinWidth = childView.minWidth;
            // A min or max of 0 or less means no limit. For example, a measured 80 with minWidth
            // 100 and maxWidth 90 becomes 100, then 90, so the max wins.
            if (childMinWidth > 0) {
                finalWidth = Math.max(childMinWidth, measuredWidth);
            } else {
                finalWidth = measuredWidth;
            }
            int childMaxWidth = childView.maxWidth;
            if (childMaxWidth > 0) {
                finalWidth = Math.min(childMaxWidth, finalWidth);
            }
            int childMinHeight = childView.minHeight;
            if (childMinHeight > 0) {
                finalHeight = Math.max(childMinHeight, measuredHeight);
            } else {
                finalHeight = measuredHeight;
            }
            int childMaxHeight = childView.maxHeight;
            if (childMaxHeight > 0) {
                finalHeight = Math.min(childMaxHeight, finalHeight);
            }
            // Width from height: height 200 with ratio 1.5 gives (int)(300 + 0.5) = 300. Height
            // from width: width 300 with ratio 1.5 gives 200. The ratio is applied after clamping,
            // so it can override a min or max.
            if (widthFromRatio && heightFixed) {
                finalWidth = (int) ((finalHeight * childView.dimensionRatio) + 0.5f);
            } else if (heightFromRatio && widthFixed) {
                finalHeight = (int) ((finalWidth / childView.dimensionRatio) + 0.5f);
            }
            // Measure again with exact specs when the constraints changed the size.
            if (measuredWidth != finalWidth || measuredHeight != finalHeight) {
                // Only the side that changed gets an exact spec, while the other keeps its first
                // spec. The final size is read back from the view rather than assumed.
                view.measure(measuredWidth != finalWidth ? View.MeasureSpec.makeMeasureSpec(finalWidth, 1073741824) : widthSpec,
                        measuredHeight != finalHeight ? View.MeasureSpec.makeMeasureSpec(finalHeight, 1073741824) : heightSpec);
                finalWidth = view.getMeasuredWidth();
                finalHeight = view.getMeasuredHeight();
                baseline = view.getBaseline();
            }
        }
        boolean hasBaseline = baseline != -1;
        // changed compares against the width and height the caller passed in, so an unchanged size
        // on a later pass reports false.
        measure.changed = finalWidth != measure.width || finalHeight != measure.height;
        // needsBaseline forces hasBaseline true even when the view returns -1; measuredBaseline
        // then stays -1.
        if (layoutParams.needsBaseline) {
            hasBaseline = true;
        }
        // A real baseline that differs from the widget's stored baselineOffset also counts as a
        // change.
        if (hasBaseline && baseline != -1 && childView.baselineOffset != baseline) {
            measure.changed = true;
        }
        measure.measuredWidth = finalWidth;
        measure.measuredHeight = finalHeight;
        measure.hasBaseline = hasBaseline;
        measure.measuredBaseline = baseline;
    }
}

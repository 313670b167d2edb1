package unnamed;

/**
 * Adds no behavior; all state and logic come from Dimension.
 */
public final class BasicWidgetDimension extends Dimension
{
    public BasicWidgetDimension(final AxisRun widget) {
        super(widget);
    }
}

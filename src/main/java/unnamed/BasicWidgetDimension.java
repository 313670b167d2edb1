package unnamed;

/**
 * Adds no behavior; all state and logic come from WidgetDimension.
 */
public final class BasicWidgetDimension extends WidgetDimension
{
    public BasicWidgetDimension(final LayoutWidget widget) {
        super(widget);
    }
}

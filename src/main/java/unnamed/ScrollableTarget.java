package unnamed;

/**
 * Fast-scroll listener of the scroll bar view: dragging the bar's thumb asks it to scroll the
 * content by a delta in pixels. Returns whether the scroll was handled.
 */
public interface ScrollableTarget {
    boolean scrollByDelta(float deltaX, float deltaY);
}

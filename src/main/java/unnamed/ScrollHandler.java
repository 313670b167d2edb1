package unnamed;

/**
 * Receives the pixel deltas MouseWheelScroller computes from wheel events. Returns whether the
 * scroll was handled.
 */
public interface ScrollHandler {
    boolean handleScroll(float deltaX, float deltaY);
}

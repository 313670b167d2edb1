/*
 * Immutable record of an item's start and end coordinates for a recycler change animation; the
 * holder arguments are accepted but not stored.
 */
package unnamed;

public final class ChangeInfo {
    public final int fromX;

    public final int fromY;

    public final int toX;

    public final int toY;

    /**
     * Coordinates are kept as given with no checks, so equal from and to values are allowed.
     */
    public ChangeInfo(RecyclerViewHolder oldHolder, RecyclerViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public final String toString() {
        return StringUtils.concat(new StringBuilder("ChangeInfo{oldHolder=").append((Object) null).append(", newHolder=").append((Object) null).append(", fromX=").append(this.fromX).append(", fromY=").append(this.fromY).append(", toX=").append(this.toX).append(", toY="), this.toY, '}');
    }
}

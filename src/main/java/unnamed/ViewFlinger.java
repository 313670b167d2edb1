/*
 * Animates a RecyclerView scroll one frame at a time: smoothScrollBy starts an OverScroller from
 * (0,0) and posts this runnable on the animation timeline, and each run takes the scroller's new
 * position, hands the per-frame delta to the RecyclerView, and reposts itself until scrolling is
 * done, then sets scroll state 0. inRun and rerunRequested keep the runnable from being posted
 * while it is running: a postIfNeeded call during run only sets the flag, and run reposts once at
 * its end.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class ViewFlinger implements Runnable {
    /**
     * Compared by identity in smoothScrollBy to decide whether the scroller must be rebuilt.
     */
    public Interpolator interpolator;
    /**
     * Scroller position at the previous frame; each run subtracts it from the current position to
     * get that frame's delta.
     */
    public int lastFlingX;
    public int lastFlingY;
    public final RecyclerView recyclerView;
    /**
     * True only while run is executing, so postIfNeeded defers posting until run finishes.
     */
    public boolean inRun = false;
    public boolean rerunRequested = false;
    public OverScroller scroller;

    public ViewFlinger(RecyclerView recyclerView) {
        Interpolator interpolator;
        this.recyclerView = recyclerView;
        interpolator = RecyclerView.s0;
        this.interpolator = interpolator;
        this.scroller = new OverScroller(recyclerView.getContext(), interpolator);
    }

    public void postIfNeeded() {
        if (!this.inRun) {
            // Removing before posting keeps at most one pending post of this runnable.
            this.recyclerView.removeCallbacks(this);
            RecyclerView recyclerView = this.recyclerView;
            int[] resourceIds = ResourceHolder.resourceIds;
            recyclerView.postOnAnimation(this);
            return;
        }
        this.rerunRequested = true;
    }

    public final void smoothScrollBy(int i, int i2, int i3, Interpolator interpolator) {
        int i4;
        int i5;
        float f2;
        // Integer.MIN_VALUE asks for a computed duration. In the branch used here it is (distance
        // on the larger axis / container size on that axis + 1) * 300 ms, capped at 2000: dx 300,
        // dy 100 in a 1000-pixel-wide view give (0.3 + 1) * 300 = 390 ms, and the cap is reached
        // from about 5.67 container sizes.
        if (i3 == Integer.MIN_VALUE) {
            int abs = Math.abs(i);
            int abs2 = Math.abs(i2);
            boolean z = abs > abs2;
            int sqrt = (int) Math.sqrt(0);
            int sqrt2 = (int) Math.sqrt((i2 * i2) + (i * i));
            if (z) {
                i4 = this.recyclerView.getWidth();
            } else {
                i4 = this.recyclerView.getHeight();
            }
            int i7 = i4 / 2;
            float f3 = i4;
            float f4 = i7;
            // distance eased by a sine curve around the half container size
            float f5 = ((float) Math.sin((Math.min(1.0f, (sqrt2 * 1.0f) / f3) - 0.5f) * 0.47123894f)) * f4 + f4;
            if (sqrt > 0) {
                i5 = Math.round(Math.abs(f5 / sqrt) * 1000.0f) * 4;
            } else {
                if (z) {
                    f2 = abs;
                } else {
                    f2 = abs2;
                }
                i5 = (int) (((f2 / f3) + 1.0f) * 300.0f);
            }
            i3 = Math.min(i5, 2000);
        }
        int i8 = i3;
        if (interpolator == null) {
            interpolator = RecyclerView.s0;
        }
        // A different interpolator needs a new OverScroller, so any scroll in progress on the old
        // one is dropped.
        if (this.interpolator != interpolator) {
            this.interpolator = interpolator;
            this.scroller = new OverScroller(this.recyclerView.getContext(), interpolator);
        }
        // startScroll below begins at (0,0), so zeroing these makes the first frame's delta equal
        // the scroller's position.
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        // Scroll state 2 is set before the scroll starts; run sets it back to 0 when it stops
        // reposting.
        this.recyclerView.setScrollState(2);
        this.scroller.startScroll(0, 0, i, i2, i8);
        postIfNeeded();
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        boolean z;
        // Without k there is nothing to scroll: pending posts are cancelled and the scroller
        // stopped, leaving the scroll state unchanged.
        if (this.recyclerView.k == null) {
            this.recyclerView.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }
        this.rerunRequested = false;
        this.inRun = true;
        this.recyclerView.m();
        OverScroller overScroller2 = this.scroller;
        if (overScroller2.computeScrollOffset()) {
            int currX = overScroller2.getCurrX();
            int currY = overScroller2.getCurrY();
            int i3 = currX - this.lastFlingX;
            int i4 = currY - this.lastFlingY;
            this.lastFlingX = currX;
            this.lastFlingY = currY;
            RecyclerView recyclerView = this.recyclerView;
            // m0 is zeroed before each call so only what r writes this frame is subtracted from
            // the deltas, and only when r returns true.
            recyclerView.m0[0] = 0;
            recyclerView.m0[1] = 0;
            if (recyclerView.r(i3, i4, recyclerView.m0, null, 1)) {
                RecyclerView recyclerView2 = this.recyclerView;
                i3 -= recyclerView2.m0[0];
                i4 -= recyclerView2.m0[1];
            }
            // l is skipped when the overscroll mode is View.OVER_SCROLL_NEVER (2).
            if (this.recyclerView.getOverScrollMode() != 2) {
                this.recyclerView.l(i3, i4);
            }
            if (!this.recyclerView.l.isEmpty()) {
                this.recyclerView.invalidate();
            }
            RecyclerView recyclerView3 = this.recyclerView;
            recyclerView3.m0[0] = 0;
            recyclerView3.m0[1] = 0;
            recyclerView3.s(0, 0, i3, i4, null, 1, recyclerView3.m0);
            RecyclerView recyclerView4 = this.recyclerView;
            int[] iArr = recyclerView4.m0;
            // i5 and i6 are what remains of the frame's delta after subtracting what s wrote into
            // m0.
            int i5 = i3 - iArr[0];
            int i6 = i4 - iArr[1];
            if (!RecyclerView.d(recyclerView4)) {
                this.recyclerView.invalidate();
            }
            if (this.scroller.getCurrX() == this.scroller.getFinalX()) {
                z = true;
            } else {
                z = false;
            }
            if (this.scroller.getCurrY() == this.scroller.getFinalY()) {
                i = 1;
            } else {
                i = 0;
            }
            // done when finished, or when each axis reached its end or could not be consumed
            boolean doneScrolling = this.scroller.isFinished() || ((z || i5 != 0) && (i != 0 || i6 != 0));
            ScrollFlags smoothScroller = this.recyclerView.k.e;
            boolean smoothScrollerPending = smoothScroller != null && smoothScroller.running;
            if (!smoothScrollerPending && doneScrolling) {
                RecyclerView recyclerView5 = this.recyclerView;
                if (recyclerView5.getOverScrollMode() != 2) {
                    int velocity = (int) this.scroller.getCurrVelocity();
                    int velocityX;
                    // Each axis's edge velocity takes its sign from the remainder's direction and
                    // its magnitude from the scroller; onAbsorb always receives a positive value,
                    // and only when that edge's effect has finished.
                    if (i5 < 0) {
                        velocityX = -velocity;
                    } else if (i5 > 0) {
                        velocityX = velocity;
                    } else {
                        velocityX = 0;
                    }
                    int velocityY;
                    if (i6 < 0) {
                        velocityY = -velocity;
                    } else if (i6 > 0) {
                        velocityY = velocity;
                    } else {
                        velocityY = 0;
                    }
                    if (velocityX < 0) {
                        recyclerView5.v();
                        if (recyclerView5.C.isFinished()) {
                            recyclerView5.C.onAbsorb(-velocityX);
                        }
                    } else if (velocityX > 0) {
                        recyclerView5.w();
                        if (recyclerView5.E.isFinished()) {
                            recyclerView5.E.onAbsorb(velocityX);
                        }
                    }
                    if (velocityY < 0) {
                        recyclerView5.x();
                        if (recyclerView5.D.isFinished()) {
                            recyclerView5.D.onAbsorb(-velocityY);
                        }
                    } else if (velocityY > 0) {
                        recyclerView5.u();
                        if (recyclerView5.F.isFinished()) {
                            recyclerView5.F.onAbsorb(velocityY);
                        }
                    }
                    if (velocityX != 0 || velocityY != 0) {
                        int[] resourceIds = ResourceHolder.resourceIds;
                        recyclerView5.postInvalidateOnAnimation();
                    }
                }
                // When scrolling ends, prefetch positions are reset to -1 and the count to 0.
                PrefetchRegistry prefetchRegistry = recyclerView5.W;
                int[] positions = (int[]) prefetchRegistry.positions;
                if (positions != null) {
                    Arrays.fill(positions, -1);
                }
                prefetchRegistry.count = 0;
            } else {
                // Not done yet, or a smooth scroller is still running: repost for the next frame
                // and report a scroll of (0,0) to the listener.
                postIfNeeded();
                ScrollListener scrollListener = this.recyclerView.V;
                if (scrollListener != null) {
                    scrollListener.onScrolled(this.recyclerView, 0, 0);
                }
            }
        }
        // A running smooth scroller is stepped on every run, whether or not the OverScroller still
        // had an offset to compute.
        ScrollFlags scrollFlags = this.recyclerView.k.e;
        if (scrollFlags != null && scrollFlags.running) {
            scrollFlags.step(0, 0);
        }
        this.inRun = false;
        // A post requested during this run is made now and the method returns, so the scroll state
        // stays non-zero.
        if (this.rerunRequested) {
            this.recyclerView.removeCallbacks(this);
            RecyclerView recyclerView6 = this.recyclerView;
            int[] resourceIds = ResourceHolder.resourceIds;
            recyclerView6.postOnAnimation(this);
            return;
        }
        this.recyclerView.setScrollState(0);
        this.recyclerView.k0(1);
    }
}

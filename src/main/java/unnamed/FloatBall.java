package unnamed;

import android.content.Context;

/**
 * One float ball built for the assistant. floatId is its lifetime value passed on with every
 * request; context is cleared once the ball has been removed, after which it must be rebuilt.
 */
public final class FloatBall {
    public final FloatBallConfig data;
    public Context context;
    public final long floatId;

    public FloatBall(FloatBallConfig data, Context context, long floatId) {
        this.data = data;
        this.context = context;
        this.floatId = floatId;
    }
}

package unnamed;

/**
 * A built float ball together with the message it was built from, posted to FloatManager's handler
 * to be shown.
 */
public final class FloatBallTask {
    public final FloatBall floatBall;
    public final ContinuityMsg msg;

    public FloatBallTask(FloatBall floatBall, ContinuityMsg msg) {
        this.floatBall = floatBall;
        this.msg = msg;
    }
}

/*
 * Resets the builder with f2*f, 180 and 90, then adds a line to (f2*f, 0), since sin 90° is 1 and
 * sin 0° is 0.
 */
package unnamed;

public final class ArcPathShape extends HandoffUtils {
    @Override
    public final void buildPath(float f, float f2, ArcPathBuilder pathBuilder) {
        pathBuilder.reset(f2 * f, 180.0f, 90.0f);
        pathBuilder.lineTo((float) (Math.sin(Math.toRadians(90.0f)) * ((double) f2) * ((double) f)), (float) (Math.sin(Math.toRadians(0.0f)) * ((double) f2) * ((double) f)));
    }
}

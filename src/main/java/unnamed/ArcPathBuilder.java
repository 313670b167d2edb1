/*
 * Builds two lists from a pen that starts at (0, radius) heading 270 degrees: segments, which
 * applyTo replays into an android Path through a Matrix, and operations, which record turns and
 * arcs. lineTo adds a point to segments and an arc to operations. Before the arc, it records a
 * turn when the new heading is at most 180 degrees clockwise from the current one. reset restores
 * the start state and clears both lists, and the constructor calls it with radius 0.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArcPathBuilder
{
    public float currentAngle;
    public final ArrayList segments;
    public float currentX;
    public float currentY;
    public final ArrayList operations;
    public float radius;
    public float startX;
    public float endAngle;

    public ArcPathBuilder() {
        segments = new ArrayList();
        operations = new ArrayList();
        reset(0.0f, 270.0f, 0.0f);
    }

    public final void turnTo(float targetAngle) {
        float current = this.currentAngle;

        if (current == targetAngle) {
            return;
        }

        // Example: current 270 and target 300 give a delta of 30, so a turn is recorded; target
        // 100 gives 190, which exceeds 180, so no turn is recorded and currentAngle is left
        // unchanged here.
        float delta = (targetAngle - current + 360.0f) % 360.0f;
        if (delta > 180.0f) {
            return;
        }

        float curX = this.currentX;
        float curY = this.currentY;
        // The turn is recorded at the current point with identical start and end coordinates, so
        // it carries only its start angle and sweep.
        ArcData data = new ArcData(curX, curY, curX, curY);
        data.startAngle = this.currentAngle;
        data.sweepAngle = delta;
        operations.add(new TurnSegment(data));
        this.currentAngle = targetAngle;
    }

    public final void applyTo(Matrix matrix, Path path) {
        // In the code shown, only lineTo adds to segments, so the Path is built from point
        // segments alone.
        ArrayList segs = segments;
        int count = segs.size();

        for (int i = 0; i < count; i++) {
            PathSegment seg = (PathSegment) segs.get(i);
            seg.applyTo(matrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        PointSegment point = new PointSegment();
        point.x = x;
        point.y = y;
        segments.add(point);

        ArcSegment arc = new ArcSegment(point, currentX, currentY);
        // Both headings are computed the same way, 270 plus the arc's angle, so the heading after
        // the arc matches the one turned to before it.
        float startAngle = 270.0f + arc.getAngle();
        float nextAngle = 270.0f + arc.getAngle();

        turnTo(startAngle);

        operations.add(arc);
        // This is set even when turnTo skipped a turn wider than 180 degrees, so the heading
        // always follows the latest segment.
        currentAngle = nextAngle;
        currentX = x;
        currentY = y;
    }

    public final void reset(float radius, float angle, float sweep) {
        startX = 0.0f;
        this.radius = radius;
        currentX = 0.0f;
        currentY = radius;
        currentAngle = angle;
        // The modulo wraps the end angle for non-negative sums; for example, angle 270 and sweep
        // 180 give 90.
        this.endAngle = (angle + sweep) % 360.0f;
        segments.clear();
        operations.clear();
    }
}

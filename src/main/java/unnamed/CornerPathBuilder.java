/*
 * Builds a closed outline Path for a rectangle whose four corners take their size and treatment
 * from a ShapeAppearanceModel. The first pass builds each corner's local path and two transforms:
 * an edge matrix placing the corner at its bounds corner, and a corner matrix starting at that
 * corner's mapped end for the following edge. The second pass chains corner, edge, corner around
 * the rectangle and, when a holder is given, stores shadow snapshots of each piece in its
 * drawable. Edges that overlap a neighbouring corner go into a separate inner path, which is
 * unioned in at the end.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;

public final class CornerPathBuilder {
    public final ArcPathBuilder[] cornerPaths;
    public final Matrix[] edgeMatrices;
    public final Matrix[] cornerMatrices;

    /**
     * True as constructed, so buildPath runs the edge-overlap test for every edge.
     */
    public final boolean removeIntersections;

    /**
     * These scratch objects are reused on every call, so one instance must not build two paths at
     * the same time.
     */
    public final PointF tempPoint;
    public final Path innerPath;
    public final Path rectPath;
    public final ArcPathBuilder edgePath;

    public final float[] tempPoints;
    public final float[] tempPoints2;
    public final Path cornerPath;
    public final Path boundsPath;

    public CornerPathBuilder() {
        this.removeIntersections = true;

        this.tempPoint = new PointF();

        this.innerPath = new Path();
        this.rectPath = new Path();
        this.edgePath = new ArcPathBuilder();

        this.cornerPaths = new ArcPathBuilder[4];
        this.edgeMatrices = new Matrix[4];
        this.cornerMatrices = new Matrix[4];
        this.tempPoints = new float[2];
        this.tempPoints2 = new float[2];
        this.cornerPath = new Path();
        this.boundsPath = new Path();

        for (int i = 0; i < 4; ++i) {
            this.cornerPaths[i] = new ArcPathBuilder();
            this.edgeMatrices[i] = new Matrix();
            this.cornerMatrices[i] = new Matrix();
        }
    }

    /**
     * Index i walks the corners clockwise starting at top right: 0 top right, 1 bottom right, 2
     * bottom left, 3 top left. holder may be null; when given, its delegate must be a
     * MaterialShapeDrawable, since it is cast without a check.
     */
    public final void buildPath(ShapeAppearanceModel shapeAppearance, float alpha, RectF bounds, MultiTypeHolder holder, Path path) {
        StartOffset cornerSize;
        HandoffUtils cornerTreatment;
        path.rewind();
        this.innerPath.rewind();
        this.rectPath.rewind();
        this.rectPath.addRect(bounds, Path.Direction.CW);

        for (int i = 0; i < 4; i++) {
            cornerSize = i != 1 ?
                    (i != 2 ?
                            (i != 3 ?
                                    shapeAppearance.topRightCornerSize :
                                    shapeAppearance.topLeftCornerSize) :
                            shapeAppearance.bottomLeftCornerSize) :
                    shapeAppearance.bottomRightCornerSize;
            cornerTreatment = i != 1 ?
                    (i != 2 ?
                            (i != 3 ?
                                    shapeAppearance.topRightCornerTreatment :
                                    shapeAppearance.topLeftCornerTreatment) :
                            shapeAppearance.bottomLeftCornerTreatment) :
                    shapeAppearance.bottomRightCornerTreatment;

            cornerTreatment.getCornerPath(
                    alpha,
                    cornerSize.getCornerSize(bounds),
                    this.cornerPaths[i]
            );

            // Rotation grows by 90 degrees per corner (90, 180, 270, 360), turning each corner's
            // local path to face its side of the rectangle.
            float angle = (float) (i + 1) * 90.0F;
            this.edgeMatrices[i].reset();
            PointF rayStart = this.tempPoint;

            ArcPathBuilder cornerShape;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        rayStart.set(bounds.right, bounds.top);
                    } else {
                        rayStart.set(bounds.left, bounds.top);
                    }
                } else {
                    rayStart.set(bounds.left, bounds.bottom);
                }
            } else {
                rayStart.set(bounds.right, bounds.bottom);
            }

            this.edgeMatrices[i].setTranslate(rayStart.x, rayStart.y);
            this.edgeMatrices[i].preRotate(angle);
            cornerShape = this.cornerPaths[i];
            this.tempPoints[0] = cornerShape.currentX;
            this.tempPoints[1] = cornerShape.currentY;
            this.edgeMatrices[i].mapPoints(this.tempPoints);
            this.cornerMatrices[i].reset();
            // The corner matrix keeps the same rotation but starts where this corner's path ends,
            // so the edge drawn from it leaves the corner toward the next one.
            this.cornerMatrices[i].setTranslate(this.tempPoints[0], this.tempPoints[1]);
            this.cornerMatrices[i].preRotate(angle);
        }

        for (int i = 0; i < 4; i++) {
            // The first corner's start, taken from startX and radius, opens the path with moveTo;
            // later corners join the previous edge with lineTo, keeping one contour.
            this.tempPoints[0] = this.cornerPaths[i].startX;
            this.tempPoints[1] = this.cornerPaths[i].radius;
            this.edgeMatrices[i].mapPoints(this.tempPoints);
            if (i == 0) {
                path.moveTo(this.tempPoints[0], this.tempPoints[1]);
            } else {
                path.lineTo(this.tempPoints[0], this.tempPoints[1]);
            }

            this.cornerPaths[i].applyTo(this.edgeMatrices[i], path);
            if (holder != null) {
                MaterialShapeDrawable drawable = (MaterialShapeDrawable) holder.delegate;
                BitSet intersectionFlags = drawable.intersectionFlags;
                // Bits 0 to 3 cover the corners and bits 4 to 7 the edges, each cleared as its
                // snapshot is stored. Copies of the matrix and shadow operations keep the snapshot
                // apart from the scratch objects reused on the next pass.
                intersectionFlags.set(i, false);
                this.cornerPaths[i].connectShadow(this.cornerPaths[i].endShadowAngle);
                Matrix snapshotMatrix = new Matrix(this.edgeMatrices[i]);
                ArrayList operations = new ArrayList<>(this.cornerPaths[i].shadowOperations);
                drawable.cornerSnapshots[i] = new PathSnapshot(operations, snapshotMatrix);
            }

            int next = (i + 1) % 4;

            this.tempPoints[0] = this.cornerPaths[i].currentX;
            this.tempPoints[1] = this.cornerPaths[i].currentY;
            this.edgeMatrices[i].mapPoints(this.tempPoints);
            this.tempPoints2[0] = this.cornerPaths[next].startX;
            this.tempPoints2[1] = this.cornerPaths[next].radius;
            this.edgeMatrices[next].mapPoints(this.tempPoints2);

            // Edge length is the distance from this corner's mapped end to the next corner's
            // mapped start, less 0.001 and never negative; ends at (100,10) and (100,90) give 80 −
            // 0.001 = 79.999, and touching corners give 0.
            float dx = tempPoints[0] - tempPoints2[0];
            float dy = tempPoints[1] - tempPoints2[1];
            float distance = (float) Math.hypot(dx, dy) - 0.001F;
            float edgeLength = Math.max(distance, 0.0F);

            this.tempPoints[0] = this.cornerPaths[i].currentX;
            this.tempPoints[1] = this.cornerPaths[i].currentY;
            this.edgeMatrices[i].mapPoints(this.tempPoints);
            // distance to the center; the result is not used
            if (i != 1 && i != 3) {
                Math.abs(bounds.centerY() - this.tempPoints[1]);
            } else {
                Math.abs(bounds.centerX() - this.tempPoints[0]);
            }

            // The edge is a straight line of edgeLength along the local x axis, placed by the
            // corner matrix.
            this.edgePath.reset(0.0F, 270.0F, 0.0F);
            this.edgePath.lineTo(edgeLength, 0.0F);
            this.cornerPath.reset();
            this.edgePath.applyTo(this.cornerMatrices[i], this.cornerPath);
            // isEdgeIntersecting replaces cornerPath with its intersection against a corner, so
            // the second check, reached only when the first is false, runs on that reduced path.
            // An overlapping edge is added to innerPath as its own contour instead of extending
            // the main path.
            if (this.removeIntersections && (this.isEdgeIntersecting(this.cornerPath, i) || this.isEdgeIntersecting(this.cornerPath, next))) {
                this.cornerPath.op(this.cornerPath, this.rectPath, Path.Op.DIFFERENCE);
                this.tempPoints[0] = this.edgePath.startX;
                this.tempPoints[1] = this.edgePath.radius;
                this.cornerMatrices[i].mapPoints(this.tempPoints);
                this.innerPath.moveTo(this.tempPoints[0], this.tempPoints[1]);
                this.edgePath.applyTo(this.cornerMatrices[i], this.innerPath);
            } else {
                this.edgePath.applyTo(this.cornerMatrices[i], path);
            }

            if (holder != null) {
                MaterialShapeDrawable drawable = (MaterialShapeDrawable) holder.delegate;
                drawable.intersectionFlags.set(i + 4, false);
                this.edgePath.connectShadow(this.edgePath.endShadowAngle);
                Matrix snapshotMatrix = new Matrix(this.cornerMatrices[i]);
                ArrayList operations = new ArrayList<>(this.edgePath.shadowOperations);
                drawable.edgeSnapshots[i] = new PathSnapshot(operations, snapshotMatrix);
            }
        }

        // Overlapping edges are merged back only if any were found, so the common case needs no
        // Path boolean operation.
        path.close();
        this.innerPath.close();
        if (!this.innerPath.isEmpty()) {
            path.op(this.innerPath, Path.Op.UNION);
        }

    }

    /**
     * Draws corner shapeState into boundsPath with its edge matrix, intersects path with it in
     * place and returns true when the remaining bounds are non-empty; the path argument is left
     * modified.
     */
    public final boolean isEdgeIntersecting(Path path, int shapeState) {
        this.boundsPath.reset();
        this.cornerPaths[shapeState].applyTo(this.edgeMatrices[shapeState], this.boundsPath);
        RectF topOverlay = new RectF();
        path.computeBounds(topOverlay, true);
        this.boundsPath.computeBounds(topOverlay, true);
        path.op(this.boundsPath, Path.Op.INTERSECT);
        path.computeBounds(topOverlay, true);
        return topOverlay.isEmpty() ^ true || topOverlay.width() > 1.0F && topOverlay.height() > 1.0F;
    }
}

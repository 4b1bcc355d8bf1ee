/*
 * Collects corner geometry: setArc only records the arc's radius and angles in fields for later
 * readers, while moveTo writes straight into the shared Path.
 */
package unnamed;

import android.graphics.Path;

/** Material's ShapePath: the corner path a CornerTreatment draws into. */
public final class TransformTarget {
    public final Path path = new Path();
    public float radius;
    public float startAngle;
    public float sweepAngle;

    public void setArc(float radius, float startAngle, float sweepAngle) {
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }
}

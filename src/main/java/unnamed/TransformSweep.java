/*
 * Sets an arc on the target from the angle dx × dy, then moves to (angle, 0), since sin 90° is 1
 * and sin 0° is 0.
 */
package unnamed;

public final class TransformSweep extends Colors {

    @Override
    public final void applyTransform(TransformTarget out, float dx, float dy) {
        float angle = dy * dx;
        out.setArc(angle, 180.0F, 90.0F);

        double cosAngle = Math.sin(Math.toRadians(90.0));
        double sinAngle = Math.sin(Math.toRadians(0.0));
        out.moveTo((float)(cosAngle * angle), (float)(sinAngle * angle));
    }
}

/*
 * Comparator whose kind picks between Size ordering and two PhysLens orderings. The order is
 * descending by area, or by sensor area and then focal length, or ascending by equivalent focal
 * length.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

/**
 * Kinds 0-3 and 10 order Sizes largest area first (wider first on a tie). Kinds 4, 5 and 7 order
 * PhysLens main-first: largest sensor, then longest focal length. Kinds 6 and 8 order PhysLens by
 * 35 mm-equivalent focal length, widest first, unknown last.
 */
public final class SizeComparator implements Comparator {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Sizes: 1920x1080 and 1440x1440 both have area 2073600, so the tie goes to width, and
        // 1920x1080 sorts first.
        if (kind < 4 || kind == 10) {
            Size x = (Size) a;
            Size y = (Size) b;
            // Areas are computed as long so that large sizes cannot overflow int.
            int c = Long.compare((long) y.getWidth() * y.getHeight(), (long) x.getWidth() * x.getHeight());
            return c != 0 ? c : Integer.compare(y.getWidth(), x.getWidth());
        }
        PhysLens x = (PhysLens) a;
        PhysLens y = (PhysLens) b;
        if (kind == 6 || kind == 8) {
            Integer ex = DeviceCapabilityUtils.lensEquivFocal(x);
            Integer ey = DeviceCapabilityUtils.lensEquivFocal(y);
            // An unknown focal length becomes Integer.MAX_VALUE, which puts it after every known
            // one.
            return Integer.compare(ex != null ? ex : Integer.MAX_VALUE, ey != null ? ey : Integer.MAX_VALUE);
        }
        // Any other kind, 9 included, lands here: larger sensor area first, then longer focal
        // length.
        int c = Double.compare(DeviceCapabilityUtils.sensorArea(y), DeviceCapabilityUtils.sensorArea(x));
        return c != 0 ? c : Float.compare(y.focalMm, x.focalMm);
    }
}

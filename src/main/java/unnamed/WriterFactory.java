/*
 * Creates an ImageWriter that feeds the given surface and allows up to four images to be dequeued
 * at once.
 */
package unnamed;

import android.media.ImageWriter;
import android.view.Surface;

/** Before API 29 an ImageWriter takes the surface's own format. */
public final class WriterFactory {
    private WriterFactory() {}

    public static ImageWriter newImageWriter(Surface surface) {
        return ImageWriter.newInstance(surface, 4);
    }
}

/*
 * createMuxer always targets MPEG-4 output on an already-open descriptor, and setColorMode writes
 * the given mode straight into the Configuration's field.
 */
package unnamed;

import android.content.res.Configuration;
import android.media.MediaMuxer;

import java.io.FileDescriptor;
import java.io.IOException;

/** Static wrappers around framework calls. */
public abstract class MuxerUtils {

    public static MediaMuxer createMuxer(FileDescriptor fd) throws IOException {
        return new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }
}

/*
 * Abstract sink for a probe clip: subclasses set up a MediaRecorder, build a MediaMuxer, point a
 * MediaExtractor at the clip, report its size and delete it. Static fields carry process-wide
 * state: whether memfd works, which failure codes earn a rerun on the flash, and how many reruns
 * remain.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.List;

/** Where a probe clip goes (a memfd in RAM or a cache file), with the process-wide memfd verdict. */
public abstract class Flags {
    /** null untried, TRUE a RAM clip passed, FALSE memfd abandoned for this process. */
    public static volatile Boolean memfdState;
    /** Reasons a RAM clip may fail for the sink alone; these earn one rerun on the flash. */
    public static final List failureCodes = java.util.Arrays.asList("PREPARE", "START_FAILED", "MUXER_FAILED", "SHORT_FILE", "FEW_FRAMES", "STOP_THREW");
    /** Flash reruns left for this process. */
    public static int diskRetries = 3;
    public static final Boolean enabled = Boolean.TRUE;

    public abstract void configureRecorder(MediaRecorder recorder) throws IOException;

    public abstract boolean isSeekable();

    public abstract MediaMuxer createMuxer() throws IOException;

    public abstract void setExtractorSource(MediaExtractor extractor) throws IOException;

    public abstract void deleteFile();

    public abstract long getSize();
    /**
     * Final wrappers, so every caller goes through createMuxer and setExtractorSource exactly as
     * the subclass defines them.
     */
    public final MediaMuxer openMuxer() throws IOException {
        return createMuxer();
    }

    public final void setDataSource(MediaExtractor extractor) throws IOException {
        setExtractorSource(extractor);
    }
}

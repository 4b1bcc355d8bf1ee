/*
 * A Flags sink backed by one memfd descriptor: the recorder writes to it, and the muxer and
 * extractor reuse that same descriptor, so all of them share one in-memory file. deleteFile closes
 * the descriptor, and after that getSize returns 0 because fstat fails.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;

/** Writes to an anonymous memfd, so the clip never touches the flash. Seekable. */
public final class MemfdSink extends Flags {
    public final FileDescriptor fd;

    public MemfdSink(FileDescriptor fd) {
        this.fd = fd;
    }

    @Override
    public void configureRecorder(MediaRecorder recorder) {
        recorder.setOutputFile(fd);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public MediaMuxer createMuxer() throws IOException {
        // The muxer writes into the same descriptor the recorder used, not into a new file.
        return MuxerUtils.createMuxer(fd);
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor) throws IOException {
        extractor.setDataSource(fd);
    }

    @Override
    public void deleteFile() {
        // Closing the last descriptor frees the memory.
        try {
            // Errors on close, such as a second close of the same descriptor, are swallowed.
            Os.close(fd);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public long getSize() {
        try {
            // st_size tracks how far the memfd has grown through writes; any failure gives 0.
            return Os.fstat(fd).st_size;
        } catch (Throwable t) {
            return 0L;
        }
    }
}

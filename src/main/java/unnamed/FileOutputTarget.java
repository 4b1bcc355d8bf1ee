/*
 * Output target backed by a File: the recorder, the MPEG-4 muxer and the extractor all use the
 * file's absolute path, and the target reports itself as not seekable.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Writes to a file. Not seekable.
 */
public final class FileOutputTarget extends Flags {

    public final File file;

    public FileOutputTarget(File file) {
        this.file = file;
    }

    @Override
    public void configureRecorder(MediaRecorder recorder) {
        recorder.setOutputFile(file.getAbsolutePath());
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public MediaMuxer createMuxer() throws IOException {
        return new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor) throws IOException {
        extractor.setDataSource(file.getAbsolutePath());
    }

    @Override
    public void deleteFile() {
        // Any Throwable from deletion is swallowed, and the boolean result of File.delete is
        // ignored.
        try {
            file.delete();
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public long getSize() {
        // File.length returns 0 when the file does not exist.
        return file.length();
    }
}

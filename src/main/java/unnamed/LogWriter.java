/*
 * Adapts a Writer to Android's log: characters build up in a buffer, and each newline, flush or
 * close writes the buffered line to Log.d under the tag FragmentManager. Text after the last
 * newline stays buffered until flush or close.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LogWriter() {
        tag = "FragmentManager";
    }

    public final void flushLine() {
        StringBuilder buffer = this.buffer;
        // An empty buffer logs nothing, so a blank line gives no log entry.
        if (buffer.length() > 0) {
            Log.d(this.tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public final void close() {
        flushLine();
    }

    @Override
    public final void flush() {
        flushLine();
    }

    @Override
    public final void write(char[] chars, int offset, int length) {
        for (int i2 = 0; i2 < length; i2++) {
            char c = chars[offset + i2];
            // The newline itself is never buffered; it only ends the current line.
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }
}

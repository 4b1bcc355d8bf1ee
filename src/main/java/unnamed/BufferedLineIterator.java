/*
 * Turns a LineReader's BufferedReader into an Iterator over its lines. hasNext reads ahead at most
 * one line into nextLine, next hands that line out and clears it, and eof stops any further reads
 * once the stream ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BufferedLineIterator implements Iterator {
    /**
     * A line read by hasNext that next has not yet returned; null means nothing is buffered.
     */
    public String nextLine;
    /**
     * Set once readLine returns null. After that, hasNext is false and the reader is not touched
     * again.
     */
    public boolean eof;
    public final LineReader source;

    public BufferedLineIterator(LineReader lineReader) {
        this.source = lineReader;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        try {
            // Reads at most one line per call; repeated calls reuse the buffered line, and nothing
            // is read after end of stream.
            if (this.nextLine == null && !this.eof) {
                String line = ((BufferedReader) this.source.reader).readLine();
                this.nextLine = line;
                if (line == null) {
                    this.eof = true;
                }
            }
            return this.nextLine != null;
        } catch (IOException e) {
            // The IOException escapes unchecked, since Iterator methods cannot declare it.
            throw sneakyThrow(e);
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Reuses hasNext, so next works without an earlier hasNext call and throws at end of
        // stream.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String str = this.nextLine;
        // Clearing the buffer makes the next hasNext read a fresh line.
        this.nextLine = null;
        return str;
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Read-only: lines cannot be removed.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

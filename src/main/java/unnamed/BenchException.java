/*
 * Unchecked Android runtime exception that carries only a message string.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class BenchException extends AndroidRuntimeException {
    public BenchException(String s) {
        super(s);
    }
}

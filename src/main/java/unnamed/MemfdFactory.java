/*
 * Creates an anonymous in-memory file named "probe" with close-on-exec set; errors reach the
 * caller as ErrnoException.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.FileDescriptor;

/** Os.memfd_create exists from API 30. */
public final class MemfdFactory {
    private MemfdFactory() {}

    public static FileDescriptor createMemfd() throws ErrnoException {
        return Os.memfd_create("probe", OsConstants.MFD_CLOEXEC);
    }
}

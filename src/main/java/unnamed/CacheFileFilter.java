/*
 * Picks out leftover probe clips: a file is accepted only when its name ends in .mp4 and starts
 * with one of ProbeRecorderHelper.probeNames.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Matches probe clips left in the cache dir by an earlier run (probe*.mp4, yuvprobe*.mp4, iwprobe*.mp4). */
public final class CacheFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        // The suffix is checked first, so files that are not .mp4 never reach the prefix loop.
        if (!name.endsWith(".mp4")) {
            return false;
        }
        // Any one matching prefix is enough.
        for (Object prefix : ProbeRecorderHelper.probeNames) {
            if (name.startsWith((String) prefix)) {
                return true;
            }
        }
        return false;
    }
}

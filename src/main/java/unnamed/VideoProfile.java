/*
 * Mutable holder for one video configuration: size, MIME type, frame rate, label, profile, FPS
 * range and bitrate.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

public final class VideoProfile {
    public Size resolution;
    public String mimeType;
    public int frameRate;
    public String label;
    public String profile;
    public Range fpsRange;
    public int bitrate;
}

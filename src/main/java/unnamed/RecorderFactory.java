/*
 * Builds a MediaRecorder bound to a Context; callers must run on API 31 or later.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

/** The context constructor exists from API 31. */
public final class RecorderFactory {
    private RecorderFactory() {}

    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}

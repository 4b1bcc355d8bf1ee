/*
 * Turns MediaRecorder info callbacks into one readable line and keeps only the first such line in
 * the owner's recordInfo reference.
 */
package unnamed;

import android.media.MediaRecorder;

import java.util.concurrent.atomic.AtomicReference;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final CaptureSession owner;

    public RecorderInfoListener(CaptureSession owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaRecorder.OnInfoListener
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        String str;
        AtomicReference<String> info = owner.recordInfo;
        // 268435456 is 1 << 28. Smaller codes carry no track bits and are handled as plain
        // recorder info, with 800 and 801 named and any other code built from what and extra.
        if (what < 268435456) {
            if (what == 800) {
                str = "MAX_DURATION_REACHED";
            } else if (what != 801) {
                str = StringHelpers.concat("info_", what, "/", extra);
            } else {
                str = "MAX_FILESIZE_REACHED";
            }
        } else {
            // Track-specific info: the top 4 bits hold the track index, the rest the info type
            int i = what & 268435455;
            // Codes 1000 to 1005 get names, and any other track info type falls back to a "type_"
            // label.
            String key = i != 1000 ? i != 1001 ? i != 1002 ? i != 1003 ? i != 1004 ? i != 1005 ? StringHelpers.concat("type_", i) : "ENCODED_FRAMES" : "MAX_CHUNK_DUR_MS" : "DURATION_MS" : "TYPE" : "PROGRESS_IN_TIME" : "COMPLETION_STATUS";
            // An unsigned shift keeps the track index in the range 0 to 15 even when the top bit
            // makes what negative. For example, what = (2 << 28) | 1001 gives track 2 with
            // PROGRESS_IN_TIME.
            int i2 = what >>> 28;
            String value;
            // Only COMPLETION_STATUS has its extra decoded into a status name; every other type
            // prints extra as a number.
            if (i == 1000) {
                if (extra == 0) {
                    value = "OK";
                } else if (extra != -1004) {
                    if (extra == -1011) {
                        value = "ERROR_END_OF_STREAM";
                    } else if (extra == -1010) {
                        value = "ERROR_UNSUPPORTED";
                    } else if (extra == -1009) {
                        value = "ERROR_BUFFER_TOO_SMALL";
                    } else if (extra == -1008) {
                        value = "ERROR_OUT_OF_RANGE";
                    } else if (extra == -1007) {
                        value = "ERROR_MALFORMED";
                    } else {
                        value = StringHelpers.concat("status_", extra);
                    }
                } else {
                    value = "ERROR_IO";
                }
            } else {
                value = String.valueOf(extra);
            }
            str = "track" + i2 + " " + key + " = " + value;
        }
        // Publish only the first info message
        while (!info.compareAndSet(null, str) && info.get() == null) {
        }
    }
}

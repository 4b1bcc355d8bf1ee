/*
 * Sort keys for report lists and helpers that throw the standard state and argument exceptions.
 * transform picks its key by kind: area, frame rate or bitrate of an EncoderProbeResult, and
 * otherwise area from a thermal benchmark JSONObject. Every key is negated, so an ascending sort
 * puts the largest first.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Kotlin's check()/require() failures, and the sort keys the report chains with Colors.chainOf
 * (each kind negates a size, so larger values sort first and the minimum is the best).
 */
public final class Checks implements Transformer {
    public final int kind;

    public Checks(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object o) {
        switch (kind) {
            case 19: // encoder result: frame area
                // The cast to long comes before multiplying, so large sizes cannot overflow int.
                // Example: 1920x1080 gives -2073600.
                return -(long) ((EncoderProbeResult) o).width * ((EncoderProbeResult) o).height;
            case 20: // encoder result: frame rate
                return -(long) ((EncoderProbeResult) o).fps;
            case 21: // encoder result: bitrate
                return -(long) ((EncoderProbeResult) o).bitrate;
            default: // thermal benchmark JSON: frame area
                // optInt gives 0 for a missing width or height. Such entries get key 0 and sort
                // after every sized one.
                return -(long) ((JSONObject) o).optInt("width") * ((JSONObject) o).optInt("height");
        }
    }

    /**
     * Both argument helpers throw the same IllegalArgumentException.
     */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentException(String message) {
        throw new IllegalArgumentException(message);
    }
}

/*
 * A Transformer whose transform picks its mapping by the code given at construction, alongside
 * static helpers that each throw an exception with a message built from their arguments. Code 0
 * turns a codec color-format integer into a line with its hex value and name. Other codes pull
 * sort keys or labels from encoder probes, lens entries, result holders and trials; code 2 yields
 * true for any input, and codes without a case negate a JSONObject's pixel area. The value passed
 * in must match the type the code casts to, or a ClassCastException follows.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.alrevo.camerabench.MainActivity;

public final class FormatDescriber implements Transformer {

    public final int code;

    public FormatDescriber(int n_code) {
        this.code = n_code;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwFragmentError(Object first, Object second) {
        throw new BenchException("Fragment " + first + second);
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // String concatenation turns each null argument into the text "null" instead of throwing.
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalStateConcat(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalArgumentAppend(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentIndexed(String prefix, int index, Object value) {
        String message = new StringBuilder(prefix).append(index).append(value).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentJoined(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    /**
     * Appends to the caller's builder, so that builder still holds the full message afterwards.
     */
    public static void throwIllegalArgumentBuilt(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public Object transform(Object value) {
        switch (this.code) {
            case 0: {
                Integer format = (Integer) value;
                String name;
                // Unboxing a null value here throws NullPointerException.
                switch (format) {
                    case 1:
                        name = "Monochrome";
                        break;
                    case 19:
                        name = "YUV420Planar (I420)";
                        break;
                    case 20:
                        name = "YUV420PackedPlanar";
                        break;
                    case 21:
                        name = "YUV420SemiPlanar (NV12)";
                        break;
                    case 22:
                        name = "YUV420PackedSemiPlanar (NV21)";
                        break;
                    case 23:
                        name = "YUV422Planar";
                        break;
                    case 25:
                        name = "YUV422SemiPlanar";
                        break;
                    case 40:
                        name = "YUV420PackedSemiPlanar64x32Tile (Samsung tiled NV12)";
                        break;
                    case 2130706433:
                        name = "Surface (opaque gralloc handle)";
                        break;
                    case 2130708361:
                        name = "AndroidOpaque (opaque buffer \u2014 OMX_COLOR_FormatAndroidOpaque)";
                        break;
                    case 2135033992:
                        name = "YUV420Flexible (COLOR_FormatYUV420Flexible \u2014 framework maps to NV12)";
                        break;
                    case 2141391876:
                        name = "QCOM YUV420SemiPlanar32m (NV12 32-macroblock-aligned stride)";
                        break;
                    case 2141391878:
                        name = "QCOM YUV420SemiPlanar32mCompressed (UBWC NV12 \u2014 lossless tile)";
                        break;
                    case 2141391879:
                        name = "QCOM YUV420SemiPlanar32m10bitCompressed (UBWC NV12 10-bit)";
                        break;
                    case 2141391880:
                        name = "QCOM YVU420SemiPlanar32mCompressed (UBWC NV21 tile)";
                        break;
                    case 2144337921:
                        name = "YUVP010 (10-bit 4:2:0, little-endian P010)";
                        break;
                    default:
                        name = null;
                }

                if (name != null) {
                    // %08x pads to eight hex digits, so 21 prints as "0x00000015  YUV420SemiPlanar
                    // (NV12)".
                    return String.format("0x%08x  %s", format, name);
                } else {
                    // Codes that are not listed still print their hex value, followed by a fixed
                    // unknown tag.
                    return String.format("0x%08x  (vendor-specific / unknown)", format);
                }
            }

            case 2: {
                return Boolean.TRUE;
            }

            case 3: {
                EncoderProbeResult result = (EncoderProbeResult) value;
                // Widened to long before multiplying so large sizes cannot overflow int; 3840 ×
                // 2160 gives 8294400.
                return (long) result.width * result.height;
            }

            case 4: {
                EncoderProbeResult result = (EncoderProbeResult) value;
                return result.bitrate;
            }

            case 5: {
                LensInfo lens = (LensInfo) value;
                // For example, label Main with ids 0 and 2 gives "Main(open=0 phys=2)".
                return lens.label + "(open=" + lens.cameraId + " phys=" + lens.physicalId + ")";
            }

            case 13: {
                ResultHolder holder = (ResultHolder) value;
                ConcurrentHashMap cache = MainActivity.BIT_DEPTH_CACHE;
                // Each item is rendered by a code-14 describer and joined with slashes after the
                // key and bracketed value.
                return holder.key + "[" + holder.value + "]=" + CollectionUtils.joinToString(holder.items, "/", new FormatDescriber(14), 30);
            }

            case 14: {
                LensOption source = (LensOption) value;
                ConcurrentHashMap cache = MainActivity.BIT_DEPTH_CACHE;
                String label = source.label;
                String suffix;
                // A camera id takes precedence over a physical id; with neither, only the label is
                // returned.
                if (source.cameraId != null) {
                    suffix = StringHelpers.concat("(open ", source.cameraId, ")");
                } else {
                    String physicalId = source.physicalId;
                    suffix = physicalId != null ? StringHelpers.concat("(phys ", physicalId, ")") : "";
                }

                return label + suffix;
            }

            case 15: {
                LensPane slot = (LensPane) value;
                ConcurrentHashMap cache = MainActivity.BIT_DEPTH_CACHE;
                return slot.displayName();
            }

            case 19: {
                EncoderProbeResult result = (EncoderProbeResult) value;
                return (long) result.width * result.height;
            }

            case 20: {
                EncoderProbeResult result = (EncoderProbeResult) value;
                return result.fps;
            }

            case 21: {
                EncoderProbeResult result = (EncoderProbeResult) value;
                // 1 for the video/hevc mime type, 0 for any other.
                return StringHelpers.sameText(result.mimeType, "video/hevc") ? Integer.valueOf(1) : Integer.valueOf(0);
            }

            case 22: {
                TrialResult trial = (TrialResult) value;
                // Codes 22 and 23 return strings, not numbers.
                return String.valueOf(trial.latencyMs);
            }

            case 23: {
                TrialResult trial = (TrialResult) value;
                return String.valueOf(trial.droppedFrames);
            }

            default: {
                JSONObject object = (JSONObject) value;
                // Negated so an ascending order on this key puts the largest resolution first;
                // 1920 × 1080 yields −2073600.
                return -((long) DeviceInfo.widthOf(object) * DeviceInfo.heightOf(object));
            }
        }
    }
}

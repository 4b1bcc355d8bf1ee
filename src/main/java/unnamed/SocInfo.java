/*
 * Reports the device's system-on-chip model and maker. On API 31+ it uses the Build SoC fields
 * unless they are blank or "unknown". Otherwise it falls back to a lowercased board platform
 * string taken from system properties or Build.HARDWARE. The model is mapped through SOC_NAMES to
 * a friendly name, and the maker is inferred from platform prefixes.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;

public abstract class SocInfo {
    public static final LinkedHashMap SOC_NAMES;

    static {
        // Map of board platform codenames to friendly SoC names.
        final CapabilityPair[] entries = {
                new CapabilityPair("msm8996", "Snapdragon 820/821"),
                new CapabilityPair("msm8998", "Snapdragon 835"),
                new CapabilityPair("sdm660", "Snapdragon 660"),
                new CapabilityPair("sdm845", "Snapdragon 845"),
                new CapabilityPair("sm6115", "Snapdragon 662"),
                new CapabilityPair("sm7125", "Snapdragon 720G"),
                new CapabilityPair("sm7250", "Snapdragon 765G"),
                new CapabilityPair("sm8150", "Snapdragon 855"),
                new CapabilityPair("sm8250", "Snapdragon 865"),
                new CapabilityPair("sm8350", "Snapdragon 888"),
                new CapabilityPair("sm8450", "Snapdragon 8 Gen 1"),
                new CapabilityPair("sm8550", "Snapdragon 8 Gen 2"),
                new CapabilityPair("sm8650", "Snapdragon 8 Gen 3"),
                new CapabilityPair("gs101", "Tensor G1"),
                new CapabilityPair("gs201", "Tensor G2"),
                new CapabilityPair("zuma", "Tensor G3"),
                new CapabilityPair("zumapro", "Tensor G4")
        };
        // LinkedHashMap keeps the table's order, and the loop bound matches the 17 entries above.
        // A later duplicate key would overwrite an earlier one.
        final LinkedHashMap map = new LinkedHashMap(CollectionUtils.mapCapacity(entries.length));
        for (int i = 0; i < 17; i++) {
            CapabilityPair capabilityPair = entries[i];
            map.put(capabilityPair.first, capabilityPair.second);
        }
        SOC_NAMES = map;
    }

    public static String getSocModel() {
        if (Build.VERSION.SDK_INT >= 31) {
            String model = Build.SOC_MODEL;
            // getClass() here acts as a null check and throws NullPointerException if the Build
            // field is null.
            model.getClass();
            if (!StringHelpers.isBlank(model) && !model.equalsIgnoreCase("unknown")) {
                return model;
            }
        }

        final String board = getBoardPlatform();
        // An empty platform gives "". A platform missing from SOC_NAMES is returned as is, so
        // "sm8550" maps to its table name while an unlisted "xyz123" comes back unchanged.
        if (board.length() == 0) return "";
        else {
            final String s = (String) SOC_NAMES.get(board);
            if (s == null) return board;
            else return s;
        }
    }
    
    /**
     * Tries ro.board.platform, then ro.hardware.chipname, then Build.HARDWARE, taking the first
     * that is not blank. Lowercasing with Locale.ROOT makes "SM8550" become "sm8550" to match
     * SOC_NAMES keys under any default locale.
     */
    public static String getBoardPlatform() {
        final String roBoard = getSystemProperty("ro.board.platform");
        if (!StringHelpers.isBlank(roBoard)) {
            String string = roBoard.toLowerCase(Locale.ROOT);
            string.getClass();
            return string;
        } else {
            final String chip = getSystemProperty("ro.hardware.chipname");
            if (!StringHelpers.isBlank(chip)) {
                String string = chip.toLowerCase(Locale.ROOT);
                string.getClass();
                return string;
            } else {
                String hardware = Build.HARDWARE;
                hardware.getClass();
                String string = hardware.toLowerCase(Locale.ROOT);
                string.getClass();
                return string;
            }
        }
    }

    /**
     * Calls the hidden SystemProperties.get(key, "") by reflection. A missing class or method, any
     * thrown Throwable, or a non-String result all yield "", so callers never see null.
     */
    public static String getSystemProperty(String key) {
        Object o;
        try {
            final Method m = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            final Object value = m.invoke(null, key, "");
            if (value instanceof String) o = (String) value;
            else o = null;
            if (o == null) return "";
        } catch (Throwable t) {
            o = new Failure(t);
        }
        return o instanceof Failure ? "" : (String) o;
    }

    public static String getSocManufacturer() {
        if (Build.VERSION.SDK_INT >= 31) {
            String manufacturer = Build.SOC_MANUFACTURER;
            manufacturer.getClass();
            if (!StringHelpers.isBlank(manufacturer)
                    && !manufacturer.equalsIgnoreCase("unknown")) {
                return manufacturer;
            }
        }

        final String platform = SocInfo.getBoardPlatform();
        // Tests run in order, so the first matching prefix wins. A platform starting with "sm"
        // lands in this first group before the "gs" or "mt" checks. "kona" and the other four
        // names match only as exact strings.
        if (platform.startsWith("msm") || platform.startsWith("sdm")
                || platform.startsWith("sm") || platform.startsWith("qcom")
                || platform.startsWith("apq")
                || java.util.Arrays.asList("kona", "lahaina", "taro", "kalama", "pineapple").contains(platform)) {
            return "Qualcomm";
        } else if (platform.startsWith("exynos") || platform.startsWith("universal")) {
            return "Samsung Exynos";
        } else if (platform.startsWith("gs") || platform.startsWith("zuma")) {
            return "Google";
        } else if (platform.startsWith("mt")) {
            return "MediaTek";
        } else if (platform.startsWith("kirin") || platform.startsWith("hi3")) {
            return "HiSilicon";
        }
        // An empty or unrecognised platform gives "".
        return "";
    }


}

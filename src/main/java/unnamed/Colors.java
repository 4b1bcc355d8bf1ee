/*
 * Mixes two groups of static helpers. The first group reads and writes the little-endian integers,
 * exact-length byte runs and deflate-compressed blobs that profile files are made of, and every
 * reader fails with IllegalStateException instead of returning short data. The second group holds
 * thin Context and view wrappers for colours, drawables, tints and battery level, plus a multi-key
 * comparator builder. Objects of this class are used as corner treatments through applyTransform.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Colors {
    // Profile format versions (the file header's 4 bytes) and the one each API level reads.
    public static final byte[] VERSION_NEW_BASELINE = {'0', '1', '5', 0};
    public static final byte[] VERSION_009 = {'0', '1', '0', 0};
    public static final byte[] VERSION_PACKED = {'0', '0', '9', 0};
    public static final byte[] VERSION_008 = {'0', '0', '5', 0};
    public static final byte[] VERSION_007 = {'0', '0', '1', 0};
    public static final byte[] META_V1 = {'0', '0', '1', 0};
    public static final byte[] META_V2 = {'0', '0', '2', 0};
    public static final byte[] forApi24 = VERSION_007;
    public static final byte[] forApi26 = VERSION_008;
    public static final byte[] forApi27 = VERSION_PACKED;
    public static final byte[] forApi28 = VERSION_009;
    public static final byte[] forApi31 = VERSION_NEW_BASELINE;

    /** Little-endian unsigned value of numBytes bytes. */
    public static long readUnsigned(InputStream in, int numBytes) throws IOException {
        // readBytes guarantees exactly numBytes bytes. Byte i is shifted left by 8·i, so {0x34,
        // 0x12} gives 0x1234. Up to 8 bytes fit in the long.
        byte[] bytes = readBytes(in, numBytes);
        long value = 0;
        for (int i = 0; i < numBytes; i++) value += (long) (bytes[i] & 0xFF) << (i * 8);
        return value;
    }

    public static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            // InputStream.read may return fewer bytes than asked, so the loop keeps reading. End
            // of stream (-1) before length is reached throws instead of returning a partly zero
            // buffer.
            int read = in.read(buffer, offset, length - offset);
            if (read < 0) throw new IllegalStateException("Not enough bytes to read: " + length);
            offset += read;
        }
        return buffer;
    }

    /** Reads compressedSize deflated bytes and inflates them to exactly uncompressedSize bytes. */
    public static byte[] readBlob(InputStream in, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(readBytes(in, compressedSize));
            byte[] result = new byte[uncompressedSize];
            int total = inflater.inflate(result);
            // The data must inflate to exactly uncompressedSize bytes in one call and end the
            // deflate stream. Shorter output, or a stream that has not finished, throws.
            if (!inflater.finished() || total != uncompressedSize) {
                throw new IllegalStateException("Inflater did not finish or size mismatch: " + total + " of " + uncompressedSize);
            }
            return result;
        } catch (DataFormatException e) {
            throw new IllegalStateException(e.getMessage());
        } finally {
            // end() frees the Inflater's native memory on every path, including the exception
            // paths.
            inflater.end();
        }
    }

    public static void writeUnsigned(OutputStream out, long value, int numBytes) throws IOException {
        byte[] bytes = new byte[numBytes];
        // Low byte first, matching readUnsigned. Bits beyond numBytes·8 are dropped, so 0x10000
        // written in 2 bytes comes out as 00 00.
        for (int i = 0; i < numBytes; i++) bytes[i] = (byte) ((value >> (i * 8)) & 0xFF);
        out.write(bytes);
    }

    /** Writes a 2-byte unsigned value; the size checks in the profile writers count on 2 bytes. */
    public static void writeVarint(OutputStream out, int value) throws IOException {
        // Any value above 65535 loses its high bits here without any error.
        writeUnsigned(out, value, 2);
    }

    public static byte[] deflate(byte[] data) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            deflater.setInput(data);
            deflater.finish();
            // deflate() returns how many bytes it filled, which may be 0 until the compressor
            // finishes. The loop runs until finished() after finish() has marked the input as
            // complete.
            byte[] buffer = new byte[2048];
            while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
            return out.toByteArray();
        } finally {
            // This releases the Deflater's native memory even if writing fails.
            deflater.end();
        }
    }

    // Colours, drawables and tints (ContextCompat, AppCompatResources, ImageViewCompat).
    public static final Object rebaseLock = new Object();
    public static boolean rebaseLooked;
    public static java.lang.reflect.Method rebaseMethod;

    public static int getColor(android.content.Context context, int id) {
        // Context.getColor resolves the colour against this context's theme. colorOf and
        // resolveColor do exactly the same.
        return context.getColor(id);
    }

    public static int colorOf(android.content.Context context, int id) {
        return context.getColor(id);
    }

    public static int resolveColor(android.content.Context context, int id) {
        return context.getColor(id);
    }

    public static android.content.res.ColorStateList colorStateList(android.content.Context context, int id) {
        return context.getColorStateList(id);
    }

    public static android.graphics.drawable.Drawable loadDrawable(android.content.Context context, int id) {
        return context.getDrawable(id);
    }

    /** A mutable copy of the drawable, so a tint on it leaves other users of the resource alone. */
    public static android.graphics.drawable.Drawable tintedDrawable(android.content.Context context, int id) {
        android.graphics.drawable.Drawable d = context.getDrawable(id);
        // mutate() is applied only when a drawable was found, so a missing drawable gives null
        // instead of throwing.
        return d == null ? null : d.mutate();
    }

    /** DrawableCompat.unwrap: platform drawables are never wrapped from API 23. */
    public static android.graphics.drawable.Drawable unwrapDrawable(android.graphics.drawable.Drawable drawable) {
        return drawable;
    }

    public static void applyImageTint(android.widget.ImageView view, android.content.res.ColorStateList tint) {
        view.setImageTintList(tint);
    }

    public static void setTintList(android.widget.ImageView view, android.content.res.ColorStateList tint) {
        view.setImageTintList(tint);
    }

    /** Battery level in percent from the sticky battery broadcast, or null when unknown. */
    public static Integer batteryPercent(android.content.Context context) {
        // A null receiver does not register anything. It only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        android.content.Intent battery = context.registerReceiver(null, new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return null;
        int level = battery.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
        // Missing extras give -1 and lead to null, as does a scale of zero, which would otherwise
        // divide by zero. Integer division rounds down: level 3, scale 4 gives 75.
        return level < 0 || scale <= 0 ? null : Integer.valueOf(level * 100 / scale);
    }

    /** compareBy: the first selector whose values differ decides; null sorts first. */
    public static java.util.Comparator chainOf(Transformer... selectors) {
        return (a, b) -> {
            for (Transformer t : selectors) {
                Comparable x = (Comparable) t.transform(a), y = (Comparable) t.transform(b);
                // x == y covers both values being null or the same object. Otherwise a single null
                // sorts before any value. Only when every selector ties is 0 returned.
                int r = x == y ? 0 : x == null ? -1 : y == null ? 1 : x.compareTo(y);
                if (r != 0) return r;
            }
            return 0;
        };
    }

    /** CornerTreatment.getCornerPath: draws nothing (a square corner); subclasses draw. */
    public void applyTransform(TransformTarget out, float angle, float size) {
    }
}

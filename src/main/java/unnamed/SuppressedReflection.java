/*
 * The lookup of Throwable.addSuppressed runs once, at class load. Any failure leaves
 * ADD_SUPPRESSED null, so callers must check it before invoking.
 */
package unnamed;

import java.lang.reflect.Method;

/** Throwable.addSuppressed looked up once; null where the runtime lacks it. */
public final class SuppressedReflection {
    public static final Method ADD_SUPPRESSED = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (Throwable t) {
            return null;
        }
    }
}

package unnamed;

import java.util.List;

/** Kotlin collection helpers under their minified name; t0 is getOrNull(index). */
public final class n6 extends CollectionUtils {
    private n6() {
    }

    public static Object t0(int index, List list) {
        return getOrNull(list, index);
    }
}

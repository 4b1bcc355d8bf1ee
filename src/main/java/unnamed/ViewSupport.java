/*
 * Static field holder; the map stays null until ViewAnimations.animate first runs.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class ViewSupport {
    /** One animator per view, so repeated animate() calls reuse it. */
    public static WeakHashMap animatorMap;
}

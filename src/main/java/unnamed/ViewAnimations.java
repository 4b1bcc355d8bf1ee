/*
 * Returns one AnimatorCompat per view: the shared map in ViewSupport is created on the first call,
 * and a view without an entry gets a new animator that is stored for reuse.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public abstract class ViewAnimations {
    public static AnimatorCompat animate(View view) {
        if (ViewSupport.animatorMap == null) ViewSupport.animatorMap = new WeakHashMap();
        AnimatorCompat animator = (AnimatorCompat) ViewSupport.animatorMap.get(view);
        if (animator == null) {
            animator = new AnimatorCompat(view);
            ViewSupport.animatorMap.put(view, animator);
        }
        return animator;
    }
}

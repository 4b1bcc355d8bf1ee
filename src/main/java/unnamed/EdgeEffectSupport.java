/*
 * Wraps three EdgeEffect calls so that any Throwable they raise, such as a missing-method error on
 * a platform without the newer overloads, falls back to an older form: the context-only
 * constructor, a pull distance of 0, or a plain onPull whose consumed distance is reported as 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectSupport {
    public static EdgeEffect newEdgeEffect(Context context, AttributeSet attrs) {
        Object obj;
        try {
            obj = new EdgeEffect(context, attrs);
        } catch (Throwable ignored) {
            obj = new EdgeEffect(context);
        }

        return (EdgeEffect) obj;
    }

    public static float getPullDistance(EdgeEffect edgeEffect) {
        float f;
        try {
            f = edgeEffect.getDistance();
        } catch (Throwable ignored) {
            f = 0.0F;
        }

        return f;
    }

    public static float pullEdge(EdgeEffect effect, float deltaDistance, float displacement) {
        float f;
        try {
            f = effect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable ignored) {
            effect.onPull(deltaDistance, displacement);
            // onPull returns nothing, so 0 is reported as the distance consumed.
            f = 0.0F;
        }

        return f;
    }
}

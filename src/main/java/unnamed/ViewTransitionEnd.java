/*
 * Immutable holder that ties a view to its container and to the effect it waits on; the
 * constructor only stores the three references.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** The view transition that ends once its effect finishes. */
public final class ViewTransitionEnd {
    public final ViewGroup container;
    public final View view;
    public final EffectInfo effect;

    public ViewTransitionEnd(ViewGroup container, View view, EffectInfo effect) {
        this.container = container;
        this.view = view;
        this.effect = effect;
    }
}

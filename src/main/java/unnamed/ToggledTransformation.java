/*
 * Chains the wrapped transformation with an emoji span pass over its output. The spans are added
 * only when the shared Spans instance is in load state 1.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/** Wraps a view's transformation method and adds emoji spans to its output. */
public final class ToggledTransformation implements TransformationMethod {
    public final TransformationMethod wrapped;

    public ToggledTransformation(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Layout preview returns the text untouched, skipping even the wrapped method.
        if (view.isInEditMode()) return source;
        if (wrapped != null) source = wrapped.getTransformation(source, view);
        // In any other load state, or with no instance, the wrapped result passes through without
        // spans.
        if (source == null || Spans.instance == null || Spans.get().getLoadState() != 1) return source;
        // The span pass covers the whole text, from 0 to its length.
        return Spans.get().apply(source, 0, source.length());
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus changes are forwarded; the span pass does not depend on focus.
        if (wrapped != null) wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
    }
}

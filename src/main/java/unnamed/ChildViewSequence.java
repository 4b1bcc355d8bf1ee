/*
 * Lists every descendant of a ViewGroup for a ChildViewIterator. The first resume gathers the
 * whole tree into a list and hands its iterator to the ChildViewIterator, with state 1 and this
 * object as nextSource. Later resumes are passed straight to the iterator.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewGroup.descendants as the producer of a ChildViewIterator: the first resume hands it every
 * descendant (depth first), the second ends the iteration.
 */
public final class ChildViewSequence implements Continuation {
    public final ViewGroup root;
    public ChildViewIterator iterator;
    public boolean started;

    public ChildViewSequence(ViewGroup root, ChildViewIterator iterator) {
        this.root = root;
        this.iterator = iterator;
    }

    @Override
    public EmptyCoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // After the first resume, results go straight on to the iterator.
        if (started) {
            iterator.resumeWith(result);
            return;
        }
        started = true;
        // The tree is collected in one go on the first resume, so views added or removed
        // afterwards are not seen.
        ArrayList views = new ArrayList();
        collect(root, views);
        iterator.currentIterator = views.iterator();
        iterator.state = 1;
        iterator.nextSource = this;
    }

    /**
     * Pre-order, root excluded: a group comes before its own children. Example: a root holding A
     * (with child A1) and B yields A, A1, B.
     */
    private static void collect(ViewGroup group, ArrayList out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            out.add(child);
            if (child instanceof ViewGroup) collect((ViewGroup) child, out);
        }
    }
}

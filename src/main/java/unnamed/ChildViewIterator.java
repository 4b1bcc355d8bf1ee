/*
 * Pulls its elements from a producer continuation. hasNext resumes the producer when nothing is
 * ready. next returns the ready element, either from the whole iterator in currentIterator (states
 * 1 and 2) or from the single pendingView (state 3). When the producer finishes, resumeWith
 * records state 4, and hasNext then answers false. State 5 is set while the producer runs; if the
 * producer returns without changing it, the loop's next pass throws "Iterator has failed.".
 */
package unnamed;

import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ChildViewIterator implements Iterator, Continuation {
    public LinearLayout pendingView;
    public Continuation nextSource;
    public Iterator currentIterator;
    public int state;

    // Continuation side: resumed when the producer has finished.
    @Override
    public EmptyCoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        LensProbeCompat.throwOnFailure(result);
        this.state = 4;
    }

    // Iterator side.
    public final RuntimeException unexpectedStateError() {
        return state == 4 ? new NoSuchElementException()
                : state == 5 ? new IllegalStateException("Iterator has failed.")
                : new IllegalStateException("Unexpected state of the iterator: " + state);
    }

    @Override
    public boolean hasNext() {
        while (true) {
            switch (state) {
                case 1:
                    Iterator it = currentIterator;
                    // getClass() null-checks the iterator so that a missing one fails here.
                    it.getClass();
                    if (it.hasNext()) {
                        state = 2;
                        return true;
                    }
                    // Once the sub-iterator is exhausted it is dropped, and control falls into
                    // case 0 to ask the producer for more.
                    currentIterator = null;
                    // fall through to resume the producer
                case 0:
                    // Set before resuming so a producer that neither yields nor finishes leaves
                    // state 5 and the next loop pass throws.
                    state = 5;
                    Continuation cont = nextSource;
                    cont.getClass();
                    // Cleared before resuming, so each stored continuation is resumed at most
                    // once.
                    nextSource = null;
                    cont.resumeWith(CameraReport.kindFour);
                    break;
                case 2:
                case 3:
                    return true;
                case 4:
                    return false;
                default:
                    throw unexpectedStateError();
            }
        }
    }

    @Override
    public Object next() {
        switch (state) {
            case 0:
            case 1:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // After a true hasNext the state is 2 or 3, so this recursive call takes a direct
                // return branch.
                return next();

            case 2:
                // Returning to state 1 makes the next hasNext recheck the same sub-iterator before
                // resuming the producer.
                state = 1;
                Iterator it = currentIterator;
                it.getClass();
                return it.next();

            case 3:
                // Back to state 0, so the next hasNext resumes the producer; the pending view is
                // released so it is not held.
                state = 0;
                LinearLayout child = pendingView;
                pendingView = null;
                return child;

            default:
                throw unexpectedStateError();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

/*
 * Starts one pending batch of row animations for a BatchAnimator, chosen by type. Type 0 slides
 * moved rows back to their laid-out position, 1 cross-fades the old and new rows of a change, and
 * any other type fades added rows in. Each started holder is recorded in the owner's matching
 * running list and gets a listener that receives the move deltas or the change entry. Afterwards
 * the batch is emptied and removed from the owner's pending list, so running it again starts
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class ItemAnimationRunner implements Runnable {
    public final int type;
    public final BatchAnimator owner;
    /**
     * One pending batch owned by the BatchAnimator; run empties it.
     */
    public final ArrayList items;

    public ItemAnimationRunner(BatchAnimator owner, ArrayList items, int type) {
        this.type  = type;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        int  type  = this.type;
        BatchAnimator owner  = this.owner;
        ArrayList items = this.items;
        switch (type) {
            case 0:
                for (Object item : items) {
                    MoveInfo move = (MoveInfo) item;

                    RowHolder holder = move.holder;
                    int fromX = move.fromX;
                    int fromY = move.fromY;
                    int toX = move.toX;
                    int toY = move.toY;

                    owner.getClass();
                    LinearLayout linearLayout = holder.row;
                    // The deltas go to the listener; for a move from (10, 40) to (10, 100), deltaX
                    // is 0 and deltaY is 60, so only translationY is animated.
                    int deltaX = toX - fromX;
                    int deltaY = toY - fromY;

                    // Only an axis that moved is animated, and always back to zero translation,
                    // which is the row's laid-out place.
                    if (deltaX != 0) {
                        linearLayout.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        linearLayout.animate().translationY(0.0f);
                    }

                    ViewPropertyAnimator animate = linearLayout.animate();
                    // The holder enters moveAnimations before its animation starts.
                    owner.moveAnimations.add(holder);
                    animate.setDuration(owner.moveDuration)
                           .setListener(new MoveAnimationListener(owner, holder, deltaX, linearLayout, deltaY, animate))
                           .start();
                }

                // The batch is emptied and dropped from movesList only once every move in it has
                // started.
                items.clear();
                owner.movesList.remove(items);
                break;
            case 1:
                for (Object item2 : items) {
                    ChangeInfo change = (ChangeInfo) item2;

                    ArrayList arrayList = owner.changeAnimations;
                    long duration = owner.changeDuration;
                    RowHolder oldHolder = change.oldHolder;
                    View view = oldHolder == null ? null : oldHolder.row;
                    RowHolder newHolder = change.newHolder;
                    View newView = newHolder == null ? null : newHolder.row;

                    if (view != null) {
                        ViewPropertyAnimator setDuration = view.animate().setDuration(duration);
                        arrayList.add(change.oldHolder);
                        // The old row slides by the change offset while fading out; for fromX 0
                        // and toX 30 it moves 30 pixels right.
                        setDuration.translationX(change.toX - change.fromX);
                        setDuration.translationY(change.toY - change.fromY);
                        // This listener gets 0 for the old row, while the new row's listener below
                        // gets 1.
                        setDuration.alpha(0.0f)
                                   .setListener(new ChangeAnimationListener(owner, change, setDuration, view, 0))
                                   .start();
                    }

                    if (newView != null) {
                        ViewPropertyAnimator animate2 = newView.animate();
                        arrayList.add(change.newHolder);
                        // The new row goes from wherever it was placed to zero translation and
                        // full opacity, over the same duration as the old row.
                        animate2.translationX(0.0f)
                                .translationY(0.0f)
                                .setDuration(duration)
                                .alpha(1.0f)
                                .setListener(new ChangeAnimationListener(owner, change, animate2, newView, 1))
                                .start();
                    }
                }

                items.clear();
                owner.changesList.remove(items);
                break;
            default:
                for (Object item3 : items) {
                    RowHolder holder2 = (RowHolder) item3;
                    owner.getClass();

                    LinearLayout linearLayout2 = holder2.row;
                    ViewPropertyAnimator animate3 = linearLayout2.animate();
                    owner.addAnimations.add(holder2);
                    // Added rows fade up to full opacity over the owner's add duration.
                    animate3.alpha(1.0f)
                            .setDuration(owner.addDuration)
                            .setListener(new ViewAnimationListener(owner, holder2, linearLayout2, animate3))
                            .start();
                }

                items.clear();
                owner.additionsList.remove(items);
                break;
        }
    }
}

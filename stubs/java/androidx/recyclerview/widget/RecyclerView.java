// Stands in for androidx.recyclerview.widget.RecyclerView (recyclerview AAR): a scrolling column
// that builds every row of its adapter at once, with no recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import unnamed.ClassAnchor;
import unnamed.ItemAnimatorCore;
import unnamed.ItemSource;
import unnamed.ObserverWrapper;
import unnamed.RecyclerAdapter;
import unnamed.RecyclerHolder;

public class RecyclerView extends ScrollView {
    /** The rows, one per adapter position. */
    public final LinearLayout rows;
    public ClassAnchor layoutManager;
    public RecyclerAdapter adapter;
    public ObserverWrapper observer;
    public ItemAnimatorCore mItemAnimator;
    /** Whether an animation run is posted. */
    public boolean mPostedAnimatorRunner;
    public final ViewFlinger mViewFlinger = new ViewFlinger();
    public final Recycler mRecycler = new Recycler();
    /** Layout state. */
    public final ItemSource mState = new ItemSource();
    /** Pending adapter updates (none: changes apply at once). */
    public final AdapterHelper mAdapterHelper = new AdapterHelper();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(ClassAnchor manager) {
        if (manager != null) manager.recyclerView = this;
        layoutManager = manager;
    }

    public ClassAnchor getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(RecyclerAdapter newAdapter) {
        if (adapter != null && observer != null) adapter.observable.unregisterObserver(observer);
        adapter = newAdapter;
        if (newAdapter != null) {
            observer = new ObserverWrapper(this);
            newAdapter.observable.registerObserver(observer);
        }
        processDataSetCompletelyChanged(true);
    }

    public RecyclerAdapter getAdapter() {
        return adapter;
    }

    /** Rebuilds every row from the adapter. */
    public void processDataSetCompletelyChanged(boolean dataSetChanged) {
        rows.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        mState.itemCount = count;
        for (int i = 0; i < count; i++) {
            RecyclerHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
        mState.mStructureChanged = false;
    }

    /** Rows are never built during layout here. */
    public void assertNotInLayoutOrScroll(String message) {
    }

    /** Whether a layout pass is computing; never, since rows are built eagerly. */
    public boolean isComputingLayout() {
        return false;
    }

    /** Jumps to the row at position. */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < rows.getChildCount()) scrollTo(0, rows.getChildAt(position).getTop());
    }

    public final class ViewFlinger {
        public void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator) {
            RecyclerView.this.smoothScrollBy(dx, dy);
        }
    }

    public static final class Recycler {
    }

    public static final class AdapterHelper {
        public boolean hasPendingUpdates() {
            return false;
        }
    }
}

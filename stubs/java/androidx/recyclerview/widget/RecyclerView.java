// Stands in for androidx.recyclerview.widget.RecyclerView (recyclerview AAR, minified): a scrolling
// column that builds every row of its adapter at once, with no recycling. The one-letter members
// are the minified names the library-side files use.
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
    /** Item animator. */
    public ItemAnimatorCore J;
    /** Whether an animation run is posted. */
    public boolean j0;
    /** Scroller: c(dx, dy, duration, interpolator). */
    public final Flinger a0 = new Flinger();
    public final Recycler c = new Recycler();
    /** Layout state; f is "structure changed". */
    public final ItemSource d0 = new ItemSource();
    /** Pending adapter updates (none: changes apply at once). */
    public final Updates e = new Updates();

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
        T(true);
    }

    public RecyclerAdapter getAdapter() {
        return adapter;
    }

    /** Rebuilds every row from the adapter. */
    public void T(boolean dataSetChanged) {
        rows.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        d0.itemCount = count;
        for (int i = 0; i < count; i++) {
            RecyclerHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
        d0.f = false;
    }

    /** assertNotInLayoutOrScroll: rows are never built during layout here. */
    public void h(String message) {
    }

    /** Whether a layout pass is computing; never, since rows are built eagerly. */
    public boolean K() {
        return false;
    }

    /** Jumps to the row at position. */
    public void M(int position) {
        if (position >= 0 && position < rows.getChildCount()) scrollTo(0, rows.getChildAt(position).getTop());
    }

    public final class Flinger {
        public void c(int dx, int dy, int duration, Interpolator interpolator) {
            smoothScrollBy(dx, dy);
        }
    }

    public static final class Recycler {
    }

    public static final class Updates {
        public boolean f() {
            return false;
        }
    }
}

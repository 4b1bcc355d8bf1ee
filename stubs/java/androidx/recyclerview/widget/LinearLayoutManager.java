// Stands in for androidx.recyclerview.widget.LinearLayoutManager (recyclerview AAR): the vertical
// list layout; the stand-in RecyclerView always lays its rows out in a column.
package androidx.recyclerview.widget;

import android.content.Context;

import unnamed.ClassAnchor;

public class LinearLayoutManager extends ClassAnchor {
    public final Context context;

    public LinearLayoutManager(Context context) {
        this.context = context;
    }
}

// Stands in for androidx.recyclerview.widget.StaggeredGridLayoutManager (recyclerview AAR,
// minified): D0() is checkForGaps, and the column stand-in never has gaps.
package androidx.recyclerview.widget;

import unnamed.ClassAnchor;

public class StaggeredGridLayoutManager extends ClassAnchor {
    public boolean D0() {
        return false;
    }
}

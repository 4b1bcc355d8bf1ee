// Stands in for androidx.recyclerview.widget.StaggeredGridLayoutManager (recyclerview AAR):
// the column stand-in never has gaps.
package androidx.recyclerview.widget;

import unnamed.ClassAnchor;

public class StaggeredGridLayoutManager extends ClassAnchor {
    public boolean checkForGaps() {
        return false;
    }
}

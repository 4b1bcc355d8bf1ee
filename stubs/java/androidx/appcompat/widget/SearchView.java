// Stands in for androidx.appcompat.widget.SearchView (appcompat AAR). Only its query field
// SearchAutoComplete is used: mHasPendingShowSoftInputRequest marks that the keyboard should be shown.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public SearchView(Context context) {
        super(context);
    }

    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean mHasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}

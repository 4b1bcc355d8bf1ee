// Stands in for com.google.android.material.bottomsheet.BottomSheetBehavior (material AAR): only
// the sheet's state is used.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int state;
}

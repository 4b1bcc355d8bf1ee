// Stands in for com.google.android.material.bottomsheet.BottomSheetBehavior (material AAR,
// minified): field B is the sheet's state.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int B;
}

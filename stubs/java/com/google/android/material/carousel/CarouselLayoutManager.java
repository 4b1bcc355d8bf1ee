// Stands in for com.google.android.material.carousel.CarouselLayoutManager (material AAR): only
// used as a type, by LayoutChangeHandler. A RecyclerView layout manager.
package com.google.android.material.carousel;

public class CarouselLayoutManager extends unnamed.ClassAnchor {
}

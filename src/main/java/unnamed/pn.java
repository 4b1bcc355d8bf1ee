package unnamed;

import android.view.View;

/** OnApplyWindowInsetsListener over g10. */
public interface pn {
    g10 c(View view, g10 insets);
}

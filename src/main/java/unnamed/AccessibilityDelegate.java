/*
 * Base accessibility delegate whose three hooks all pass the call to one shared platform delegate;
 * a subclass overrides a hook to change what it does.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/** AccessibilityDelegateCompat: by default forwards to the platform's default delegate. */
public class AccessibilityDelegate {
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        DEFAULT_DELEGATE.onInitializeAccessibilityEvent(view, event);
    }

    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // Unwraps the compat wrapper so the platform delegate fills in the real node.
        DEFAULT_DELEGATE.onInitializeAccessibilityNodeInfo(view, info.node);
    }

    public boolean performAccessibilityAction(View view, int action, Bundle args) {
        return DEFAULT_DELEGATE.performAccessibilityAction(view, action, args);
    }
}

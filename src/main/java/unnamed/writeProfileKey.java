package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** AccessibilityNodeInfoCompat: wraps the platform node. */
public final class writeProfileKey {
    public final AccessibilityNodeInfo node;

    public writeProfileKey(AccessibilityNodeInfo node) {
        this.node = node;
    }
}

/*
 * Wraps a platform accessibility node, and callers reach that node through the public node field.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** AccessibilityNodeInfoCompat: wraps the platform node. */
public final class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo node;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo node) {
        this.node = node;
    }
}

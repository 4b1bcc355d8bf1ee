/*
 * Stores the given MIME type array reference directly in an EditorInfo's contentMimeTypes field.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Sets {@link EditorInfo#contentMimeTypes}.
 */
public abstract class EditorInfoUtil {
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] value) {
        editorInfo.contentMimeTypes = value;
    }
}

/*
 * Wraps an InputContentInfo and passes each query and the permission request straight through to
 * it.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content an input method commits, with the read permission it grants. */
public final class ContentPermission {
    public final InputContentInfo info;

    public ContentPermission(InputContentInfo info) {
        this.info = info;
    }

    public Uri getContentUri() {
        return info.getContentUri();
    }

    public ClipDescription getDescription() {
        return info.getDescription();
    }

    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    public void requestPermission() {
        // The wrapped InputContentInfo asks for temporary read access to the content URI.
        info.requestPermission();
    }

    public Object getInputContentInfo() {
        return info;
    }
}

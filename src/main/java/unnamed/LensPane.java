/*
 * Combines a pane's fixed camera group and views with its mutable lens choice and open-preview
 * details. lens() returns the LensOption at lensIndex, and displayName and sessionCameraId both go
 * through it, so an index outside lenses, or an empty list, makes all three throw
 * IndexOutOfBoundsException.
 */
package unnamed;

import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One preview pane: a camera group bound to a slot's views, with the chosen lens and the state of
 * its open preview. lenses holds LensOption entries; lensIndex stays within it.
 */
public final class LensPane {
    public final String key;
    public final String cameraId;
    public final int facing;
    public final List lenses;
    public final TextureView preview;
    public final View pausedOverlay;
    public final TextView label;
    public final ImageView switchIcon;
    public final ImageView mirrorToggle;
    public int lensIndex;
    public Size previewSize;
    public int openRotation;
    public boolean mirrored;

    public LensPane(String key, String cameraId, int facing, List lenses, TextureView preview, View pausedOverlay,
                    TextView label, ImageView switchIcon, ImageView mirrorToggle) {
        this.key = key;
        this.cameraId = cameraId;
        this.facing = facing;
        this.lenses = lenses;
        this.preview = preview;
        this.pausedOverlay = pausedOverlay;
        this.label = label;
        this.switchIcon = switchIcon;
        this.mirrorToggle = mirrorToggle;
    }

    public LensOption lens() {
        // The cast assumes every entry is a LensOption; anything else fails with
        // ClassCastException.
        return (LensOption) lenses.get(lensIndex);
    }

    public String displayName() {
        return lens().label;
    }

    /** The camera the session opens: the lens's own id, else the group's logical camera. */
    public String sessionCameraId() {
        String id = lens().cameraId;
        // E.g. group camera "0" and a lens with cameraId "3" opens "3"; a lens with a null
        // cameraId opens "0".
        return id != null ? id : cameraId;
    }
}

/*
 * Groups one video slot's fixed setup (default title and label, kind, option list, five views)
 * with its mutable selection state. The two getters read the element of items at currentIndex as a
 * LensOption, so currentIndex selects which option supplies the title and label.
 */
package unnamed;

import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A video slot with its sources, current state and UI views.
 */
public final class PlayerSlot {
  public final String defaultTitle;
  public final String defaultLabel;
  public final int kind;
  @NotNull
  public final List items;
  // UI Views
  @NotNull
  public final TextureView textureView;
  @NotNull
  public final View overlayView;
  @NotNull
  public final TextView titleView;
  @NotNull
  public final ImageView thumbnailView;
  @NotNull
  public final ImageView logoView;
  // State
  public int currentIndex = 0;
  @Nullable
  public Size videoSize;
  public int rotation = 0;
  public boolean selected = false;

  /**
   * Stores every argument by reference, so later changes to the items list are seen by the
   * getters.
   */
  public PlayerSlot(String defaultTitle, String defaultLabel,
                    int kind, @NotNull List items,
                    @NotNull TextureView textureView, @NotNull View overlayView,
                    @NotNull TextView titleView, @NotNull ImageView thumbnailView,
                    @NotNull ImageView logoView) {
    this.defaultTitle = defaultTitle;
    this.defaultLabel = defaultLabel;
    this.kind = kind;
    this.items = items;
    this.textureView = textureView;
    this.overlayView = overlayView;
    this.titleView = titleView;
    this.thumbnailView = thumbnailView;
    this.logoView = logoView;
  }

  /**
   * Get current video title for this slot.
   */
  public String getCurrentTitle() {
    // The title is read from the option's label field and ignores defaultTitle; an out-of-range
    // currentIndex throws IndexOutOfBoundsException, and a non-LensOption element throws
    // ClassCastException.
    return ((LensOption)items.get(currentIndex)).label;
  }

  /**
   * Get current video label (custom label if set, otherwise default).
   */
  public String getCurrentLabel() {
    String customLabel = ((LensOption)items.get(currentIndex)).cameraId;
    // Only a null cameraId falls back to defaultLabel; an empty string is returned unchanged.
    return customLabel != null ? customLabel : defaultLabel;
  }
}

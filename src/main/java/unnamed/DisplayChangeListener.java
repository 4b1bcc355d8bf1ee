/*
 * Keeps camera previews aligned with the display. On any display change, the displayId is not
 * checked, and every LensPane in the activity gets its preview transform reapplied. Added and
 * removed displays are ignored.
 */
package unnamed;

import android.hardware.display.DisplayManager;

import java.util.Iterator;

import org.alrevo.camerabench.MainActivity;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
  public final MainActivity activity;

  public DisplayChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void onDisplayAdded(int displayId) {}

  // Re-apply every slot's preview transform when a display changes.
  @Override public final void onDisplayChanged(int displayId) {
    Iterator iterator = activity.lensPanes.iterator();
    while (iterator.hasNext()) {
      activity.applyPreviewTransform((LensPane) iterator.next());
    }
  }

  @Override public final void onDisplayRemoved(int displayId) {}
}

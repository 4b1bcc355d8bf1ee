/*
 * Handles taps on a lens pane of the main activity, the mode picking the action: cycling the pane
 * to its next lens and reopening its preview, toggling the saved mirror setting, or moving
 * single-pane focus to the tapped pane. Each mode looks the pane up again by key, so a key with no
 * pane does nothing in modes 0 and 1. The work is delegated to MainActivity methods, and a lens
 * switch reopens previews after a 400 ms delay.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

public final class LensClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final LensPane cameraItem;

    public LensClickListener(MainActivity mainActivity, LensPane playerSlot, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.cameraItem = playerSlot;
    }

    @Override
    public final void onClick(View view) {
        int i;
        int i2 = this.mode;
        MainActivity mainActivity = this.activity;
        LensPane slot = this.cameraItem;
        switch (i2) {
            case 0:
                LensPane lensById2 = mainActivity.findPane(slot.key);
                if (lensById2 == null) {
                    return;
                }
                List list = lensById2.lenses;
                View view2 = lensById2.preview;
                // Needs more than one lens, previewsWanted set and skipDetect clear.
                if (list.size() <= 1 || !mainActivity.previewsWanted || mainActivity.skipDetect) {
                    return;
                }
                // skipDetect blocks further lens switches; on this path it is cleared only when
                // the pane is not framed.
                mainActivity.skipDetect = true;
                // Wraps around; with 3 lenses, index 2 becomes 0.
                lensById2.lensIndex = (lensById2.lensIndex + 1) % list.size();
                mainActivity.bindLensLabel(lensById2);
                TextView textView = mainActivity.tvRecordStatus;
                if (textView == null) {
                    DeviceCapabilityUtils.throwUninitialized("tvRecordStatus");
                    throw null;
                }
                // Facing 0 picks the front label; any other facing picks the rear label.
                if (lensById2.facing == 0) {
                    i = R.string.front_lens_label;
                } else {
                    i = R.string.rear_lens_label;
                }
                textView.setText(mainActivity.getString(i, lensById2.displayName()));
                // In single-pane mode only a framed pane's session is closed and reopened 400 ms
                // later; with all previews shown, every preview stops and task kind 4 runs after
                // 400 ms.
                if (!mainActivity.showAllPreviews) {
                    if (!mainActivity.framedPaneKeys.contains(lensById2.key)) {
                        mainActivity.skipDetect = false;
                    } else {
                        String cameraId = lensById2.sessionCameraId();
                        mainActivity.closeSession(cameraId);
                        view2.postDelayed(new OpenPreviewTask(mainActivity, lensById2, 0), 400L);
                    }
                } else {
                    mainActivity.stopPreviews();
                    view2.postDelayed(new CameraBenchTask(mainActivity, 4), 400L);
                }
                break;
            case 1:
                LensPane lensById3 = mainActivity.findPane(slot.key);
                if (lensById3 != null) {
                    // The flipped value is saved under mirror_front in private settings and
                    // applied to the preview transform at once.
                    boolean z = !lensById3.mirrored;
                    lensById3.mirrored = z;
                    mainActivity.getSharedPreferences("camerabench_settings", Context.MODE_PRIVATE).edit().putBoolean("mirror_front", z).apply();
                    lensById3.mirrorToggle.setAlpha(1.0f);
                    mainActivity.applyPreviewTransform(lensById3);
                }
                break;
            default:
                String str = slot.key;
                // Only in single-pane mode, with previewsWanted set, and when the tapped lens is not
                // already focused.
                if (!mainActivity.showAllPreviews && mainActivity.previewsWanted && !str.equals(mainActivity.focusedPaneKey)) {
                    LensPane lensById4 = mainActivity.findPane(str);
                    if (lensById4 != null) {
                        // The previously focused pane's session is closed, if that pane exists,
                        // before focus moves and the tapped pane's camera opens with the panes
                        // sharing it.
                        LensPane lensById5 = mainActivity.findPane(mainActivity.focusedPaneKey);
                        if (lensById5 != null) {
                            mainActivity.closeSession(lensById5.sessionCameraId());
                        }
                        mainActivity.focusedPaneKey = str;
                        mainActivity.openPreviews(lensById4.sessionCameraId(), mainActivity.panesSharingCamera(lensById4));
                        mainActivity.showSinglePreviewHint();
                        mainActivity.applyPaneDimming();
                    }
                }
                break;
        }
    }
}

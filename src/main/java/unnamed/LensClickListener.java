package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * Mode 0 cycles to the next lens, 1 toggles mirroring, and any other value moves focus to this
 * slot's lens.
 */
public final class LensClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final PlayerSlot cameraItem;

    public LensClickListener(MainActivity mainActivity, PlayerSlot playerSlot, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.cameraItem = playerSlot;
    }

    @Override
    public final void onClick(View view) {
        int i;
        int i2 = this.mode;
        MainActivity mainActivity = this.activity;
        PlayerSlot slot = this.cameraItem;
        switch (i2) {
            case 0:
                ConcurrentHashMap concurrentHashMap = MainActivity.sharedMap;
                // The slot is looked up again by id; if it is no longer found the click is
                // ignored.
                PlayerSlot lensById2 = mainActivity.lensById(slot.id);
                if (lensById2 == null) {
                    return;
                }
                List list = lensById2.lenses;
                View view2 = lensById2.rootView;
                // Needs more than one lens, needsRedraw set and skipDetect clear.
                if (list.size() <= 1 || !mainActivity.needsRedraw || mainActivity.skipDetect) {
                    return;
                }
                // skipDetect blocks repeated taps; it is cleared at once unless a reopen is
                // posted.
                mainActivity.skipDetect = true;
                // Wraps around; with 3 lenses, index 2 goes back to 0.
                lensById2.lensIndex = (lensById2.lensIndex + 1) % list.size();
                mainActivity.bindLensLabel(lensById2);
                TextView textView = mainActivity.tvRecordStatus;
                if (textView == null) {
                    DeviceCapabilityUtils.throwUninitialized("tvRecordStatus");
                    throw null;
                }
                if (lensById2.facing == 0) {
                    i = R.string.front_lens_label;
                } else {
                    i = R.string.rear_lens_label;
                }
                textView.setText(mainActivity.getString(i, lensById2.lensLabel()));
                if (!mainActivity.useSplitPanes) {
                    if (!mainActivity.hiddenLensIds.contains(lensById2.id)) {
                        mainActivity.skipDetect = false;
                    } else {
                        String cameraId = lensById2.activeCameraId();
                        // The current camera is released before the preview is reopened 400 ms
                        // later.
                        mainActivity.releaseLens(cameraId);
                        view2.postDelayed(new OpenPreviewTask(mainActivity, lensById2, 0), 400L);
                    }
                } else {
                    // With split panes, every preview is paused and the rebuild is posted after
                    // 400 ms.
                    mainActivity.pausePreviews();
                    view2.postDelayed(new CameraBenchTask(mainActivity, 4), 400L);
                }
                break;
            case 1:
                ConcurrentHashMap concurrentHashMap2 = MainActivity.sharedMap;
                PlayerSlot lensById3 = mainActivity.lensById(slot.id);
                if (lensById3 != null) {
                    boolean z = !lensById3.mirrored;
                    lensById3.mirrored = z;
                    // Stored under mirror_front whatever the lens facing, so every toggle shares
                    // one setting.
                    mainActivity.getSharedPreferences("camerabench_settings", 0).edit().putBoolean("mirror_front", z).apply();
                    lensById3.mirrorToggle.setAlpha(1.0f);
                    mainActivity.applyPreviewTransform(lensById3);
                }
                break;
            default:
                ConcurrentHashMap concurrentHashMap3 = MainActivity.sharedMap;
                String str = slot.id;
                // Only in single-pane mode, with needsRedraw set, and when the tapped lens is not
                // already focused.
                if (!mainActivity.useSplitPanes && mainActivity.needsRedraw && !str.equals(mainActivity.focusedLensId)) {
                    PlayerSlot lensById4 = mainActivity.lensById(str);
                    if (lensById4 != null) {
                        PlayerSlot lensById5 = mainActivity.lensById(mainActivity.focusedLensId);
                        // The previously focused lens's camera is released before the new one is
                        // opened.
                        if (lensById5 != null) {
                            mainActivity.releaseLens(lensById5.activeCameraId());
                        }
                        mainActivity.focusedLensId = str;
                        mainActivity.openPreviews(lensById4.activeCameraId(), mainActivity.lensesMatching(lensById4));
                        mainActivity.updateSingleLensHint();
                        mainActivity.updatePreviewLayers();
                    }
                }
                break;
        }
    }
}

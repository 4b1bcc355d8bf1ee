/*
 * Chooses the soak's recording size and fps range for one lens from the camera2 characteristics.
 * The steps run in order. First it sets an area cap from passing encoder probes for the same lens.
 * Then it takes the largest MediaCodec output size within the bounds and the cap. Last it picks an
 * AE fps range that contains 30. It returns null when the characteristics, the stream map or a
 * fitting size is missing.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.util.Range;
import android.util.Size;

import java.util.List;

/**
 * Picks the soak's recording config for a lens: its largest encoder-surface size within
 * maxWidth×maxHeight (and, given probe results, no larger than the lens's largest passing probe),
 * at 30 fps. The VideoProfile carries the camera id in mimeType and the physical id in profile.
 */
public final class RecordingConfigs {
    private RecordingConfigs() {
    }

    public static VideoProfile pick(CameraManager cm, RearLens camera, List probes, int maxWidth, int maxHeight) {
        // A physical lens is looked up by its own id; a logical-only lens uses the id the camera
        // is opened with.
        String lensId = camera.physicalId != null ? camera.physicalId : camera.openCameraId;
        CameraCharacteristics chars;
        try {
            chars = cm.getCameraCharacteristics(lensId);
        } catch (Throwable e) {
            return null;
        }
        StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(MediaCodec.class);
        if (sizes == null) {
            return null;
        }
        // With probes null there is no cap. Otherwise the cap is the largest area among passing
        // probes for this lens. Example: passing probes at 1920x1080 and 3840x2160 give a cap of
        // 8294400.
        long probeCap = Long.MAX_VALUE;
        if (probes != null) {
            probeCap = 0L;
            for (Object o : probes) {
                EncoderProbeResult r = (EncoderProbeResult) o;
                // A probe matches on physicalId when the lens has one, and on cameraId otherwise.
                boolean sameLens = camera.physicalId != null ? camera.physicalId.equals(r.physicalId) : camera.openCameraId.equals(r.cameraId);
                if (r.ok && sameLens) probeCap = Math.max(probeCap, (long) r.width * r.height);
            }
            // No passing probe for this lens: the probes say nothing about it.
            if (probeCap == 0L) probeCap = Long.MAX_VALUE;
        }
        Size best = null;
        for (Size s : sizes) {
            long area = (long) s.getWidth() * s.getHeight();
            // Example: with a 3840x2160 bound, 4000x3000 fails on width and 3840x2160 is kept.
            // When two sizes have equal area, the strict greater-than keeps the first one listed.
            if (s.getWidth() <= maxWidth && s.getHeight() <= maxHeight && area <= probeCap
                    && (best == null || area > (long) best.getWidth() * best.getHeight())) {
                best = s;
            }
        }
        if (best == null) {
            return null;
        }
        Range<Integer>[] ranges = chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        Range<Integer> fpsRange = null;
        if (ranges != null) {
            for (Range<Integer> r : ranges) {
                // A fixed 30 wins; else the narrowest range that reaches 30.
                if (r.contains(30) && (fpsRange == null || r.getLower() > fpsRange.getLower())) fpsRange = r;
            }
        }
        VideoProfile profile = new VideoProfile();
        profile.mimeType = camera.openCameraId;
        profile.profile = camera.physicalId;
        profile.label = camera.label;
        profile.resolution = best;
        profile.frameRate = 30;
        // When the device lists no range that contains 30, a fixed 30 to 30 range is used.
        profile.fpsRange = fpsRange != null ? fpsRange : new Range<>(30, 30);
        return profile;
    }
}

// Stands in for the hardware facts of a phone (cameras, encoders, battery, heat): the device stand-in reports only these values.
package org.alrevo.camerabench.device;

import android.hardware.camera2.CameraMetadata;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Range;
import android.util.Size;
import java.util.ArrayList;
import java.util.List;

public final class DeviceConfig {
    /** One camera id: a physical lens, or a logical group when physicalIds is not empty. */
    public static final class Camera {
        public String id;
        public int facing;
        public boolean listed = true;          // false: reachable only as a physical id of a group
        public String[] physicalIds = {};
        public float focalMm;
        public float sensorWidthMm, sensorHeightMm;
        public Size pixelArray;
        public int orientation;
        public int hardwareLevel = CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
        public int maxFps = 60;                // fastest rate of sizes up to 1080p; larger sizes run at 30
        public boolean raw, tenBit, ois;
        public float aperture = 1.8f;
        public Range<Integer> isoRange = new Range<>(50, 6400); // with exposureNs and maxAnalogIso: above LIMITED only
        public Range<Long> exposureNs = new Range<>(10_000L, 1_000_000_000L);
        public int maxAnalogIso = 1600;
        public int whiteLevel = 1023;          // RAW only
        public Size[] sizes = {new Size(3840, 2160), new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};

        public Camera(String id, int facing, float focalMm, float sensorW, float sensorH, Size pixelArray) {
            this.id = id;
            this.facing = facing;
            this.focalMm = focalMm;
            this.sensorWidthMm = sensorW;
            this.sensorHeightMm = sensorH;
            this.pixelArray = pixelArray;
            this.orientation = facing == CameraMetadata.LENS_FACING_FRONT ? 270 : 90;
        }
    }

    /** One encoder of the codec list. */
    public static final class Encoder {
        public String name, mime;
        public boolean hardware = true;
        public int[][] profileLevels;          // {profile, level} pairs
        public int maxWidth = 4096, maxHeight = 2176, maxBitrate = 200_000_000, maxFps = 120;
        /** Throughput in 16×16 blocks a second; 0: the largest size at maxFps. configure refuses formats beyond it. */
        public long maxBlocksPerSecond;
        public int[] colorFormats = {0x7F000789, 0x7F420888}; // COLOR_FormatSurface, COLOR_FormatYUV420Flexible

        public Encoder(String name, String mime, int[][] profileLevels) {
            this.name = name;
            this.mime = mime;
            this.profileLevels = profileLevels;
        }
    }

    public final List<Camera> cameras = new ArrayList<>();
    public final List<Encoder> encoders = new ArrayList<>();
    /** Sensor rate when a request names no CONTROL_AE_TARGET_FPS_RANGE. */
    public int defaultFps = 30;
    /** Bit rate a recorder or encoder uses when the app sets none. */
    public int defaultBitrate = 10_000_000;
    public int[] videoStabilizationModes = {0, 1};
    /** Concurrent processed (YUV, PRIVATE) and stalling (JPEG) outputs a session takes. */
    public int maxProcStreams = 3, maxStallingStreams = 1;
    /** Modes listed for noise reduction, edge, hot pixel, shading, aberration and tone map. */
    public int[] processingModes = {0, 1, 2};
    /** A phone that can't stream two cameras: a second concurrent open fails with ERROR_MAX_CAMERAS_IN_USE. */
    public boolean refuseSecondOpen;
    /** A HAL that crashes recording at this size: half a second in, the camera provider is gone for halDownMs. */
    public Size halCrashSize;
    public long halDownMs = 3000;
    public int batteryLevel = 80, batteryScale = 100, batteryTemperature = 310; // tenths of °C
    public int plugged = BatteryManager.BATTERY_PLUGGED_USB;
    public int thermalStatus = PowerManager.THERMAL_STATUS_NONE;

    /** A rear group (wide, ultrawide, tele) behind logical id 0, and a front camera 1. */
    public DeviceConfig() {
        int back = CameraMetadata.LENS_FACING_BACK;
        Camera wide = new Camera("2", back, 6.9f, 9.8f, 7.4f, new Size(4080, 3072));
        wide.raw = wide.tenBit = wide.ois = true;
        Camera ultra = new Camera("3", back, 2.2f, 5.6f, 4.2f, new Size(4000, 3000));
        Camera tele = new Camera("4", back, 18f, 5.6f, 4.2f, new Size(4000, 3000));
        tele.ois = true;
        tele.maxFps = 30;
        for (Camera c : new Camera[] {wide, ultra, tele}) c.listed = false;
        Camera rear = new Camera("0", back, wide.focalMm, wide.sensorWidthMm, wide.sensorHeightMm, wide.pixelArray);
        rear.physicalIds = new String[] {"2", "3", "4"};
        rear.raw = rear.tenBit = rear.ois = true;
        Camera front = new Camera("1", CameraMetadata.LENS_FACING_FRONT, 2.7f, 4.7f, 3.5f, new Size(3264, 2448));
        front.hardwareLevel = CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED;
        front.maxFps = 30;
        front.sizes = new Size[] {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};
        cameras.add(rear);
        cameras.add(front);
        cameras.add(wide);
        cameras.add(ultra);
        cameras.add(tele);
        encoders.add(new Encoder("c2.standin.hevc.encoder", "video/hevc", new int[][] {
                {CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCHighTierLevel51},
                {CodecProfileLevel.HEVCProfileMain10, CodecProfileLevel.HEVCHighTierLevel51}}));
        encoders.get(0).colorFormats = new int[] {0x7F000789, 0x7F420888, 54}; // + COLOR_FormatYUVP010
        encoders.add(new Encoder("c2.standin.avc.encoder", "video/avc", new int[][] {
                {CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel52},
                {CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel52}}));
    }

    public Camera camera(String id) {
        for (Camera c : cameras) if (c.id.equals(id)) return c;
        return null;
    }
}

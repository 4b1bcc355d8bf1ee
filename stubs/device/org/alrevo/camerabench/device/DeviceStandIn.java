// Stands in for the phone under Robolectric: cameras, codec list, battery broadcast and thermal status from a
// DeviceConfig, plus the frame plumbing that carries camera frames to the surfaces a capture request targets.
package org.alrevo.camerabench.device;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.function.LongConsumer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBatteryManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Frames reach surfaces as bare timestamps with no pixels, from tasks on CLOCK; install resets the
 * shared sinks, open devices, pumps, camera list and codec list, so it must come before any camera
 * is opened or codec created.
 */
public final class DeviceStandIn {
    public static DeviceConfig config = new DeviceConfig();
    static Application app;
    /** Surfaces fed by the stand-in itself (encoder input, recorder input): each gets every frame's timestamp. */
    static final Map<Surface, LongConsumer> sinks = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Set<Object> openDevices = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    static final List<ScheduledFuture<?>> pumps = Collections.synchronizedList(new ArrayList<>());
    static final ScheduledExecutorService CLOCK = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "StandInSensor");
        t.setDaemon(true);
        return t;
    });

    private DeviceStandIn() {}

    public static void install(Application application) {
        install(application, new DeviceConfig());
    }

    /** Call from a test's @Before (or the start) after the shadows are active. */
    public static void install(Application application, DeviceConfig cfg) {
        app = application;
        DeviceConfig previous = config;
        config = cfg;
        synchronized (pumps) {
            for (ScheduledFuture<?> f : pumps) f.cancel(false);
            pumps.clear();
        }
        sinks.clear();
        openDevices.clear();
        ShadowCameraManager cm = Shadow.extract(application.getSystemService(CameraManager.class));
        for (DeviceConfig.Camera c : previous.cameras) {
            try {
                cm.removeCamera(c.id);
            } catch (RuntimeException absent) {
                // not added yet
            }
        }
        for (DeviceConfig.Camera c : cfg.cameras) {
            try {
                cm.removeCamera(c.id);
            } catch (RuntimeException absent) {
                // not added yet
            }
            cm.addCamera(c.id, characteristics(c));
        }
        ShadowMediaCodecList.reset();
        // After the reset the codec list holds only these encoders and no decoders, unlike a
        // phone's.
        for (DeviceConfig.Encoder e : cfg.encoders) ShadowMediaCodecList.addCodec(codecInfo(e));
        sendBattery();
        setThermalStatus(cfg.thermalStatus);
    }

    /** Changes the battery and re-sends the sticky ACTION_BATTERY_CHANGED. */
    public static void setBattery(int level, int plugged, int temperatureTenths) {
        config.batteryLevel = level;
        config.plugged = plugged;
        config.batteryTemperature = temperatureTenths;
        sendBattery();
    }

    public static void sendBattery() {
        DeviceConfig c = config;
        boolean charging = c.plugged != 0;
        // The broadcast has no health, voltage or technology extras, which a phone's carries, so
        // reads of them get the caller's default; the status is never NOT_CHARGING.
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, c.batteryLevel)
                .putExtra(BatteryManager.EXTRA_SCALE, c.batteryScale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, c.plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, c.batteryTemperature)
                .putExtra(BatteryManager.EXTRA_STATUS, !charging ? BatteryManager.BATTERY_STATUS_DISCHARGING
                        : c.batteryLevel >= c.batteryScale ? BatteryManager.BATTERY_STATUS_FULL
                        : BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendStickyBroadcast(i);
        ShadowBatteryManager bm = Shadow.extract(app.getSystemService(Context.BATTERY_SERVICE));
        bm.setIsCharging(charging);
        bm.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, c.batteryLevel * 100 / c.batteryScale);
    }

    /** PowerManager.getCurrentThermalStatus and its listeners follow this. */
    public static void setThermalStatus(int status) {
        config.thermalStatus = status;
        ShadowPowerManager pm = Shadow.extract(app.getSystemService(PowerManager.class));
        pm.setCurrentThermalStatus(status);
    }

    /** The camera provider dies: every camera vanishes and streams stop, until it comes back halDownMs later. */
    static void providerCrash() {
        ShadowCameraManager cm = Shadow.extract(app.getSystemService(CameraManager.class));
        synchronized (pumps) {
            for (ScheduledFuture<?> f : pumps) f.cancel(false);
            pumps.clear();
        }
        // Open devices get no onDisconnected or onError and stay in openDevices, unlike on a phone
        // whose camera provider dies; only the camera listing changes.
        for (DeviceConfig.Camera c : config.cameras) cm.removeCamera(c.id);
        DeviceConfig cfg = config;
        CLOCK.schedule(() -> {
            if (config == cfg) for (DeviceConfig.Camera c : cfg.cameras) cm.addCamera(c.id, characteristics(c));
        }, cfg.halDownMs, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** One sensor frame reaches a target surface. */
    static void deliver(Surface s, long timestampNs) {
        LongConsumer sink = sinks.get(s);
        if (sink != null) {
            sink.accept(timestampNs);
            return;
        }
        Object shadow = Shadow.extract(s);
        SurfaceTexture st = shadow instanceof ShadowSurface ? ((ShadowSurface) shadow).getSurfaceTexture()
                : shadow instanceof PreviewShadow.NativeSurface ? PreviewShadow.NativeSurface.textureOf(s) : null;
        try {
            if (st != null) {
                // Only onFrameAvailable fires here; timestampNs never reaches the texture itself.
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ClassParameter.from(WeakReference.class, new WeakReference<>(st)));
            } else {
                s.unlockCanvasAndPost(s.lockCanvas(null)); // ImageReader surfaces queue an image this way
            }
        } catch (RuntimeException released) {
            // the consumer went away: the frame is lost, as on a phone
        }
    }

    static int fpsFor(DeviceConfig.Camera c, Size s) {
        // Sizes above 1920x1088 pixels are capped at 30 fps whatever the format, so with maxFps 60
        // a 3840x2160 stream lists 33,333,333 ns and 1920x1080 lists 16,666,666 ns.
        return s.getWidth() * s.getHeight() > 1920 * 1088 ? Math.min(30, c.maxFps) : c.maxFps;
    }

    static CameraCharacteristics characteristics(DeviceConfig.Camera c) {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        Keys s = new Keys(ReflectionHelpers.getField(cc, "mProperties"));
        s.set(CameraCharacteristics.LENS_FACING, c.facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, c.orientation);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, c.hardwareLevel);
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {c.focalMm});
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES, new float[] {c.aperture});
        s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(c.sensorWidthMm, c.sensorHeightMm));
        s.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, c.pixelArray);
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE,
                new Rect(0, 0, c.pixelArray.getWidth(), c.pixelArray.getHeight()));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, c.ois ? new int[] {0, 1} : new int[] {0});
        s.set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, config.videoStabilizationModes);
        int[] modes = config.processingModes;
        s.set(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, modes);
        s.set(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, modes);
        s.set(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES, modes);
        s.set(CameraCharacteristics.SHADING_AVAILABLE_MODES, modes);
        s.set(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES, modes);
        s.set(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES, modes);
        s.set(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC, config.maxProcStreams);
        s.set(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING, config.maxStallingStreams);
        s.set(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW, c.raw ? 1 : 0);
        List<Range<Integer>> fps = new ArrayList<>();
        fps.add(new Range<>(15, 30));
        fps.add(new Range<>(30, 30));
        if (c.maxFps > 30) fps.add(new Range<>(c.maxFps, c.maxFps));
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, fps.toArray(new Range[0]));
        List<Integer> caps = new ArrayList<>(List.of(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE));
        if (c.hardwareLevel != CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
            caps.add(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR);
            s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, c.isoRange);
            s.set(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY, c.maxAnalogIso);
            s.set(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE, c.exposureNs);
        }
        if (c.raw) {
            caps.add(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW);
            s.set(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL, c.whiteLevel);
            s.set(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT,
                    CameraMetadata.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT_RGGB);
        }
        if (c.physicalIds.length > 0) {
            caps.add(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA);
            StringBuilder ids = new StringBuilder();
            for (String id : c.physicalIds) ids.append(id).append('\0');
            s.set(CameraCharacteristics.LOGICAL_MULTI_CAMERA_PHYSICAL_IDS, ids.toString().getBytes());
        }
        if (c.tenBit) {
            caps.add(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DYNAMIC_RANGE_TEN_BIT);
            // HLG10, compatible with itself, no extra latency
            long[] hlg = {DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0};
            s.set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES_MAP, hlg);
            s.set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, new DynamicRangeProfiles(hlg));
        }
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, caps.stream().mapToInt(Integer::intValue).toArray());
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamMap(c));
        s.set(CameraCharacteristics.INFO_VERSION, "stand-in " + c.id);
        // getKeys() lists what this array names, as the HAL's available-keys list does
        s.metadata.set(CameraCharacteristics.REQUEST_AVAILABLE_CHARACTERISTICS_KEYS,
                s.tags.stream().mapToInt(Integer::intValue).toArray());
        return cc;
    }

    /** Sets characteristics and remembers their tags. */
    static final class Keys {
        final CameraMetadataNative metadata;
        final List<Integer> tags = new ArrayList<>();

        Keys(CameraMetadataNative metadata) {
            this.metadata = metadata;
        }

        <T> void set(CameraCharacteristics.Key<T> key, T value) {
            metadata.set(key, value);
            try {
                tags.add(key.getNativeKey().getTag());
            } catch (RuntimeException synthetic) {
                // keys composed from others (the stream map) have no tag of their own
            }
        }
    }

    /** PRIVATE (SurfaceTexture, MediaRecorder, MediaCodec), YUV_420_888, JPEG; RAW_SENSOR and P010 where the lens has them. */
    static StreamConfigurationMap streamMap(DeviceConfig.Camera c) {
        List<StreamConfiguration> cfg = new ArrayList<>();
        List<StreamConfigurationDuration> min = new ArrayList<>(), stall = new ArrayList<>();
        int[] formats = c.tenBit ? new int[] {0x22, 35, 0x21, 54} : new int[] {0x22, 35, 0x21}; // 0x21 = BLOB (JPEG)
        for (int f : formats) {
            for (Size s : c.sizes) {
                cfg.add(new StreamConfiguration(f, s.getWidth(), s.getHeight(), false));
                min.add(new StreamConfigurationDuration(f, s.getWidth(), s.getHeight(), 1_000_000_000L / fpsFor(c, s)));
                // Every JPEG size stalls a fixed 33,333,333 ns, and every format lists the same
                // sizes, whatever its resolution.
                if (f == 0x21) stall.add(new StreamConfigurationDuration(f, s.getWidth(), s.getHeight(), 33_333_333L));
            }
        }
        if (c.raw) {
            Size p = c.pixelArray;
            cfg.add(new StreamConfiguration(32, p.getWidth(), p.getHeight(), false));
            min.add(new StreamConfigurationDuration(32, p.getWidth(), p.getHeight(), 1_000_000_000L / 30));
        }
        return new StreamConfigurationMap(cfg.toArray(new StreamConfiguration[0]),
                min.toArray(new StreamConfigurationDuration[0]), stall.toArray(new StreamConfigurationDuration[0]),
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, true);
    }

    /** Video capabilities come from the same keys a phone's codec list reports (size/bitrate/frame-rate ranges). */
    static MediaCodecInfo codecInfo(DeviceConfig.Encoder e) {
        MediaFormat f = new MediaFormat();
        f.setString(MediaFormat.KEY_MIME, e.mime);
        int blocks = ((e.maxWidth + 15) / 16) * ((e.maxHeight + 15) / 16);
        f.setString("size-range", "64x64-" + e.maxWidth + "x" + e.maxHeight);
        // Alignment and block size are fixed at 2x2 and 16x16 for every encoder; with the default
        // 4096x2176 that is 256 × 136 = 34,816 blocks, and 34,816 × 120 = 4,177,920 blocks a
        // second when maxBlocksPerSecond is 0.
        f.setString("alignment", "2x2");
        f.setString("block-size", "16x16");
        f.setString("block-count-range", "1-" + blocks);
        f.setString("blocks-per-second-range", "1-" + (e.maxBlocksPerSecond > 0 ? e.maxBlocksPerSecond : (long) blocks * e.maxFps));
        f.setString("bitrate-range", "1-" + e.maxBitrate);
        f.setString("frame-rate-range", "1-" + e.maxFps);
        f.setString("feature-bitrate-modes", "VBR,CBR");
        MediaCodecInfo.CodecProfileLevel[] pls = new MediaCodecInfo.CodecProfileLevel[e.profileLevels.length];
        for (int i = 0; i < pls.length; i++) {
            pls[i] = new MediaCodecInfo.CodecProfileLevel();
            pls[i].profile = e.profileLevels[i][0];
            pls[i].level = e.profileLevels[i][1];
        }
        return MediaCodecInfoBuilder.newBuilder().setName(e.name).setIsEncoder(true)
                .setIsHardwareAccelerated(e.hardware).setIsSoftwareOnly(!e.hardware).setIsVendor(e.hardware)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f)
                        .setIsEncoder(true).setProfileLevels(pls).setColorFormats(e.colorFormats).build())
                .build();
    }

    static DeviceConfig.Encoder encoderFor(String mimeOrName) {
        for (DeviceConfig.Encoder e : config.encoders) if (e.name.equals(mimeOrName)) return e;
        for (DeviceConfig.Encoder e : config.encoders) if (e.mime.equalsIgnoreCase(mimeOrName)) return e;
        return null;
    }
}

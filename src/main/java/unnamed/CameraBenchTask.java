/*
 * Runs one of several activity jobs chosen by an integer action code. Action 0 collects report
 * rows on camera lenses, concurrent camera sets, startup ramp results, hardware video encoders,
 * the cached 10-bit verdict and native libraries, then hands the rows to the UI thread. Other
 * codes form chains that pass the same activity along: 2 measures storage and then posts 5, and 3
 * measures storage and then posts 6. Action 6 clears the codec probe cache and starts the probe
 * thread; the default branch later ends the probe and either starts the startup measurement thread
 * or finishes directly. Flags on the activity, such as codecProbeRunning, refreshRunning and
 * simpleLensMode, guard these steps and carry state between them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.alrevo.camerabench.MainActivity;
import org.alrevo.camerabench.R;

/**
 * Each instance is one unit of work for a thread or for runOnUiThread, so the same class both
 * posts and receives the follow-up steps of a chain.
 */
public final class CameraBenchTask implements Runnable {
    /**
     * Selects the branch in run; codes 0 to 9 have their own case, and any other value falls into
     * the default branch that ends a codec probe.
     */
    public final int action;
    /**
     * Target of every branch, which reads and changes its fields, views and preferences.
     */
    public final MainActivity activity;

    public CameraBenchTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Dispatches on the action code; each case returns, so no case falls through into the
        // next.
        int i = this.action;
        // Alias used only by case 5; the other cases read the field again into their own locals.
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MainActivity activity = this.activity;
                // Rows are added in display order. A section header is a LogEntry with null name,
                // value and detail and INFO status, as at the concurrent-camera and encoder
                // headers.
                ArrayList surfaceRows = new ArrayList();
                Object systemService = activity.getSystemService(Context.CAMERA_SERVICE);
                // A missing or wrongly typed service becomes null. Only the single error row is
                // then posted, and every other section is skipped.
                CameraManager cameraManager = systemService instanceof CameraManager ? (CameraManager) systemService : null;
                if (cameraManager == null) {
                    surfaceRows.add(CameraReport.errorEntry("CameraManager", "Not available"));
                } else {
                    try {
                        // Lenses are reported one per CameraIdentity. An empty result falls back
                        // to the flat camera id list below.
                        ArrayList lensRows = LensProbeCompat.listCameraLenses(cameraManager);
                        if (!lensRows.isEmpty()) {
                            Iterator it = lensRows.iterator();
                            while (it.hasNext()) {
                                CameraIdentity cameraIdentity = (CameraIdentity) it.next();
                                String cameraId = cameraIdentity.cameraId;
                                String physicalId = cameraIdentity.physicalId;
                                // A physical lens is shown as logical:physical, e.g. camera "0"
                                // with physical "2" gives "0:2", while its characteristics are
                                // read for "2" alone.
                                String logicalId = physicalId != null ? cameraId + ":" + physicalId : cameraId;
                                String characteristicsIdentifier = physicalId != null ? physicalId : cameraId;
                                CameraReport.addCameraEntries(cameraManager, characteristicsIdentifier, logicalId, cameraIdentity.label, surfaceRows);
                            }
                        } else {
                            // No lens listing available: fall back to the plain camera id list
                            String[] availableCameraIds = cameraManager.getCameraIdList();
                            for (String cameraId2 : availableCameraIds) {
                                // Plain ids have no lens label, so an empty string is passed and
                                // the id serves as both query key and display id.
                                CameraReport.addCameraEntries(cameraManager, cameraId2, cameraId2, "", surfaceRows);
                            }
                        }
                    } catch (CameraAccessException error) {
                        String message = error.getMessage();
                        if (message == null) {
                            message = "unknown";
                        }
                        surfaceRows.add(CameraReport.errorEntry("Camera Access", message));
                    }
                    surfaceRows.add(new LogEntry("Concurrent Cameras", null, null, null, CheckStatus.INFO));
                    int sdkLevel = Build.VERSION.SDK_INT;
                    // getConcurrentCameraIds exists only from API 30. Older devices get a
                    // NOT_SUPPORTED row that states their level, e.g. "Device is on API 29".
                    if (sdkLevel < 30) {
                        surfaceRows.add(new LogEntry("Concurrent Cameras", "Concurrent Camera Sets", "Requires API 30+ (Android 11)", StringHelpers.concat("Device is on API ", sdkLevel), CheckStatus.NOT_SUPPORTED));
                        Log.i("Concurrent", "getConcurrentCameraIds unavailable (API " + sdkLevel + " < 30)");
                    } else {
                        Set sets;
                        try {
                            sets = cameraManager.getConcurrentCameraIds();
                        } catch (Throwable error) {
                            sets = null;
                        }
                        if (sets == null) {
                            surfaceRows.add(CameraReport.errorEntry("Concurrent Camera Sets", "not queryable"));
                            Log.i("Concurrent", "getConcurrentCameraIds not queryable");
                        } else {
                            // Sized from the outer set. Each entry becomes one display string,
                            // with the set's ids joined by " + " after formatting through
                            // MultiFunction bound to the camera manager.
                            ArrayList logicalIdSets = new ArrayList(CollectionUtils.collectionSizeOrDefault(sets));
                            Iterator it2 = sets.iterator();
                            while (it2.hasNext()) {
                                Set cameraIds = (Set) it2.next();
                                ArrayList logicalIds = CollectionUtils.toArrayList(cameraIds);
                                logicalIdSets.add(CollectionUtils.joinToString(logicalIds, " + ", new MultiFunction(1, cameraManager), 30));
                            }
                            // The log shows NONE for an empty outer set; otherwise the sets are
                            // separated by "; ".
                            Log.i("Concurrent", "getConcurrentCameraIds: ".concat(logicalIdSets.isEmpty() ? "NONE" : CollectionUtils.joinToString(logicalIdSets, "; ", null, 62)));
                            if (!logicalIdSets.isEmpty()) {
                                // Non-empty sets go one per line in a SUPPORTED row. An empty
                                // outer set gives a NOT_SUPPORTED "None" row instead.
                                surfaceRows.add(new LogEntry("Concurrent Cameras", "Concurrent Camera Sets", CollectionUtils.joinToString(logicalIdSets, "\n", null, 62), "Each set can stream simultaneously, but only at the platform's constrained concurrent stream limits (~720p per camera)", CheckStatus.SUPPORTED));
                            } else {
                                surfaceRows.add(new LogEntry("Concurrent Cameras", "Concurrent Camera Sets", "None", "Device advertises no camera combination that can stream concurrently", CheckStatus.NOT_SUPPORTED));
                            }
                        }
                    }
                    // A null result leaves out the whole Startup Ramp section, header included.
                    TrialSummary measured2 = DeviceInfo.loadStartupRamp(activity);
                    if (measured2 != null) {
                        ArrayList trials = measured2.trials;
                        // The run count labels both detail texts, e.g. five trials give "5 runs".
                        String trialLabel = trials.size() + " runs";
                        surfaceRows.add(new LogEntry("Startup Ramp", null, null, null, CheckStatus.INFO));
                        // Shows the median latency; the detail lists every trial's value,
                        // separated by " / ", through FormatDescriber(22).
                        surfaceRows.add(new LogEntry("Startup Ramp", "First Frame Latency", measured2.medianLatencyMs() + " ms", "Camera start \u2192 first encoded frame, at " + measured2.width + "×" + measured2.height + " " + measured2.codec + " — the dead time between pressing record and the first frame of video existing. " + trialLabel + ": " + CollectionUtils.joinToString(trials, " / ", new FormatDescriber(22), 30) + " ms", CheckStatus.INFO));
                        // Same layout as the latency row, but with the median dropped-frame count
                        // and per-trial values through FormatDescriber(23).
                        surfaceRows.add(new LogEntry("Startup Ramp", "Frames Dropped at Startup", measured2.medianDroppedFrames() + " frames", "Frames the camera produced but the encoder dropped while warming up (rate control and 3A settling) — the cost of starting a recording, not throttling. " + trialLabel + ": " + CollectionUtils.joinToString(trials, " / ", new FormatDescriber(23), 30), CheckStatus.INFO));
                    }
                    surfaceRows.add(new LogEntry("Video Encoders", null, null, null, CheckStatus.INFO));
                    // mimes and labels are parallel arrays paired by index. The loop bound of 3
                    // must match their length, and their order (AV1, HEVC, AVC) is the order of
                    // the rows.
                    String[] mimes = {"video/av01", "video/hevc", "video/avc"};
                    String[] labels = {"AV1", "HEVC (H.265)", "AVC (H.264)"};
                    // Codecs outside the regular set are listed too.
                    MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                    // Every codec is scanned again for each mime, so an encoder that supports
                    // several of these types is reported under each of them.
                    for (int i2 = 0; i2 < 3; i2++) {
                        String mime = mimes[i2];
                        String label = labels[i2];
                        ObjectArrayIterator arrayIterator = DeviceCapabilityUtils.iteratorOf(mediaCodecList.getCodecInfos());
                        while (arrayIterator.hasNext()) {
                            MediaCodecInfo codecInfo = (MediaCodecInfo) arrayIterator.next();
                            // Decoders are skipped. For encoders, the first supported type
                            // matching the mime triggers a report and ends the type scan.
                            if (codecInfo.isEncoder()) {
                                String[] supportedTypes = codecInfo.getSupportedTypes();
                                int length = supportedTypes.length;
                                for (int i3 = 0; i3 < length; i3++) {
                                    if (StringHelpers.sameText(supportedTypes[i3], mime)) {
                                        Object probeResult;
                                        try {
                                            // A matching codec that is not hardware produces no
                                            // rows, but it still ends the type scan through the
                                            // break below.
                                            if (CodecProbe.isHardwareCodec(codecInfo)) {
                                                MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
                                                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                                                if (videoCapabilities != null) {
                                                    MediaCodecInfo.EncoderCapabilities encoderCaps = codecCapabilities.getEncoderCapabilities();
                                                    if (encoderCaps != null) {
                                                        String encoderName = codecInfo.getName();
                                                        // The upper bitrate in bits per second is divided
                                                        // with integer division, e.g. 95,000,000 becomes 95
                                                        // Mbps. The note and status use different
                                                        // thresholds: 60 Mbps reads "Good" (at least 50) but
                                                        // gets PARTIAL (40 to 79); SUPPORTED needs 80 and
                                                        // "Excellent" needs 100.
                                                        int maxMbps = ((Number) videoCapabilities.getBitrateRange().getUpper()).intValue() / 1000000;
                                                        surfaceRows.add(new LogEntry("Encoders", label + " — " + encoderName, "Max bitrate: " + maxMbps + " Mbps", maxMbps >= 100 ? "Excellent — high enough for quality log" : maxMbps >= 50 ? "Good — adequate for grading" : "Low — may show banding in graded log footage", maxMbps >= 80 ? CheckStatus.SUPPORTED : maxMbps >= 40 ? CheckStatus.PARTIAL : CheckStatus.NOT_SUPPORTED));
                                                        Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
                                                        Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
                                                        // Width and height maxima are taken separately and
                                                        // may not be usable together; the macroblock row
                                                        // below checks their combination.
                                                        surfaceRows.add(CameraReport.infoEntry(label + " Max Resolution", widthRange.getUpper() + " × " + heightRange.getUpper()));
                                                        // When no best size is found, the macroblock row is
                                                        // left out.
                                                        Ceiling maxSize = CodecProbe.bestSizeFor(videoCapabilities);
                                                        if (maxSize != null) {
                                                            int maxMb = maxSize.macroblocks;
                                                            // Frame area in 16x16 macroblocks at the largest width and height
                                                            int wMb = (widthRange.getUpper().intValue() + 15) / 16;
                                                            // Rounds each side up to whole 16-pixel blocks, e.g.
                                                            // 4096 × 2176 gives 256 × 136 = 34,816 blocks. If
                                                            // that exceeds the per-frame budget, the note warns
                                                            // that the two maxima cannot be combined.
                                                            int product = (heightRange.getUpper().intValue() + 15) / 16 * wMb;
                                                            String message = product > maxMb ? String.format("Max width × max height (%,d MB) exceeds this — those two cannot be combined", Integer.valueOf(product)) : "Frame-area budget at 16×16 macroblocks; any shape must fit inside it";
                                                            // %,d groups digits by the default locale, so the
                                                            // separator in the value text depends on the device
                                                            // language.
                                                            String format = String.format("%,d MB — largest frame %s", Integer.valueOf(maxMb), maxSize.width + "×" + maxSize.height);
                                                            surfaceRows.add(new LogEntry("Encoders", label + " Max Macroblocks/Frame", format, message, CheckStatus.INFO));
                                                        }
                                                        int widthAlign = videoCapabilities.getWidthAlignment();
                                                        int heightAlign = videoCapabilities.getHeightAlignment();
                                                        // Alignments of at most 2 on both axes are described
                                                        // as "any even size". Larger values, such as 16,
                                                        // mean dimensions must be multiples of them.
                                                        surfaceRows.add(new LogEntry("Encoders", label + " Dimension Alignment", "width ×" + widthAlign + "  height ×" + heightAlign, (widthAlign <= 2 && heightAlign <= 2) ? "Any even size accepted" : "Dimensions must be multiples of these values", CheckStatus.INFO));
                                                        StringBuilder sb = new StringBuilder();
                                                        // Walks the advertised profile levels. Profiles that
                                                        // avcProfileName cannot name are skipped, and only
                                                        // names containing "10" are collected, each followed
                                                        // by ", ".
                                                        ObjectArrayIterator arrayIterator2 = DeviceCapabilityUtils.iteratorOf(codecCapabilities.profileLevels);
                                                        int tenBitFound = 0;
                                                        while (arrayIterator2.hasNext()) {
                                                            int profile = ((MediaCodecInfo.CodecProfileLevel) arrayIterator2.next()).profile;
                                                            String avcProfileName = CameraReport.avcProfileName(mime, profile);
                                                            String profileName = avcProfileName;
                                                            if (avcProfileName == null) {
                                                                continue;
                                                            } else if (StringHelpers.contains(profileName, "10")) {
                                                                sb.append(profileName + ", ");
                                                                // Int used as a flag: 0 means no matching 10-bit
                                                                // name was seen, anything else means at least one.
                                                                tenBitFound = 1;
                                                            }
                                                        }
                                                        String cleanProfiles = sb.toString();
                                                        // Trim the trailing ", " separators
                                                        char[] delimiters = {',', ' '};
                                                        // Scans backward from the last character while it is
                                                        // ',' or ' ', and keeps the prefix up to the first
                                                        // other character; e.g. "A10, B10, " becomes "A10,
                                                        // B10". An empty or all-delimiter string becomes "".
                                                        int length2 = cleanProfiles.length() - 1;
                                                        int i5 = length2;
                                                        while (true) {
                                                            if (i5 < 0) {
                                                                cleanProfiles = "";
                                                                break;
                                                            }
                                                            int end = i5 - 1;
                                                            char c = cleanProfiles.charAt(i5);
                                                            boolean delimiterFound = false;
                                                            int i6 = 0;
                                                            while (true) {
                                                                // The bound 2 is the size of delimiters. Reaching it
                                                                // means the character matched neither delimiter.
                                                                if (i6 >= 2) {
                                                                    break;
                                                                } else if (c == delimiters[i6]) {
                                                                    delimiterFound = true;
                                                                    break;
                                                                } else {
                                                                    i6++;
                                                                }
                                                            }
                                                            if (!delimiterFound) {
                                                                cleanProfiles = cleanProfiles.subSequence(0, i5 + 1).toString();
                                                                break;
                                                            } else {
                                                                i5 = end;
                                                            }
                                                        }
                                                        // The 10-bit row is emitted for HEVC only. With no
                                                        // 10-bit profile, the trimmed text is replaced by
                                                        // the 8-bit notice and the status is NOT_SUPPORTED.
                                                        if (DeviceCapabilityUtils.equalsNullable(mime, "video/hevc")) {
                                                            String str2 = label + " 10-Bit Profiles";
                                                            if (tenBitFound == 0) {
                                                                cleanProfiles = "None — 8-bit only";
                                                            }
                                                            surfaceRows.add(new LogEntry("Encoders", str2, cleanProfiles, tenBitFound != 0 ? "10-bit encoding supported" : "Log footage limited to 8-bit (256 levels)", tenBitFound != 0 ? CheckStatus.SUPPORTED : CheckStatus.NOT_SUPPORTED));
                                                        }
                                                        // The integers are the
                                                        // MediaCodecInfo.EncoderCapabilities bitrate mode
                                                        // constants: 2 is CBR, 1 is VBR and 0 is CQ.
                                                        boolean cbrOk = encoderCaps.isBitrateModeSupported(2);
                                                        boolean vbrOk = encoderCaps.isBitrateModeSupported(1);
                                                        // A failing CQ query counts as unsupported
                                                        boolean cqOk;
                                                        try {
                                                            cqOk = encoderCaps.isBitrateModeSupported(0);
                                                        } catch (Throwable cqError) {
                                                            cqOk = false;
                                                        }
                                                        // The status depends only on CQ: SUPPORTED when it
                                                        // is available, otherwise PARTIAL whatever CBR and
                                                        // VBR report.
                                                        surfaceRows.add(new LogEntry("Encoders", label + " Bitrate Modes", "CBR:" + CameraReport.yesOrNo(cbrOk) + "  VBR:" + CameraReport.yesOrNo(vbrOk) + "  CQ:" + CameraReport.yesOrNo(cqOk), cqOk ? "CQ (constant quality) available — ideal for log footage" : "CQ not available — use VBR with high target bitrate", cqOk ? CheckStatus.SUPPORTED : CheckStatus.PARTIAL));
                                                        int[] colorFormats = codecCapabilities.colorFormats;
                                                        // Each color format constant is described through
                                                        // FormatDescriber(0), one per line.
                                                        surfaceRows.add(new LogEntry("Encoders", label + " Color Formats", ArrayUtils.joinToString(colorFormats, "\n", new FormatDescriber(0)), null, CheckStatus.INFO));
                                                    }
                                                }
                                            }
                                            // kindFour marks success; any throwable from this
                                            // codec's queries becomes a Failure below. Rows added
                                            // before the failure remain, followed by one ERROR row
                                            // naming the codec.
                                            probeResult = CameraReport.kindFour;
                                        } catch (Throwable t) {
                                            probeResult = new Failure(t);
                                        }
                                        Throwable exceptionOrNull = Results.exceptionOrNull(probeResult);
                                        if (exceptionOrNull != null) {
                                            surfaceRows.add(new LogEntry("", label + " — " + codecInfo.getName(), "Error: " + (exceptionOrNull.getMessage() != null ? exceptionOrNull.getMessage() : "unknown"), null, CheckStatus.ERROR));
                                        }
                                        // A codec is reported at most once per mime, even if its
                                        // supported types list a match more than once.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Integer measured = TenBitProbe.API_33_PACKED_RGBA_1010102;
                    // Reads the cached 10-bit verdict. A null verdict gives a single "Not measured
                    // yet" row with no display row.
                    JSONObject verdict = TenBitProbe.readCachedProbe(activity);
                    if (verdict == null) {
                        surfaceRows.add(new LogEntry("HDR / 10-Bit", "10-Bit Encode (measured)", "Not measured yet", "Run the codec probe to measure whether an encoder will accept 10-bit input", CheckStatus.INFO));
                    } else {
                        boolean advertised = verdict.optBoolean("advertised");
                        boolean proven = verdict.optBoolean("proven");
                        String withRoute = verdict.optString("route", "");
                        // An empty route or the literal text "null" is treated as no route.
                        String route = withRoute.length() <= 0 || withRoute.equals("null") ? null : withRoute;
                        // The three outcomes are ranked: proven beats advertised, which beats
                        // neither. Each outcome sets the value, detail and status together.
                        surfaceRows.add(new LogEntry("HDR / 10-Bit", "10-Bit Encode (measured)", proven ? "Yes — verified" : advertised ? "No — advertised only" : "No encoder", proven ? "A hardware encoder accepted real 10-bit input via " + route : advertised ? "An encoder advertises Main 10 but accepts no 10-bit input by any route — it can only emit a Main10 bitstream from 8-bit pixels, gaining no precision" : "No hardware encoder on this device advertises a 10-bit profile", proven ? CheckStatus.SUPPORTED : advertised ? CheckStatus.PARTIAL : CheckStatus.NOT_SUPPORTED));
                        JSONObject display = verdict.optJSONObject("display");
                        if (display != null) {
                            // A missing or JSON-null ten_bit gives null, which is shown as "Not
                            // measured" with INFO status rather than as a failure.
                            Boolean shows10Bit = display.isNull("ten_bit") ? null : Boolean.valueOf(display.optBoolean("ten_bit"));
                            JSONArray hdrTypes = display.optJSONArray("hdr_types");
                            // Each index from 0 to hdrTypes.length()-1 is formatted through
                            // MultiFunction bound to the array. An empty join becomes null so that
                            // no "display reports" suffix is added.
                            String hdrNote = hdrTypes != null ? CollectionUtils.joinToString(LensProbeCompat.untilRange(0, hdrTypes.length()), ", ", new MultiFunction(0, hdrTypes), 30) : null;
                            if (hdrNote != null && hdrNote.length() <= 0) {
                                hdrNote = null;
                            }
                            // The fallback text for "why" depends on the state: false means
                            // nothing rendered, and unmeasured means no window was available.
                            surfaceRows.add(new LogEntry("HDR / 10-Bit", "10-Bit Display (measured)", DeviceCapabilityUtils.equalsNullable(shows10Bit, Boolean.TRUE) ? "Yes — verified on screen" : DeviceCapabilityUtils.equalsNullable(shows10Bit, Boolean.FALSE) ? "No — nothing rendered" : "Not measured", (DeviceCapabilityUtils.equalsNullable(shows10Bit, Boolean.TRUE) ? "A 10-bit (RGBA_1010102) surface rendered and read back correctly" : DeviceCapabilityUtils.equalsNullable(shows10Bit, Boolean.FALSE) ? display.optString("why", "the 10-bit surface produced nothing on screen") : display.optString("why", "no window was available to test against")) + (hdrNote != null ? "; display reports " + hdrNote : ""), DeviceCapabilityUtils.equalsNullable(shows10Bit, Boolean.TRUE) ? CheckStatus.SUPPORTED : DeviceCapabilityUtils.equalsNullable(shows10Bit, Boolean.FALSE) ? CheckStatus.NOT_SUPPORTED : CheckStatus.INFO));
                        }
                    }
                    // Native library rows come last in the report.
                    CameraReport.addNativeLibraryEntries(surfaceRows);
                }
                // Posted from both the success path and the missing-CameraManager path, so the UI
                // always receives a list, at worst one error row.
                activity.runOnUiThread(new BackgroundTask(activity, 2, surfaceRows));
                return;
            // Delegates to the same completion call that the default branch uses when there is no
            // rear lens.
            case 1:
                MainActivity activity2 = this.activity;
                activity2.onRecordingFinished();
                return;
            case 2:
                MainActivity activity3 = this.activity;
                Object diskCheck;
                // A storage measurement failure is only logged. Action 5 is posted in every case,
                // so refreshRunning is always cleared on the UI thread.
                try {
                    activity3.measureStorageSpeed();
                    diskCheck = CameraReport.kindFour;
                } catch (Throwable error) {
                    diskCheck = new Failure(error);
                }
                Throwable exceptionOrNull2 = Results.exceptionOrNull(diskCheck);
                if (exceptionOrNull2 != null) {
                    Log.w("StorageSpeedLog", "disk check failed: " + exceptionOrNull2.getMessage());
                }
                activity3.runOnUiThread(new CameraBenchTask(activity3, 5));
                return;
            case 3:
                MainActivity activity4 = this.activity;
                // Any failure is swallowed without logging, and action 6 is posted regardless, so
                // the codec probe starts even when the storage test fails.
                try {
                    activity4.measureStorageSpeed();
                } catch (Throwable error) {
                }
                activity4.runOnUiThread(new CameraBenchTask(activity4, 6));
                return;
            case 4:
                MainActivity activity5 = this.activity;
                // skipDetect is cleared before previews are started, and only when
                // canStartPreviews allows them.
                activity5.skipDetect = false;
                if (activity5.canStartPreviews()) {
                    activity5.startPreviews();
                }
                return;
            case 5:
                // Cleared before the storage display refreshes, marking the refresh chain from
                // action 2 as finished.
                mainActivity.refreshRunning = false;
                mainActivity.updateStorageSpeed();
                return;
            case 6:
                MainActivity activity6 = this.activity;
                activity6.updateStorageSpeed();
                // Clears the in-memory probe results and the stored fingerprint and results_v5
                // keys so the probe cannot reuse old data. apply writes the preferences
                // asynchronously.
                CodecProbe.cachedResults = null;
                SharedPreferences sharedPreferences = activity6.getSharedPreferences("codec_probe", Context.MODE_PRIVATE);
                sharedPreferences.edit().remove("fingerprint").remove("results_v5").apply();
                // Guard against a second probe. The flag stays set until the default branch clears
                // it.
                if (!activity6.codecProbeRunning) {
                    activity6.codecProbeRunning = true;
                    // Keeps the screen on for the duration of the probe.
                    activity6.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Session keys are copied before stopPreviews, so the wait loop walks a
                    // snapshot rather than the live key set, and waits for each named session to
                    // close.
                    Iterable threadNames = CollectionUtils.toArrayList(activity6.cameraSessions.keySet());
                    activity6.stopPreviews();
                    for (Object threadName : threadNames) {
                        MainActivity.awaitSessionClosed(activity6, (String) threadName);
                    }
                    TextView textView = activity6.tvRecordStatus;
                    textView.setText(R.string.probing_codecs);
                    TextView textView2 = activity6.tvCodecList;
                    textView2.setVisibility(View.GONE);
                    View storageAvgView = activity6.tvStorageAvg;
                    storageAvgView.setVisibility(View.GONE);
                    TextView textView4 = activity6.tvCodecList;
                    textView4.setText("");
                    ProgressBar progressBar = activity6.pbCodecProbe;
                    progressBar.setVisibility(View.VISIBLE);
                    TextView textView5 = activity6.tvProbeStatus;
                    textView5.setText("");
                    View view = activity6.probeStatusRow;
                    view.setVisibility(View.VISIBLE);
                    View view2 = activity6.btnRefresh;
                    // Refresh stays disabled while probing; the default branch enables it again.
                    view2.setEnabled(false);
                    activity6.updateLensControls();
                    activity6.updateAdvancedCard();
                    ProgressBar progressBar2 = activity6.pbCodecProbe;
                    progressBar2.setProgress(0);
                    MainActivityBridge probeListener = new MainActivityBridge(activity6);
                    // The probe runs on its own named thread and reports through the
                    // MainActivityBridge listener bound to this activity.
                    new Thread(new BackgroundTask(activity6, 1, probeListener), "CodecProbeThread").start();
                }
                return;
            case 7:
                MainActivity activity7 = this.activity;
                // One-way fallback to the fused rear camera. Once simpleLensMode is set, later
                // posts of action 7 do nothing.
                if (!activity7.simpleLensMode) {
                    Log.i("Preview", "physical rear split unsupported; falling back to fused rear");
                    activity7.simpleLensMode = true;
                    activity7.stopPreviews();
                    // Panes are rebuilt for the new mode after previews stop and before they
                    // restart, and the restart still needs canStartPreviews.
                    activity7.rebuildPanes();
                    if (activity7.canStartPreviews()) {
                        activity7.startPreviews();
                        return;
                    }
                    return;
                }
                return;
            case 8:
                MainActivity activity8 = this.activity;
                // Queries the bit depth for HEVC and then for AVC on the activity.
                activity8.bitDepthFor("video/hevc");
                activity8.bitDepthFor("video/avc");
                return;
            case 9:
                MainActivity activity9 = this.activity;
                activity9.resetThermalState();
                return;
            default:
                MainActivity activity10 = this.activity;
                // Ends the probe state opened by action 6: the probe flag is cleared, the progress
                // views are hidden and Refresh is enabled again.
                activity10.codecProbeRunning = false;
                activity10.recordingActive = true;
                ProgressBar progressBar3 = activity10.pbCodecProbe;
                progressBar3.setVisibility(View.GONE);
                View view3 = activity10.probeStatusRow;
                view3.setVisibility(View.GONE);
                View view4 = activity10.btnRefresh;
                view4.setEnabled(true);
                activity10.updateLensControls();
                // The bit-depth cache is emptied before the codec list, advanced card and storage
                // views are redrawn.
                MainActivity.BIT_DEPTH_CACHE.clear();
                activity10.showCodecList();
                activity10.updateAdvancedCard();
                activity10.updateStorageSpeed();
                TextView textView6 = activity10.tvRecordStatus;
                textView6.setText(R.string.measuring_startup);
                RearLens rearCamera = activity10.primaryRearLens();
                // Without a primary rear lens, the startup measurement is skipped and recording
                // completion runs at once, as in action 1.
                if (rearCamera == null) {
                    activity10.onRecordingFinished();
                    return;
                } else {
                    // Otherwise the startup measurement for that lens runs on its own named thread
                    // through BackgroundTask action 6.
                    new Thread(new BackgroundTask(activity10, 6, rearCamera), "StartupRampMeasure").start();
                    return;
                }
        }
    }
}

/*
 * Collects camera and storage diagnostics into a flat list of LogEntry rows and renders that list
 * as a plain-text report. addCameraEntries reads one camera's CameraCharacteristics and appends a
 * header row, then rated rows for hardware level, capabilities, sensor, RAW and YUV streams,
 * 10-bit output, ISP controls and vendor tags. addNativeLibraryEntries appends rows from vendor
 * library folders and SoC properties, and buildReportText turns the finished list into text, so
 * rows must be appended before rendering. A storage_speed.csv file is the state shared by the
 * speed helpers: appendSpeedLog appends rows and loadSpeedRecords parses them back for averaging
 * and counting. The remaining members delete deletable spans around an editor cursor and log
 * profile-installer results according to each instance's kind.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.alrevo.camerabench.MainActivity;

/**
 * Instances carry only kind. Most report and file helpers are static and work on the list or
 * Context they are given; appendSpeedLog is the instance method, synchronized so appends made
 * through one instance do not interleave.
 */
public class CameraReport implements StackChangeListener, LoadCallback {
   /**
    * Set once in the constructor; onDiagnostic and onResult stay silent when it is 18, and
    * toString returns a fixed string when it is 4.
    */
   public final int kind;
   public static CameraReport current;
   public static final Object applicationKey = new Object();
   /**
    * addCameraEntries assigns kindFour as the result of a query that finished, so there only a
    * Failure marks an error.
    */
   public static final CameraReport kindTwo = new CameraReport(2);
   public static final CameraReport kindThree = new CameraReport(3);
   public static final CameraReport kindFour = new CameraReport(4);
   public static final CameraReport kindFive = new CameraReport(5);
   public static final CameraReport kindSix = new CameraReport(6);

   public CameraReport(final int kind) {
      this.kind = kind;
   }

   /**
    * Stack changes are ignored; no state is kept.
    */
   @Override
   public void notifyChanged(final ActionModeMenu mode, final boolean flag) {
   }

   /**
    * Reports no pending work for any mode.
    */
   @Override
   public boolean isPending(final ActionModeMenu mode) {
      return false;
   }

   /**
    * Rejects every character sequence, including empty ones.
    */
   public boolean accepts(final CharSequence s) {
      return false;
   }

   /**
    * Scales by display density and truncates toward zero: 16 at density 2.75 gives 44, and 3 at
    * density 1.5 gives 4 because 4.5 is truncated.
    */
   public static final int dpToPx(final ViewGroup viewGroup, final int n) {
      return (int)(n * viewGroup.getContext().getResources().getDisplayMetrics().density);
   }

   /**
    * Averages the speeds of records whose source field equals "refresh", as read through
    * loadSpeedRecords. Returns null when the file is missing or unreadable or has no such rows.
    * Example: rows of 120.0 and 80.0 give 100.0.
    */
   public static Double averageRefreshSpeed(final Context context) {
      final Iterable records = loadSpeedRecords(context);
      final ArrayList list = new ArrayList<>();
      for (final Object record : records) {
         // equalsNullable compares the record's source, so a row whose source column was blank,
         // stored as "", never matches.
         if (DeviceCapabilityUtils.equalsNullable(((CapabilityPair)record).second, "refresh")) {
            list.add(record);
         }
      }
      // Copies out the speed (first) of each matching record as a Double.
      ArrayList speeds = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list));
      final int size = list.size();
      for (int i = 0; i < size; ++i) {
         speeds.add(Double.valueOf(((Number)((CapabilityPair)list.get(i)).first).doubleValue()));
      }
      // An empty list becomes null so the caller gets null rather than NaN when there are no
      // refresh rows.
      if (speeds.isEmpty()) {
         speeds = null;
      }
      if (speeds != null) {
         final int speedCount = speeds.size();
         double sum = 0.0;
         int count = 0;
         for (int i = 0; i < speedCount; ++i) {
            sum += ((Number)speeds.get(i)).doubleValue();
            // Guards against wrapping past Integer.MAX_VALUE; the count goes negative only after
            // that many rows.
            if (++count < 0) {
               throw new ArithmeticException("Count overflow has happened.");
            }
         }
         return count == 0 ? Double.NaN : sum / count;
      }
      return null;
   }

   /**
    * Yes/No text for the value column of boolean capability rows; the rating is computed
    * separately.
    */
   public static String yesOrNo(final boolean b) {
      return b ? "Yes" : "No";
   }

   /**
    * Maps a codec MIME type and profile constant to a short profile name. The numbers match the
    * MediaCodecInfo.CodecProfileLevel constants for AV1, HEVC and AVC. An unknown MIME type, or a
    * profile outside its list, returns null: ("video/avc", 4) gives null because 4 is not listed.
    */
   public static String avcProfileName(final String s, final int n) {
      // The hash switch only narrows the candidates. Each case still checks equals, so a different
      // string with a colliding hash falls through to null.
      switch (s.hashCode()) {
         case -1662735862:
            if (s.equals("video/av01")) {
               switch (n) {
                  case 1:
                     return "Main8";
                  case 2:
                     return "Main10";
                  case 4096:
                     return "Main10HDR10";
                  case 8192:
                     return "Main10HDR10Plus";
               }
            }
            break;
         case -1662541442:
            if (s.equals("video/hevc")) {
               switch (n) {
                  case 1:
                     return "Main";
                  case 2:
                     return "Main10";
                  case 4:
                     return "MainStill";
                  case 4096:
                     return "Main10HDR10";
                  case 8192:
                     return "Main10HDR10Plus";
               }
            }
            break;
         case 1331836730:
            if (s.equals("video/avc")) {
               switch (n) {
                  case 1:
                     return "Baseline";
                  case 2:
                     return "Main";
                  case 8:
                     return "High";
                  case 16:
                     return "High10";
                  case 32:
                     return "High422";
                  case 64:
                     return "High444";
               }
            }
            break;
      }
      return null;
   }

   /**
    * Appends the rows for one camera to the caller-owned list in a fixed section order. Most
    * lookups are null-checked, so a key the device omits drops only its own row. cameraLabel names
    * the camera in the header and error rows, and a non-empty cameraNote is appended to the header
    * after a dash.
    */
   public static void addCameraEntries(final CameraManager cameraManager, final String cameraId, final String cameraLabel, final String cameraNote, final ArrayList<LogEntry> list) {
      Object characteristicsResult;
      // A failed lookup is captured rather than thrown, so it becomes a single error row instead
      // of ending the whole report.
      try {
         characteristicsResult = cameraManager.getCameraCharacteristics(cameraId);
      } catch (final Throwable t) {
         characteristicsResult = new Failure(t);
      }
      final Throwable exceptionOrNull = Results.exceptionOrNull(characteristicsResult);
      if (exceptionOrNull == null) {
         final CameraCharacteristics cameraCharacteristics = (CameraCharacteristics)characteristicsResult;
         final Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
         String facingName;
         // LENS_FACING 1 is back and 0 is front; 2, any other value and a missing key all print as
         // EXTERNAL.
         if (lensFacing != null && lensFacing == 1) {
            facingName = "BACK";
         } else if (lensFacing != null && lensFacing == 0) {
            facingName = "FRONT";
         } else {
            facingName = "EXTERNAL";
         }
         // This row has no label, so buildReportText draws it as a section divider rather than an
         // item.
         final String header = "Camera " + cameraLabel + " (" + facingName + ")" + ((cameraNote.length() > 0) ? (" — " + cameraNote) : "");
         final CheckStatus info = CheckStatus.INFO;
         list.add(new LogEntry(header, (String)null, (String)null, (String)null, info));
         final Integer hardwareLevelValue = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
         // A missing level becomes -1, which prints as UNKNOWN(-1) and is rated not supported.
         final int hardwareLevel = (hardwareLevelValue != null) ? hardwareLevelValue : -1;
         String levelName;
         // Values follow INFO_SUPPORTED_HARDWARE_LEVEL: 0 LIMITED, 1 FULL, 2 LEGACY, 3 LEVEL_3, 4
         // EXTERNAL. Anything else falls to the UNKNOWN label below.
         if (hardwareLevel == 0) {
            levelName = "LIMITED";
         } else if (hardwareLevel == 1) {
            levelName = "FULL";
         } else if (hardwareLevel != 2) {
            if (hardwareLevel != 3) {
               if (hardwareLevel != 4) {
                  levelName = null;
               } else {
                  levelName = "EXTERNAL";
               }
            }
            else {
               levelName = "LEVEL_3";
            }
         }
         else {
            levelName = "LEGACY";
         }
         if (levelName == null) {
            levelName = "UNKNOWN(" + hardwareLevel + ')';
         }
         final CheckStatus partial = CheckStatus.PARTIAL;
         final CheckStatus notSupported = CheckStatus.NOT_SUPPORTED;
         final CheckStatus supported = CheckStatus.SUPPORTED;
         CapabilityPair levelRating;
         // LIMITED rates partial, and FULL and LEVEL_3 rate supported. LEGACY, EXTERNAL and
         // unknown levels all get the not-supported "minimal" note.
         if (hardwareLevel != 0) {
            if (hardwareLevel != 1) {
               if (hardwareLevel != 3) {
                  levelRating = new CapabilityPair(notSupported, "Minimal capabilities for log recording");
               }
               else {
                  levelRating = new CapabilityPair(supported, "Best tier — RAW + YUV + reprocessing guaranteed");
               }
            }
            else {
               levelRating = new CapabilityPair(supported, "Good — manual control + RAW likely available");
            }
         }
         else {
            levelRating = new CapabilityPair(partial, "Some manual controls, RAW unlikely");
         }
         final CheckStatus levelStatus = (CheckStatus)levelRating.first;
         final String levelDetail = (String)levelRating.second;
         list.add(new LogEntry("Hardware", "Hardware Level", levelName, levelDetail, levelStatus));
         // A null array yields one error row and skips all five capability rows.
         final int[] capabilities = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
         if (capabilities == null) {
            list.add(errorEntry("Capabilities", "Not queryable"));
         }
         else {
            boolean burstCapture = false;
            boolean manualSensor = false;
            boolean rawCapture = false;
            boolean dynamicRange = false;
            boolean readSensorSettings = false;
            // Codes follow REQUEST_AVAILABLE_CAPABILITIES: 1 is manual sensor, 3 RAW, 5 read
            // sensor settings and 6 burst capture. A duplicate code just sets the same flag again.
            for (final int capability : capabilities) {
               if (capability != 1) {
                  if (capability != 3) {
                     if (capability != 5) {
                        if (capability == 6) {
                           burstCapture = true;
                        }
                     }
                     else {
                        readSensorSettings = true;
                     }
                  }
                  else {
                     rawCapture = true;
                  }
               }
               else {
                  manualSensor = true;
               }
               // 18 is the ten-bit dynamic range capability. It is tested outside the chain
               // because it matches none of the codes above.
               if (capability == 18) {
                  dynamicRange = true;
               }
            }
            final String yesOrNo = yesOrNo(manualSensor);
            final CheckStatus status = manualSensor ? supported : notSupported;
            list.add(new LogEntry("Capabilities", "Manual Sensor Control", yesOrNo, "Required for manual ISO/exposure in log shooting", status));
            final String yesOrNo2 = yesOrNo(rawCapture);
            final CheckStatus status2 = rawCapture ? supported : notSupported;
            list.add(new LogEntry("Capabilities", "RAW Capture", yesOrNo2, "Enables access to raw Bayer sensor data", status2));
            final String yesOrNo3 = yesOrNo(burstCapture);
            // A missing burst or readback capability rates partial, not unsupported, unlike manual
            // sensor and RAW.
            final CheckStatus status3 = burstCapture ? supported : partial;
            list.add(new LogEntry("Capabilities", "Burst Capture", yesOrNo3, "Sustained high-framerate capture", status3));
            final String yesOrNo4 = yesOrNo(readSensorSettings);
            final CheckStatus status4 = readSensorSettings ? supported : partial;
            list.add(new LogEntry("Capabilities", "Read Sensor Settings", yesOrNo4, "Per-frame sensor metadata readback", status4));
            final String yesOrNo5 = yesOrNo(dynamicRange);
            String status5;
            if (dynamicRange) {
               status5 = "HLG10/HDR10 pipeline available (API 33+)";
            }
            else {
               status5 = "Not available — may need API 33+ or device support";
            }
            final CheckStatus status6 = dynamicRange ? supported : notSupported;
            list.add(new LogEntry("Capabilities", "Dynamic Range Profiles", yesOrNo5, status5, status6));
         }
         final Integer whiteLevelValue = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
         if (whiteLevelValue != null) {
            final int whiteLevel = whiteLevelValue;
            // The truncating cast keeps the integer part of log2(whiteLevel + 1). A white level of
            // 4000 gives log2(4001) ≈ 11.97, so the row reads 11-bit with the "Good" note.
            final int bitDepth = (int)(Math.log(whiteLevel + 1.0) / Math.log(2.0));
            final String bitDepthText = bitDepth + "-bit (white level = " + whiteLevel + ')';
            String status7;
            if (bitDepth >= 12) {
               status7 = "Excellent sensor depth";
            }
            else if (bitDepth >= 10) {
               status7 = "Good — standard for mobile sensors";
            }
            else {
               status7 = "Limited dynamic range";
            }
            // Ten bits or more rate supported; reaching 12 only changes the note text.
            final CheckStatus status8 = (bitDepth >= 10) ? supported : partial;
            list.add(new LogEntry("Sensor", "Bit Depth", bitDepthText, status7, status8));
         }
         // When only the analog maximum is missing, the range row is still added with a fallback
         // note. An absent range drops the row even if the analog maximum is known.
         final Range sensitivityRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
         final Integer maxAnalogSensitivity = cameraCharacteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
         if (sensitivityRange != null) {
            final String status9 = (maxAnalogSensitivity != null) ? ("Max analog ISO: " + maxAnalogSensitivity + " (digital gain above this)") : "Max analog sensitivity not reported";
            list.add(new LogEntry("Sensor", "Sensitivity Range", "ISO " + sensitivityRange.getLower() + " – " + sensitivityRange.getUpper(), status9, info));
         }
         final Range exposureTimeRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
         if (exposureTimeRange != null) {
            // Exposure times are in nanoseconds. A lower bound of 100000 ns prints 100.0µs and
            // "Fastest: ~1/10000", and an upper bound of 2e9 ns prints 2.0s.
            final double shortestMicros = ((Number)exposureTimeRange.getLower()).doubleValue() / 1000.0;
            final double longestSeconds = ((Number)exposureTimeRange.getUpper()).doubleValue() / 1.0E9;
            final double fastestDenominator = 1.0E9 / ((Number)exposureTimeRange.getLower()).doubleValue();
            // Locale.ROOT keeps '.' as the decimal separator whatever the device locale.
            final Locale root = Locale.ROOT;
            final String format = String.format(root, "%.1f\u00b5s – %.1fs", shortestMicros, longestSeconds);
            final String format2 = String.format(root, "Fastest: ~1/%.0f", fastestDenominator);
            list.add(new LogEntry("Sensor", "Exposure Range", format, format2, info));
         }
         final Integer colorFilterValue = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
         if (colorFilterValue != null) {
            final int colorFilter = colorFilterValue;
            // Indexes follow the SENSOR_INFO_COLOR_FILTER_ARRANGEMENT values 0–4. Any other value,
            // such as 5, prints as Unknown(5) instead of indexing past the array.
            final String[] patternNames = { "RGGB", "GRBG", "GBRG", "BGGR", "RGB" };
            final String patternLabel = "Bayer Pattern";
            String patternName;
            if (colorFilter >= 0 && colorFilter < 5) {
               patternName = patternNames[colorFilter];
            }
            else {
               patternName = "Unknown(" + colorFilter + ')';
            }
            list.add(infoEntry(patternLabel, patternName));
         }
         final SizeF physicalSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
         if (physicalSize != null) {
            // The diagonal comes from Pythagoras: 6.4 × 4.8 mm gives 8.00 mm.
            final float sqrt = (float)Math.sqrt(physicalSize.getWidth() * physicalSize.getWidth() + physicalSize.getHeight() * physicalSize.getHeight());
            final String format3 = String.format(Locale.ROOT, "%.2f × %.2f mm (diag %.2f mm)", physicalSize.getWidth(), physicalSize.getHeight(), sqrt);
            list.add(new LogEntry("Sensor", "Physical Size", format3, "Larger sensor = more light = better DR for log", info));
         }
         final Size pixelArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
         if (pixelArraySize != null) {
            // The long cast makes the product 64-bit before dividing; 4000 × 3000 gives 12.0 MP.
            final double megapixels = pixelArraySize.getWidth() * (long)pixelArraySize.getHeight() / 1000000.0;
            final String pixelArrayLabel = "Pixel Array";
            final String pixelArrayText = pixelArraySize.getWidth() + " × " + pixelArraySize.getHeight() + String.format(Locale.ROOT, " (%.1f MP)", megapixels);
            list.add(infoEntry(pixelArrayLabel, pixelArrayText));
         }
         // Substituted when a per-size duration query throws, so that size reports 0 fps instead
         // of aborting its format.
         final Long zero = 0L;
         final StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
         if (streamConfigurationMap != null) {
            // Format codes are the ImageFormat values RAW_SENSOR 32, RAW10 37, RAW12 38 and
            // RAW_PRIVATE 36, in the same order as the names below. Only the first number of each
            // pair is read.
            final int[][] rawFormats = { { 32, 32 }, { 37, 37 }, { 38, 38 }, { 36, 36 } };
            final String[] rawFormatNames = { "RAW_SENSOR", "RAW10", "RAW12", "RAW_PRIVATE" };
            // Each of the four formats yields exactly one row: either its sizes with rates, or
            // "Not supported".
            for (int j = 0; j < 4; ++j) {
               final int format = rawFormats[j][0];
               Object sizesResult;
               try {
                  sizesResult = streamConfigurationMap.getOutputSizes(format);
               }
               catch (final Throwable t2) {
                  sizesResult = new Failure(t2);
               }
               // A throwing size query is treated like an absent one and lands in the "Not
               // supported" branch.
               if (sizesResult instanceof Failure) {
                  sizesResult = null;
               }
               final Size[] rawSizes = (Size[])sizesResult;
               if (rawSizes != null && rawSizes.length != 0) {
                  final StringBuilder sb = new StringBuilder();
                  double max = 0.0;
                  boolean stalls = false;
                  for (int k = 0; k < rawSizes.length; ++k) {
                     final Size size = rawSizes[k];
                     Object minDurationResult;
                     try {
                        minDurationResult = streamConfigurationMap.getOutputMinFrameDuration(format, size);
                     }
                     catch (final Throwable t3) {
                        minDurationResult = new Failure(t3);
                     }
                     if (minDurationResult instanceof Failure) {
                        minDurationResult = zero;
                     }
                     final long minFrameDuration = ((Number)minDurationResult).longValue();
                     Object stallDurationResult;
                     try {
                        stallDurationResult = streamConfigurationMap.getOutputStallDuration(format, size);
                     }
                     catch (final Throwable t4) {
                        stallDurationResult = new Failure(t4);
                     }
                     if (stallDurationResult instanceof Failure) {
                        stallDurationResult = zero;
                     }
                     final long stallDuration = ((Number)stallDurationResult).longValue();
                     // Durations are in nanoseconds. The readout rate ignores the stall and the
                     // sustained rate adds it: a 33,333,333 ns minimum with a 16,666,667 ns stall
                     // gives 30.0 fps readout and 20.0 fps sustained.
                     final double readoutFps = (minFrameDuration > 0L) ? (1.0E9 / minFrameDuration) : 0.0;
                     final double sustainedFps = (minFrameDuration > 0L) ? (1.0E9 / (minFrameDuration + stallDuration)) : 0.0;
                     // The best sustained rate across all sizes drives the verdict. A 0 from a
                     // failed query never raises it.
                     max = Math.max(max, sustainedFps);
                     sb.append(size.getWidth() + "×" + size.getHeight() + " @ " + String.format(Locale.ROOT, "%.1f fps", sustainedFps));
                     // The readout-and-stall suffix is written only for sizes that stall. Any one
                     // such size switches the detail to the sustained wording.
                     if (stallDuration > 0L) {
                        sb.append(String.format(Locale.ROOT, " sustained (%.1f fps readout, %.1f ms stall)", readoutFps, stallDuration / 1.0E6));
                        stalls = true;
                     }
                     sb.append("\n");
                  }
                  final String trimText = StringHelpers.trim(sb.toString()).toString();
                  String rateVerdict;
                  // The verdict text and the rating use different lower cuts. 20 fps reads
                  // "Marginal" (15 or more) and rates partial (10 or more), while 12 fps reads
                  // "Too slow" yet still rates partial.
                  if (max >= 24) {
                     rateVerdict = "Video-rate RAW achievable!";
                  }
                  else if (max >= 15) {
                     rateVerdict = "Marginal for video — consider lower res";
                  }
                  else {
                     rateVerdict = "Too slow for real-time video capture";
                  }
                  final String rateDetail = rateVerdict + (stalls ? " Rates are sustained: this HAL stalls the request while it moves the RAW data, so the readout rate holds for one frame, not for a stream." : " The HAL reports no stall, so the readout rate is the streaming rate.");
                  CheckStatus rateStatus;
                  if (max >= 24) {
                     rateStatus = supported;
                  }
                  else if (max >= 10) {
                     rateStatus = partial;
                  }
                  else {
                     rateStatus = notSupported;
                  }
                  list.add(new LogEntry("RAW Formats", rawFormatNames[j], trimText, rateDetail, rateStatus));
               }
               else {
                  // Also reached when the size query throws or returns an empty array.
                  list.add(new LogEntry("RAW Formats", rawFormatNames[j], "Not supported", (String)null, notSupported));
               }
            }
         }
         // Each missing count prints as "?" in the row value.
         final Integer maxRawOutputs = cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);
         final Integer maxProcessedOutputs = cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
         final Integer maxStallingOutputs = cameraCharacteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
         final String outputsText = "RAW:" + ((maxRawOutputs != null) ? maxRawOutputs : "?") + " Processed:" + ((maxProcessedOutputs != null) ? maxProcessedOutputs : "?") + " Stalling:" + ((maxStallingOutputs != null) ? maxStallingOutputs : "?");
         // The detail needs at least one RAW and one processed output, but the rating below checks
         // only the RAW count. So RAW:1 with Processed:? rates supported alongside the cautious
         // detail.
         final String outputsDetail = ((maxRawOutputs != null && maxRawOutputs >= 1) && maxProcessedOutputs != null && maxProcessedOutputs >= 1) ? "Can capture RAW + encoded video simultaneously" : "May not support simultaneous RAW + video";
         final CheckStatus status10;
         if (maxRawOutputs != null && maxRawOutputs >= 1) {
            status10 = supported;
         }
         else {
            status10 = partial;
         }
         list.add(new LogEntry("Streams", "Max Simultaneous Outputs", outputsText, outputsDetail, status10));
         // Looked up again rather than reusing the earlier map; a null map simply skips the YUV
         // row.
         final StreamConfigurationMap streamConfigurationMap2 = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
         if (streamConfigurationMap2 != null) {
            // Unlike the RAW and P010 queries, these calls are not
            // wrapped, so an exception here propagates to the caller and the later entries are not
            // added.
            final Size[] outputSizes = streamConfigurationMap2.getOutputSizes(ImageFormat.YUV_420_888);
            if (outputSizes != null) {
               final StringBuilder sb2 = new StringBuilder();
               final SizeComparator comparator = new SizeComparator(0);
               Size[] sortedSizes;
               // Sorting a copy leaves the array returned by the map untouched; the order comes
               // from SizeComparator(0).
               if (outputSizes.length == 0) {
                  sortedSizes = outputSizes;
               }
               else {
                  sortedSizes = Arrays.copyOf(outputSizes, outputSizes.length);
                  if (sortedSizes.length > 1) {
                     Arrays.sort(sortedSizes, comparator);
                  }
               }
               final List<Size> list2 = Arrays.asList(sortedSizes);
               int shown = 0;
               for (final Size size2 : list2) {
                  // Only the first five sorted sizes are printed. 35 is YUV_420_888, so each rate
                  // is queried for the same format the sizes came from.
                  if (shown >= 5) {
                     break;
                  }
                  final long outputMinFrameDuration = streamConfigurationMap2.getOutputMinFrameDuration(35, size2);
                  sb2.append(size2.getWidth() + "×" + size2.getHeight() + " @ " + String.format(Locale.ROOT, "%.0f fps", (outputMinFrameDuration > 0L) ? (1.0E9 / outputMinFrameDuration) : 0.0) + "\n");
                  ++shown;
               }
               // With 12 sizes, five are printed, followed by "… and 7 more".
               if (outputSizes.length > shown) {
                  sb2.append("… and " + (outputSizes.length - shown) + " more");
               }
               list.add(infoEntry("YUV_420_888 Modes", StringHelpers.trim(sb2.toString()).toString()));
            }
         }
         final int sdk_INT = Build.VERSION.SDK_INT;
         // Marker for a query that completed without failure
         final Object unit = kindFour;
         // DynamicRangeProfiles and its key exist only from API 33, so older devices get a fixed
         // not-supported row naming their API level.
         if (sdk_INT < 33) {
            list.add(new LogEntry("HDR / 10-Bit", "Dynamic Range Profiles", "Requires API 33+ (Android 13)", "Device is on API " + sdk_INT, notSupported));
         }
         else {
            Object profilesResult;
            try {
               // The profile row is the last step of this block, so any exception here means no
               // profile row and only the error row below. A null key value gets its own "None
               // reported" row instead.
               final DynamicRangeProfiles dynamicRangeProfiles = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
               if (dynamicRangeProfiles != null) {
                  final Set<Long> supportedProfiles = dynamicRangeProfiles.getSupportedProfiles();
                  final StringBuilder sb3 = new StringBuilder();
                  boolean hasHlg10 = false;
                  final Iterator<Long> iterator2 = supportedProfiles.iterator();
                  while (iterator2.hasNext()) {
                     final Long profile = iterator2.next();
                     final long profileValue = profile;
                     String profileName;
                     // Profile bits 1, 2, 4 and 8 are named here. Any value without a name prints
                     // as PROFILE_<n>, for example PROFILE_64.
                     if (profileValue == 1L) {
                        profileName = "STANDARD (SDR)";
                     }
                     else if (profileValue == 2L) {
                        profileName = "HLG10 ★";
                     }
                     else if (profileValue == 4L) {
                        profileName = "HDR10";
                     }
                     else if (profileValue == 8L) {
                        profileName = "HDR10_PLUS";
                     }
                     else if (profileValue == 16L) {
                        profileName = "DOLBY_VISION_10B_HDR_OEM";
                     }
                     else if (profileValue == 32L) {
                        profileName = "DOLBY_VISION_8B_HDR_OEM";
                     }
                     else {
                        profileName = "PROFILE_" + profileValue;
                     }
                     sb3.append(profileName + "\n");
                     // Only HLG10 (2) decides the rating; HDR10 or other profiles on their own
                     // rate partial.
                     if (profile.longValue() == 2L) {
                        hasHlg10 = true;
                     }
                  }
                  final String trimText2 = StringHelpers.trim(sb3.toString()).toString();
                  CheckStatus checkStatus3;
                  if (hasHlg10) {
                     checkStatus3 = supported;
                  }
                  else {
                     checkStatus3 = partial;
                  }
                  String hlgDetail;
                  if (hasHlg10) {
                     hlgDetail = "HLG10 available — best path for 10-bit gradable video";
                  }
                  else {
                     hlgDetail = "HLG10 not available — log via tonemap curve only";
                  }
                  list.add(new LogEntry("HDR / 10-Bit", "Dynamic Range Profiles", trimText2, hlgDetail, checkStatus3));
               }
               else {
                  list.add(new LogEntry("HDR / 10-Bit", "Dynamic Range Profiles", "None reported", "Device does not advertise HDR profiles", notSupported));
               }
               profilesResult = unit;
            }
            catch (final Throwable t5) {
               profilesResult = new Failure(t5);
            }
            // An exception with no message is reported as "Error: unknown".
            final Throwable exceptionOrNull2 = Results.exceptionOrNull(profilesResult);
            if (exceptionOrNull2 != null) {
               String message;
               if ((message = exceptionOrNull2.getMessage()) == null) {
                  message = "unknown";
               }
               list.add(errorEntry("Dynamic Range Profiles", message));
            }
         }
         final StreamConfigurationMap streamConfigurationMap3 = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
         if (streamConfigurationMap3 != null) {
            // Starts as the success marker, and only a throw below replaces it. Since the row is
            // added last in the try, exactly one P010 row is added per map.
            Object p010Result = unit;
            try {
               // All sizes are listed here, with no cap of five.
               Size[] p010Sizes = streamConfigurationMap3.getOutputSizes(ImageFormat.YCBCR_P010);
               // Null and empty size arrays both take the "Not supported" branch.
               if (p010Sizes != null && p010Sizes.length != 0) {
                  final StringBuilder sb5 = new StringBuilder();
                  final SizeComparator comparator = new SizeComparator(1);
                  p010Sizes = Arrays.copyOf(p010Sizes, p010Sizes.length);
                  if (p010Sizes.length > 1) {
                     Arrays.sort(p010Sizes, comparator);
                  }
                  final Iterator<Size> iterator3 = Arrays.asList(p010Sizes).iterator();
                  while (iterator3.hasNext()) {
                     final Size size3 = iterator3.next();
                     // 54 is YCBCR_P010, matching the format the sizes were listed for.
                     final long outputMinFrameDuration2 = streamConfigurationMap3.getOutputMinFrameDuration(54, size3);
                     sb5.append(size3.getWidth() + "×" + size3.getHeight() + " @ " + String.format(Locale.ROOT, "%.0f fps", (outputMinFrameDuration2 > 0L) ? (1.0E9 / outputMinFrameDuration2) : 0.0) + "\n");
                  }
                  final String trimText3 = StringHelpers.trim(sb5.toString()).toString();
                  list.add(new LogEntry("HDR / 10-Bit", "10-Bit YUV (P010)", trimText3, "10-bit input available for HEVC Main10 encoder", supported));
               }
               else {
                  list.add(new LogEntry("HDR / 10-Bit", "10-Bit YUV (P010)", "Not supported", "Encoder may only receive 8-bit data even if Main10 is available", notSupported));
               }
            }
            catch (final Throwable t6) {
               p010Result = new Failure(t6);
            }
            if (Results.exceptionOrNull(p010Result) != null) {
               list.add(new LogEntry("HDR / 10-Bit", "10-Bit YUV (P010)", "Not supported (query failed)", (String)null, notSupported));
            }
         }
         // Read once and shared by the tonemap detail and the curve-point row.
         final Integer maxCurvePoints = cameraCharacteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
         final int[] toneMapModes = getArrayOrNull(cameraCharacteristics, CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
         if (toneMapModes != null) {
            // Names follow the Camera2 tonemap mode values 0–4, so index i names mode i.
            final String namesOf = namesOf(toneMapModes, new String[] { "CONTRAST_CURVE", "FAST", "HIGH_QUALITY", "GAMMA_VALUE", "PRESET_CURVE" });
            // CONTRAST_CURVE outranks GAMMA_VALUE. Both present rates supported, GAMMA_VALUE alone
            // rates partial, and neither rates not supported.
            final boolean contains = ArrayUtils.contains(toneMapModes, CameraCharacteristics.TONEMAP_MODE_CONTRAST_CURVE);
            final boolean contains2 = ArrayUtils.contains(toneMapModes, CameraCharacteristics.TONEMAP_MODE_GAMMA_VALUE);
            String toneMapDetail;
            if (contains) {
               String pointsText;
               // A missing point count drops only this suffix; the detail still says the curve is
               // available.
               if (maxCurvePoints != null) {
                  pointsText = " (" + maxCurvePoints + " points max)";
               }
               else {
                  pointsText = "";
               }
               toneMapDetail = "CONTRAST_CURVE available — can define custom log curve" + pointsText;
            }
            else if (contains2) {
               toneMapDetail = "GAMMA_VALUE only — limited log approximation";
            }
            else {
               toneMapDetail = "No custom tonemap — cannot apply log curve";
            }
            CheckStatus status12;
            if (contains) {
               status12 = supported;
            }
            else if (contains2) {
               status12 = partial;
            }
            else {
               status12 = notSupported;
            }
            list.add(new LogEntry("Tonemap / ISP", "Tonemap Modes", namesOf, toneMapDetail, status12));
         }
         if (maxCurvePoints != null) {
            final String curvePointsText = maxCurvePoints.toString();
            String curvePointsDetail;
            // Example: 48 points reads "Adequate" and rates supported; 16 points reads "Very
            // limited" and rates partial.
            if (maxCurvePoints >= 64) {
               curvePointsDetail = "Plenty for smooth log curve";
            }
            else if (maxCurvePoints >= 32) {
               curvePointsDetail = "Adequate for log approximation";
            }
            else {
               curvePointsDetail = "Very limited — coarse curve only";
            }
            CheckStatus status13;
            if (maxCurvePoints >= 32) {
               status13 = supported;
            }
            else {
               status13 = partial;
            }
            list.add(new LogEntry("Tonemap / ISP", "Max Curve Points", curvePointsText, curvePointsDetail, status13));
         }
         // getArrayOrNull turns both an absent key and a throwing lookup into null, which skips
         // the row.
         final int[] noiseReductionModes = getArrayOrNull(cameraCharacteristics, CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
         if (noiseReductionModes != null) {
            final String namesOf2 = namesOf(noiseReductionModes, new String[] { "OFF", "FAST", "HIGH_QUALITY", "MINIMAL", "ZSL" });
            // Mode 0 is OFF and 3 is MINIMAL; when both exist, OFF decides the detail and rating.
            final boolean contains3 = ArrayUtils.contains(noiseReductionModes, 0);
            final boolean contains4 = ArrayUtils.contains(noiseReductionModes, 3);
            String noiseDetail;
            if (contains3) {
               noiseDetail = "OFF available — can disable NR for clean log";
            }
            else if (contains4) {
               noiseDetail = "MINIMAL available — reduced NR possible";
            }
            else {
               noiseDetail = "Cannot disable — NR will affect log footage";
            }
            CheckStatus status14;
            if (contains3) {
               status14 = supported;
            }
            else if (contains4) {
               status14 = partial;
            }
            else {
               status14 = notSupported;
            }
            list.add(new LogEntry("Tonemap / ISP", "Noise Reduction", namesOf2, noiseDetail, status14));
         }
         final int[] edgeModes = getArrayOrNull(cameraCharacteristics, CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
         if (edgeModes != null) {
            final String namesOf3 = namesOf(edgeModes, new String[] { "OFF", "FAST", "HIGH_QUALITY", "ZSL" });
            // Only OFF (0) counts here. Without it the row rates not supported; there is no
            // partial tier.
            final boolean contains5 = ArrayUtils.contains(edgeModes, 0);
            final String edgeDetail = contains5 ? "OFF available — can disable sharpening" : "Cannot fully disable sharpening";
            final CheckStatus edgeStatus = contains5 ? supported : notSupported;
            list.add(new LogEntry("Tonemap / ISP", "Edge / Sharpening", namesOf3, edgeDetail, edgeStatus));
         }
         // Listed for information only, with no rating.
         final int[] hotPixelModes = getArrayOrNull(cameraCharacteristics, CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
         if (hotPixelModes != null) {
            list.add(infoEntry("Hot Pixel Modes", namesOf(hotPixelModes, new String[] { "OFF", "FAST", "HIGH_QUALITY" })));
         }
         // SHADING_AVAILABLE_MODES exists from API 23, so the key is not read below that level.
         if (Build.VERSION.SDK_INT >= 23) {
            final int[] shadingModes = getArrayOrNull(cameraCharacteristics, CameraCharacteristics.SHADING_AVAILABLE_MODES);
            if (shadingModes != null) {
               final String namesOf4 = namesOf(shadingModes, new String[] { "OFF", "FAST", "HIGH_QUALITY" });
               final boolean contains6 = ArrayUtils.contains(shadingModes, 0);
               final String shadingDetail = contains6 ? "OFF available — raw vignetting preserved for manual correction" : "Cannot disable lens shading correction";
               // Without OFF this rates partial, unlike edge mode, which drops to not supported.
               final CheckStatus shadingStatus = contains6 ? supported : partial;
               list.add(new LogEntry("Tonemap / ISP", "Lens Shading Correction", namesOf4, shadingDetail, shadingStatus));
            }
         }
         final int[] aberrationModes = getArrayOrNull(cameraCharacteristics, CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
         if (aberrationModes != null) {
            list.add(infoEntry("Chromatic Aberration Correction", namesOf(aberrationModes, new String[] { "OFF", "FAST", "HIGH_QUALITY" })));
         }
         // Vendor keys come last, so they follow all the standard rows for this camera.
         addVendorTagEntries(cameraCharacteristics, list);
      }
      else {
         // The failure path adds only this error row and no header row. A null message is replaced
         // by "characteristics unreadable".
         final StringBuilder append = new StringBuilder().append("Camera ").append(cameraLabel);
         String message;
         if ((message = exceptionOrNull.getMessage()) == null) {
            message = "characteristics unreadable";
         }
         list.add(errorEntry(append.toString(), message));
      }
   }

   /**
    * Appends a section header, then one row per vendor folder holding camera-related files, then
    * one "Detected Platform" row. A folder that is missing, cannot be listed (listFiles returns
    * null) or has no matches adds nothing.
    */
   public static void addNativeLibraryEntries(final ArrayList<LogEntry> list) {
      final CheckStatus info = CheckStatus.INFO;
      list.add(new LogEntry("Native Camera Libraries", (String)null, (String)null, (String)null, info));
      // Each pair is a folder path and the description printed with it.
      final String[][] directories = { { "/vendor/lib64/hw/", "Camera HAL" }, { "/vendor/lib64/camera/", "Camera plugins" }, { "/vendor/lib64/", "Vendor libs" } };
      final String[] keywords = { "camera", "camx", "chi", "mtkcam", "aal", "gcam", "pixel", "exynos", "isocell", "sony", "imx" };
      // The loop bounds 3 and 11 equal the lengths of the arrays above, so adding a folder or
      // keyword also needs its bound changed.
      for (int i = 0; i < 3; ++i) {
         final String path = directories[i][0];
         final String description = directories[i][1];
         final File file = new File(path);
         if (file.exists() && file.isDirectory()) {
            final File[] listFiles = file.listFiles();
            if (listFiles != null) {
               final ArrayList matches = new ArrayList<>();
               for (final File file2 : listFiles) {
                  final String name = file2.getName();
                  final String lowerCase = name.toLowerCase(Locale.ROOT);
                  // The match is a case-insensitive substring test, and the break adds a file only
                  // once even when several keywords hit. Short keywords also match inside longer
                  // names: "chi" matches "machine".
                  for (int n = 0; n < 11; ++n) {
                     if (StringHelpers.contains(lowerCase, keywords[n])) {
                        matches.add(file2);
                        break;
                     }
                  }
               }
               // Only file names, not paths, go into the row, one per line.
               final ArrayList names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(matches));
               final int size = matches.size();
               for (int n = 0; n < size; ++n) {
                  names.add(((File)matches.get(n)).getName());
               }
               if (!names.isEmpty()) {
                  list.add(new LogEntry("Native Libs", description + " (" + path + ')', CollectionUtils.joinToString(names, "\n", null, 62), "Camera-related native libraries found", info));
               }
            }
         }
      }
      // Builds the platform string. Manufacturer and model are joined unless the model already
      // starts with the manufacturer, and the board name is appended in parentheses when it
      // differs from the model. Example: "Acme", "X1" with board "x9" gives "Acme X1 (x9)"; with
      // board "x1" it gives "Acme X1".
      String platform = SocInfo.getSocManufacturer();
      final String socModel = SocInfo.getSocModel();
      final String boardPlatform = SocInfo.getBoardPlatform();
      // With no model, the manufacturer stands alone and the board name is never appended.
      if (socModel.length() == 0) {
         if (platform.length() == 0) {
            platform = "";
         }
      }
      else {
         // regionMatches with ignoreCase checks that the model begins with the manufacturer name.
         if (platform.length() == 0 || socModel.regionMatches(true, 0, platform, 0, platform.length())) {
            platform = socModel;
         }
         else {
            platform = platform + ' ' + socModel;
         }
         if (boardPlatform.length() > 0 && !socModel.equalsIgnoreCase(boardPlatform)) {
            platform = platform + " (" + boardPlatform + ')';
         }
      }
      // If every part is empty, the row reads "Unknown SoC".
      final String platformText = platform.length() == 0 ? "Unknown SoC" : platform;
      final String socManufacturer2 = SocInfo.getSocManufacturer();
      String platformDetail;
      // The detail is picked by exact manufacturer name. Any other name, including "", gets the
      // generic vendor-tag hint.
      switch (socManufacturer2) {
         case "HiSilicon": {
            platformDetail = "Huawei/HiSilicon camera HAL";
            break;
         }
         case "MediaTek": {
            platformDetail = "mtkcam HAL";
            break;
         }
         case "Qualcomm": {
            platformDetail = "CamX/Chi HAL likely available";
            break;
         }
         case "Samsung Exynos": {
            platformDetail = "Samsung-specific vendor tags expected";
            break;
         }
         case "Google": {
            platformDetail = "GCam extensions likely available";
            break;
         }
         default: {
            platformDetail = "check vendor tags for capabilities";
            break;
         }
      }
      list.add(new LogEntry("Native Libs", "Detected Platform", platformText, platformDetail, info));
   }

   /**
    * Appends rows for every characteristics key outside the "android." namespace: a count row,
    * then one row per name group. With no such keys it adds a single "None found" row instead.
    */
   public static void addVendorTagEntries(final CameraCharacteristics cameraCharacteristics, final ArrayList<LogEntry> list) {
      final ArrayList<String> vendorTags = new ArrayList<>();
      for (final CameraCharacteristics.Key key : cameraCharacteristics.getKeys()) {
         final String name = key.getName();
         if (!name.startsWith("android.")) {
            Object o;
            try {
               final Object value = cameraCharacteristics.get(key);
               // Values are rendered by valueToString and cut to 80 characters plus an ellipsis. A
               // null value prints as "null" and a throwing read as "(unreadable)", so one bad key
               // never drops the others.
               if (value != null) {
                  final String string = valueToString(value);
                  o = string;
                  if (string.length() > 80) {
                     o = string.substring(0, 80) + "…";
                  }
               }
               else {
                  o = "null";
               }
            }
            catch (final Throwable t) {
               o = new Failure(t);
            }
            if (o instanceof Failure) {
               o = "(unreadable)";
            }
            vendorTags.add(name + " = " + (String)o);
         }
      }
      if (vendorTags.isEmpty()) {
         list.add(new LogEntry("Vendor Tags", "Vendor-Specific Keys", "None found", "No OEM-specific camera extensions detected", CheckStatus.INFO));
         return;
      }
      list.add(new LogEntry("Vendor Tags", "Count", vendorTags.size() + " vendor tags found", "OEM-specific extensions available", CheckStatus.SUPPORTED));
      // Group tags by their first two dotted name segments
      final Iterator<String> iterator2 = vendorTags.iterator();
      // TreeMap keeps the groups in ascending prefix order, independent of the order in which the
      // keys were enumerated.
      final Map m = new TreeMap();
      while (iterator2.hasNext()) {
         final String next = iterator2.next();
         // The group name is the text before the second dot, so "com.acme.sensor.mode = 1" groups
         // under "com.acme". A string with fewer than two dots forms its own group.
         final int firstDot = StringHelpers.indexOf(next, '.', 0, 6);
         final int index = StringHelpers.indexOf(next, '.', firstDot + 1, 4);
         String substring;
         if (index >= 0) {
            substring = next.substring(0, index);
         }
         else {
            substring = next;
         }
         Object group;
         if ((group = m.get(substring)) == null) {
            group = new ArrayList<Object>();
            m.put(substring, group);
         }
         ((List)group).add(next);
      }
      for (final Map.Entry entry : (Set<Map.Entry>)m.entrySet()) {
         final String prefix = (String)entry.getKey();
         final List list2 = (List)entry.getValue();
         final StringBuilder sb = new StringBuilder();
         int shown = 0;
         for (final String next2 : (List<String>)list2) {
            // Up to 15 tags per group are printed, so a group of 20 shows 15 lines, then "... and
            // 5 more". The check runs before a 16th append, so a group of exactly 15 gets no tail.
            if (shown >= 15) {
               sb.append("... and " + (list2.size() - 15) + " more");
               break;
            }
            sb.append(next2 + "\n");
            ++shown;
         }
         final String trimText = StringHelpers.trim(sb.toString()).toString();
         // The row label carries the group's full size, for example "com.acme (20)".
         list.add(infoEntry(prefix + " (" + list2.size() + ')', trimText));
      }
   }

   /**
    * Error rows have an empty title and a non-null label, so the renderer prints them as items,
    * never as headers.
    */
   public static LogEntry errorEntry(final String s, final String s2) {
      return new LogEntry("", s, "Error: " + s2, (String)null, CheckStatus.ERROR);
   }

   /**
    * Renders the rows in list order between a fixed banner and a legend. The list is read once, so
    * every row must already be appended.
    */
   public static String buildReportText(final ArrayList<LogEntry> list) {
      final StringBuilder sb = new StringBuilder();
      sb.append("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n");
      sb.append("  CAMERA2 LOG VIDEO DIAGNOSTIC REPORT\n");
      // Locale.US keeps the timestamp digits ASCII; the time is the device's local time at the
      // moment of rendering.
      sb.append("  Generated: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
      sb.append("\n\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n\n");
      for (final LogEntry logEntry : list) {
         final String detail = logEntry.detail;
         // A null label marks a section header such as the per-camera row; its value and status
         // are not printed.
         if (logEntry.label == null) {
            sb.append("\n\u2500\u2500 " + logEntry.title + " \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n\n");
         }
         else {
            String s = null;
            // The symbol follows the status ordinal, and any constant beyond the fifth makes
            // rendering throw.
            switch (logEntry.kind.ordinal()) {
               case 0: {
                  s = "✓";
                  break;
               }
               case 1: {
                  s = "◐";
                  break;
               }
               case 2: {
                  s = "✗";
                  break;
               }
               case 3: {
                  s = "·";
                  break;
               }
               case 4: {
                  s = "⚠";
                  break;
               }
               default: {
                  throw new IllegalStateFail();
               }
            }
            // A null value prints as the text "null".
            sb.append(s + " " + logEntry.label + ": " + logEntry.value + "\n");
            // The detail line is skipped for null and empty details, so info and error rows print
            // one line followed by a blank line.
            if (detail != null && detail.length() != 0) {
               sb.append("  → " + detail + "\n");
            }
            sb.append("\n");
         }
      }
      sb.append("\n\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n");
      sb.append("  Legend: ✓ Supported  ◐ Partial  ✗ Not Supported  · Info\n");
      sb.append("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\n");
      return sb.toString();
   }

   /**
    * Info rows carry no detail and rate INFO; they render as items under the most recent header.
    */
   public static LogEntry infoEntry(final String s, final String s2) {
      return new LogEntry("", s, s2, (String)null, CheckStatus.INFO);
   }

   /**
    * GET_SIGNATURES asks PackageManager for the package's signatures. An unknown package name
    * throws NameNotFoundException to the caller.
    */
   public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
      return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
   }

   /**
    * Returns null both for a missing key and for any throw, including a value that is not an
    * int[]; callers treat both as "skip this row".
    */
   public static int[] getArrayOrNull(final CameraCharacteristics cameraCharacteristics, final CameraCharacteristics.Key key) {
      Object result;
      try {
         result = (int[])cameraCharacteristics.get(key);
      }
      catch (final Throwable t) {
         result = new Failure(t);
      }
      return (int[])(result instanceof Failure ? null : result);
   }

   /**
    * Deletes text around a collapsed cursor, widened to cover every DeletableSpan that overlaps
    * it, inside one batch edit. It returns false and changes nothing in these cases: a null
    * editable, a negative length, a selection that is not a single cursor, a code-point range that
    * would split a surrogate pair, or no overlapping DeletableSpan.
    */
   public static boolean removeSpansAroundCursor(final BatchEditor batchEditor, final Editable editable, final int beforeLength, final int afterLength, final boolean inCodePoints) {
      if (editable != null && beforeLength >= 0 && afterLength >= 0) {
         int start = Selection.getSelectionStart(editable);
         int end = Selection.getSelectionEnd(editable);
         // getSelectionStart gives -1 when there is no selection, and start == end requires a
         // cursor rather than a selected range.
         if (start != -1 && end != -1 && start == end) {
            int rangeEnd;
            if (inCodePoints) {
               // Walk back by code points; an unpaired surrogate invalidates the range
               int remaining = Math.max(beforeLength, 0);
               final int textLength = editable.length();
               findStart: {
                  // Going back, a non-surrogate unit counts as one, and a low surrogate must be
                  // preceded by a high one, with the pair counting once. Running past index 0
                  // clamps to 0 unless a low surrogate is left unpaired. Example: in "a😀b" with
                  // the cursor at 3 and beforeLength 1, start ends at 1, covering both units.
                  if (start >= 0 && textLength >= start && remaining >= 0) {
                     invalidStart: while (true) {
                        boolean pendingLowSurrogate = false;
                        while (true) {
                           if (remaining == 0) {
                              break findStart;
                           }
                           if (--start < 0) {
                              if (pendingLowSurrogate) {
                                 break invalidStart;
                              }
                              start = 0;
                              break findStart;
                           }
                           final char c = editable.charAt(start);
                           if (pendingLowSurrogate) {
                              if (!Character.isHighSurrogate(c)) {
                                 break invalidStart;
                              }
                              remaining--;
                              break;
                           }
                           if (!Character.isSurrogate(c)) {
                              remaining--;
                              continue;
                           }
                           // A high surrogate met before any low one means the cursor sits inside
                           // a pair, so the range is invalid.
                           if (Character.isHighSurrogate(c)) {
                              break invalidStart;
                           }
                           pendingLowSurrogate = true;
                        }
                     }
                  }
                  // Reached from an invalid break or when start lies outside the text; -1 makes
                  // the method return false below.
                  start = -1;
               }
               // Walk forward by code points with the same surrogate rules
               int remainingAfter = Math.max(afterLength, 0);
               rangeEnd = editable.length();
               findEnd: {
                  // Mirrors the backward walk: a high surrogate must be followed by a low one, and
                  // reaching the end of the text clamps unless a pair is left open. In "a😀b" with
                  // the cursor at 1 and afterLength 1, the end becomes 3.
                  if (end >= 0 && rangeEnd >= end && remainingAfter >= 0) {
                     invalidEnd: while (true) {
                        boolean pendingHighSurrogate = false;
                        while (true) {
                           if (remainingAfter == 0) {
                              // The end reached when counting ran out becomes the exclusive end of
                              // the range.
                              rangeEnd = end;
                              break findEnd;
                           }
                           if (end >= rangeEnd) {
                              if (pendingHighSurrogate) {
                                 break invalidEnd;
                              }
                              break findEnd;
                           }
                           final char c = editable.charAt(end);
                           if (pendingHighSurrogate) {
                              if (!Character.isLowSurrogate(c)) {
                                 break invalidEnd;
                              }
                              remainingAfter--;
                              end++;
                              break;
                           }
                           if (!Character.isSurrogate(c)) {
                              remainingAfter--;
                              end++;
                              continue;
                           }
                           if (Character.isLowSurrogate(c)) {
                              break invalidEnd;
                           }
                           end++;
                           pendingHighSurrogate = true;
                        }
                     }
                  }
                  rangeEnd = -1;
               }
               // A -1 from either walk abandons the deletion.
               if (start == -1 || rangeEnd == -1) {
                  return false;
               }
            }
            else {
               // Char mode counts UTF-16 units with no surrogate checks and clamps to the text:
               // beforeLength 5 with the cursor at 3 gives start 0.
               start = Math.max(start - beforeLength, 0);
               rangeEnd = Math.min(end + afterLength, editable.length());
            }
            // getSpans finds the spans overlapping the range. Nothing is deleted unless at least
            // one is found, even if the range holds text.
            final DeletableSpan[] array = editable.getSpans(start, rangeEnd, DeletableSpan.class);
            if (array != null && array.length > 0) {
               for (final DeletableSpan deletableSpan : array) {
                  final int spanStart = editable.getSpanStart(deletableSpan);
                  final int spanEnd = editable.getSpanEnd(deletableSpan);
                  // The range grows to swallow each span whole. With the cursor at 5, beforeLength
                  // 2 and afterLength 0, the range is [3,5]; a span over [2,6] widens it to [2,6],
                  // so four chars are deleted.
                  start = Math.min(spanStart, start);
                  rangeEnd = Math.max(spanEnd, rangeEnd);
               }
               // The widened bounds are clamped to the text again before deleting.
               final int deleteStart = Math.max(start, 0);
               final int deleteEnd = Math.min(rangeEnd, editable.length());
               // beginBatchEdit and endBatchEdit are paired around the single delete.
               batchEditor.beginBatchEdit();
               editable.delete(deleteStart, deleteEnd);
               batchEditor.endBatchEdit();
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Renders a characteristics value for the vendor-tag rows. Primitive arrays go through
    * Arrays.toString, so an int[] {1, 2} becomes "[1, 2]"; object arrays go through
    * ArrayUtils.joinTo, and anything else through toString. The argument must be non-null.
    */
   public static String valueToString(Object objects) {
      if (objects instanceof byte[]) {
         return Arrays.toString((byte[])objects);
      }
      if (objects instanceof int[]) {
         return Arrays.toString((int[])objects);
      }
      if (objects instanceof long[]) {
         return Arrays.toString((long[])objects);
      }
      if (objects instanceof short[]) {
         return Arrays.toString((short[])objects);
      }
      if (objects instanceof float[]) {
         return Arrays.toString((float[])objects);
      }
      if (objects instanceof double[]) {
         return Arrays.toString((double[])objects);
      }
      if (objects instanceof boolean[]) {
         return Arrays.toString((boolean[])objects);
      }
      if (objects instanceof char[]) {
         return Arrays.toString((char[])objects);
      }
      if (objects instanceof Object[]) {
         final Object[] array = (Object[])objects;
         // The capacity allows five chars per element plus two. Capping the count at 429496729
         // keeps 429496729 × 5 + 2 = 2147483647 inside int range.
         final StringBuilder sb = new StringBuilder(Math.min(array.length, 429496729) * 5 + 2);
         ArrayUtils.joinTo(array, sb, new ArrayList<>());
         return sb.toString();
      }
      return objects.toString();
   }

   /**
    * Joins the mode numbers with ", ", turning each into a name through a lookup over the given
    * names.
    */
   public static String namesOf(final int[] array, final String[] array2) {
      return ArrayUtils.joinToString(array, ", ", new LookupFunction(2, array2));
   }

   /**
    * Parses storage_speed.csv into (speed, source) pairs. Returns the shared empty list when the
    * file is absent or any read step throws. Lines without a numeric second column, such as the
    * header line, are skipped.
    */
   public static List loadSpeedRecords(final Context context) {
      final EmptyList empty = EmptyList.INSTANCE;
      final Object fallback = empty;
      Object result;
      try {
         // The folder choice matches appendSpeedLog: the external files dir when available, else
         // the cache dir, so the reader and the writer use the same file.
         final File externalFilesDir = context.getExternalFilesDir((String)null);
         final File file = new File(externalFilesDir == null ? context.getCacheDir() : externalFilesDir, "storage_speed.csv");
         if (!file.exists()) {
            return empty;
         }
         final Iterable iterable = CollectionUtils.toIterable(DeviceCapabilityUtils.readLines(file));
         final ArrayList records = new ArrayList<>();
         result = records;
         for (final String s : (Iterable<String>)iterable) {
            // Column 1 (mbps in the header) is the speed and column 2 is the source. getOrNull
            // yields null for a short row, which drops it.
            final List fields = StringHelpers.split(s, new char[] { ',' });
            final String speedField = (String)CollectionUtils.getOrNull(fields, 1);
            CapabilityPair record;
            if (speedField != null) {
               final String speedText = StringHelpers.trim(speedField).toString();
               if (speedText != null) {
                  Double speed;
                  try {
                     // A non-numeric field gives null rather than throwing, and
                     // NumberFormatException is also caught, so the header's "mbps" never becomes
                     // a record.
                     if (NumberUtil.isNumeric(speedText)) {
                        speed = Double.parseDouble(speedText);
                     }
                     else {
                        speed = null;
                     }
                  }
                  catch (final NumberFormatException e) {
                     speed = null;
                  }
                  if (speed != null) {
                     final String sourceField = (String)CollectionUtils.getOrNull(fields, 2);
                     String source;
                     // A missing source column gives "", so the row is kept but never matches a
                     // named source.
                     if (sourceField == null || (source = StringHelpers.trim(sourceField).toString()) == null) {
                        source = "";
                     }
                     record = new CapabilityPair(speed, source);
                  }
                  else {
                     record = null;
                  }
               }
               else {
                  record = null;
               }
            }
            else {
               record = null;
            }
            if (record != null) {
               records.add(record);
            }
         }
      }
      catch (final Throwable t) {
         result = new Failure(t);
      }
      // Any throw, even midway through the file, discards the partial list and yields the empty
      // fallback.
      return (List)(!(result instanceof Failure) ? result : fallback);
   }

   /**
    * Counts the records whose source equals s, using equalsNullable; returns 0 for a missing or
    * unreadable file.
    */
   public static int countSpeedRecords(final Context context, final String s) {
      final List loadSpeedRecords = loadSpeedRecords(context);
      int count = 0;
      if (loadSpeedRecords.isEmpty()) {
         return 0;
      }
      final Iterator iterator = loadSpeedRecords.iterator();
      while (iterator.hasNext()) {
         // The && means the count is incremented, and the overflow check made, only when the
         // source matches.
         if (DeviceCapabilityUtils.equalsNullable(((CapabilityPair)iterator.next()).second, s) && ++count < 0) {
            throw new ArithmeticException("Count overflow has happened.");
         }
      }
      return count;
   }

   /**
    * Appends one "refresh" row to storage_speed.csv with the current local time, n to two decimals
    * and a fixed detail. Failures are logged as warnings and never thrown. synchronized serializes
    * calls on the same instance, so lines from two appends do not interleave.
    */
   public synchronized void appendSpeedLog(final MainActivity mainActivity, final double n) {
      Object result;
      try {
         final File externalFilesDir = mainActivity.getExternalFilesDir((String)null);
         final File file = new File(externalFilesDir == null ? mainActivity.getCacheDir() : externalFilesDir, "storage_speed.csv");
         // exists is read before the FileWriter creates the file, so the header is written only on
         // the first append.
         final boolean exists = file.exists();
         final FileWriter fileWriter = new FileWriter(file, true);
         try {
            if (!exists) {
               fileWriter.append("timestamp,mbps,source,detail").append('\n');
            }
            // Locale.US keeps '.' as the decimal mark, so the speed never adds a comma that would
            // shift the CSV columns; 12.5 prints as 12.50.
            final Locale locale = Locale.US;
            fileWriter.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale).format(new Date()))
                  .append(',')
                  .append(String.format(locale, "%.2f", n))
                  .append(',').append(CsvUtil.csvField("refresh")).append(',').append(CsvUtil.csvField("100MB-random")).append('\n');
         }
         catch (final Throwable t) {
            // On a write failure the writer is closed before the throwable is rethrown to the
            // outer catch.
            DeviceCapabilityUtils.closeSuppressed(fileWriter, t);
            throw t;
         }
         fileWriter.close();
         // setReadable(true, false) grants read access to every user, not just the owner. A false
         // return is not reported, since only exceptions reach the warning.
         result = file.setReadable(true, false);
      }
      catch (final Throwable t) {
         result = new Failure(t);
      }
      // Only a thrown exception reaches this warning.
      final Throwable exception = Results.exceptionOrNull(result);
      if (exception != null) {
         Log.w("StorageSpeedLog", "append failed: " + exception.getMessage());
      }
   }

   private final void doNothing() {
   }

   private final void doNothingWith(final int n, final Object o) {
   }

   /**
    * For any kind except 18, logs a fixed debug line.
    */
   @Override
   public void onDiagnostic() {
      switch (this.kind) {
         case 18:
            break;
         default:
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
            break;
      }
   }

   /**
    * Logs a result code under the "ProfileInstaller" tag unless kind is 18. Codes 1–8, 10 and 11
    * have names; any other code, such as 9, logs an empty message.
    */
   @Override
   public void onResult(final int code, final Object data) {
      switch (this.kind) {
         case 18:
            break;
         default: {
            String s;
            switch (code) {
               case 1:
                  s = "RESULT_INSTALL_SUCCESS";
                  break;
               case 2:
                  s = "RESULT_ALREADY_INSTALLED";
                  break;
               case 3:
                  s = "RESULT_UNSUPPORTED_ART_VERSION";
                  break;
               case 4:
                  s = "RESULT_NOT_WRITABLE";
                  break;
               case 5:
                  s = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                  break;
               case 6:
                  s = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                  break;
               case 7:
                  s = "RESULT_IO_EXCEPTION";
                  break;
               case 8:
                  s = "RESULT_PARSE_EXCEPTION";
                  break;
               case 10:
                  s = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                  break;
               case 11:
                  s = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                  break;
               default:
                  s = "";
                  break;
            }
            // Codes 6, 7 and 8 log at error level with data as the throwable, so for those codes
            // data must be a Throwable or null, or the cast throws.
            if (code != 6 && code != 7 && code != 8) {
               Log.d("ProfileInstaller", s);
               break;
            }
            Log.e("ProfileInstaller", s, (Throwable)data);
            break;
         }
      }
   }

   /**
    * Kind 4 prints as "kotlin.Unit"; every other kind uses the default Object string.
    */
   @Override
   public String toString() {
      switch (this.kind) {
         case 4:
            return "kotlin.Unit";
         default:
            return super.toString();
      }
   }
}

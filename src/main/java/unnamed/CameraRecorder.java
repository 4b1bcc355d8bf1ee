/*
 * Records a clip of a set length from one camera into the file object handed to transform, and
 * returns either a success ProbeOutcome or a report built by the run's statistics object with a
 * verdict string. Mode 0 sends camera frames to a PRIVATE ImageReader, whose listener passes them
 * to an ImageWriter on the encoder's input surface; other modes read YUV_420_888 frames and a
 * listener copies them into encoder input buffers. In both paths a daemon drain thread moves
 * encoder output into the muxer, sharing flags, latches and holders with the recording thread.
 * Each path runs the same steps: checks, encoder and muxer setup, camera open, session, repeating
 * request, timed sampling, end of stream, teardown and a verdict from the counters and file size.
 */
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records a short clip from a camera into a temporary file. Mode 0 forwards PRIVATE frames through an
 * ImageWriter into the encoder's input surface; any other mode copies YUV_420_888 frames into encoder buffers.
 */
public final class CameraRecorder implements Transformer {
   /**
    * Chooses the recording path in transform: 0 selects recordPrivate and any other value selects
    * the YUV copy path.
    */
   public final int mode;
   public final Context context;
   public final CameraManager cameraManager;
   public final String cameraId;
   public final String subCameraId;
   public final Size size;
   /**
    * Used for the encoder's frame-rate key and again, with durationMillis, to work out the minimum
    * image and file-frame counts a recording needs to pass.
    */
   public final int frameRate;
   /**
    * Passed as the auto-exposure target FPS range on every repeating capture request.
    */
   public final Range fpsRange;
   public final String mimeType;
   /**
    * Bits per second for the encoder; the configure log entry shows it as whole Mbps after integer
    * division, so 8500000 prints as 8Mbps and 500000 prints as 0Mbps.
    */
   public final int bitRate;
   /**
    * Recording time measured from the first delivered frame, not from camera open; the open,
    * session and first-frame waits come on top of it.
    */
   public final long durationMillis;

   /**
    * Only stores its arguments; nothing is checked or opened until transform runs.
    */
   public CameraRecorder(Context context, CameraManager cameraManager, String cameraId, String subCameraId, Size size, int frameRate, Range fpsRange, String mimeType, int bitRate, long durationMillis, int mode) {
      super();
      this.mode = mode;
      this.context = context;
      this.cameraManager = cameraManager;
      this.cameraId = cameraId;
      this.subCameraId = subCameraId;
      this.size = size;
      this.frameRate = frameRate;
      this.fpsRange = fpsRange;
      this.mimeType = mimeType;
      this.bitRate = bitRate;
      this.durationMillis = durationMillis;
   }

   /**
    * Runs the PRIVATE-format path, in which the encoder is fed through its input surface and no
    * frame bytes are copied by this class.
    */
   private final Object recordPrivate(Object temp) {
      Flags file = (Flags)temp;
      CameraReport done = CameraReport.kindFour;
      TimeUnit unit = TimeUnit.SECONDS;
      // Holds the event log and the counters that the listener, capture callback and drain worker
      // update; each failure report and the final verdict are built from it.
      SoakRun run = new SoakRun(this.cameraId, this.subCameraId, this.size, this.frameRate, this.fpsRange, this.mimeType, this.bitRate);
      // A non-zero result means the permission is not granted, because PackageManager reports a
      // grant as 0; this return and the next one happen before any thread or codec exists.
      if (LensProbeCompat.checkPermission(this.context, "android.permission.CAMERA") != 0) {
         run.getLog().addEntry("permission", "denied");
         return run.buildReport(this.context, "NO_PERMISSION", 0L);
      } else if (file == null) {
         run.getLog().addEntry("temp_file", "failed");
         return run.buildReport(this.context, "NO_TEMP_FILE", 0L);
      }

      // Camera and image callbacks run on this thread's handler; once it has started, every return
      // goes through the finally block that quits it.
      HandlerThread cameraThread = new HandlerThread("IwRecCam");
      cameraThread.start();
      Looper looper = cameraThread.getLooper();
      Handler handler = new Handler(looper);
      Surface inputSurface = null;
      MediaCodec codec = null;
      MediaMuxer muxer = null;
      ImageReader reader = null;
      ImageWriter writer = null;
      // Starts true and is handed to the drain worker; it is cleared after the end-of-stream wait
      // and again in finally.
      AtomicBoolean draining = new AtomicBoolean(true);

      try {
         run.getLog().addEntry("configure", this.size.getWidth() + "x" + this.size.getHeight() + "@" + this.frameRate + " " + this.mimeType + " " + this.bitRate / 1000000 + "Mbps");
         List probeNames = ProbeRecorderHelper.probeNames;
         // The size is checked against the physical sub-camera when one is given, otherwise
         // against the logical camera, for the PRIVATE format that the reader will produce.
         if (!ProbeRecorderHelper.supportsOutputSize(this.cameraManager, this.subCameraId == null ? this.cameraId : this.subCameraId, this.size, ImageFormat.PRIVATE)) {
            run.getLog().addEntry("size", "not offered for PRIVATE");
            return run.buildReport(this.context, "SIZE_NOT_STREAMABLE", 0L);
         }

         MediaFormat format = MediaFormat.createVideoFormat(this.mimeType, this.size.getWidth(), this.size.getHeight());
         // COLOR_FormatSurface
         format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
         format.setInteger("bitrate", this.bitRate);
         format.setInteger("frame-rate", this.frameRate);
         // One second between key frames, so a clip of a few seconds still holds several sync
         // frames.
         format.setInteger("i-frame-interval", 1);

         // Holds the shared done marker on success or the wrapped Throwable on failure;
         // Results.isFailure then picks the branch without a nested try.
         Object prepared;
         try {
            codec = MediaCodec.createEncoderByType(this.mimeType);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec allows createInputSurface only between configure and start, which is why
            // it sits between those two calls.
            inputSurface = codec.createInputSurface();
            codec.start();
            // The ImageWriter is built through a different factory from API 29 on; both attach the
            // writer to the encoder's input surface.
            if (Build.VERSION.SDK_INT >= 29) {
               writer = SurfaceFactory.newImageWriter(inputSurface);
            } else {
               writer = WriterFactory.newImageWriter(inputSurface);
            }

            muxer = file.openMuxer();
            prepared = done;
         } catch (Throwable t) {
            prepared = LensProbeCompat.wrapFailure(t);
         }

         // On failure the codec, surface or writer may already exist; the early return leaves them
         // to the finally block, which releases whatever is non-null.
         if (Results.isFailure(prepared)) {
            run.recordError("prepare", Results.exceptionOrNull(prepared));
            return run.buildReport(this.context, "PREPARE", file.getSize());
         }

         run.getLog().addEntry("prepare", "ok");
         // Given to the drain worker; after end of stream the recorder waits up to 5 s on it and
         // logs drained or timeout.
         CountDownLatch drained = new CountDownLatch(1);
         AtomicBoolean feeding = new AtomicBoolean(true);
         AtomicBoolean muxerFailed = new AtomicBoolean(false);
         // Starts at -1, below any valid muxer track index, before the worker receives it.
         IntHolder trackIndex = new IntHolder();
         trackIndex.value = -1;
         BooleanHolder muxerStarted = new BooleanHolder();
         MuxerWorker worker = new MuxerWorker(draining, run, muxerStarted, drained, codec, trackIndex, muxer, muxerFailed);
         Thread drainThread = new Thread(worker, "IwDrain");
         // A daemon thread cannot keep the process alive if the bounded join later gives up on it.
         drainThread.setDaemon(true);
         drainThread.start();
         if (Build.VERSION.SDK_INT >= 29) {
            reader = SurfaceFactory.newImageReader(this.size.getWidth(), this.size.getHeight());
         } else {
            // Before API 29 the reader is made directly in PRIVATE format with room for 4 images.
            reader = ImageReader.newInstance(this.size.getWidth(), this.size.getHeight(), ImageFormat.PRIVATE, 4);
         }

         // The listener is handed the feeding flag and the writer and runs on the camera handler;
         // feeding is cleared once the repeating request stops.
         reader.setOnImageAvailableListener(new ImageRecordListener(feeding, run, writer, 0), handler);
         CountDownLatch opened = new CountDownLatch(1);
         CountDownLatch closed = new CountDownLatch(1);
         Holder deviceHolder = new Holder();
         BooleanHolder openSucceeded = new BooleanHolder();
         AtomicBoolean abandoned = new AtomicBoolean(false);
         EventTrace log = run.getLog();
         String physicalSuffix;
         if (this.subCameraId != null) {
            // For camera "0" with sub-camera "2" the logged id becomes "0/2"; with no sub-camera
            // it is just "0".
            physicalSuffix = "/".concat(this.subCameraId);
         } else {
            physicalSuffix = "";
         }

         log.addEntry("open", this.cameraId.concat(physicalSuffix));

         try {
            // The callback receives the latches and holders that the wait below reads; an
            // exception thrown by openCamera itself is reported as OPEN_THREW.
            this.cameraManager.openCamera(this.cameraId, new ProbeCameraCallback(abandoned, deviceHolder, openSucceeded, opened, run, closed, 0), handler);
         } catch (Throwable t) {
            run.recordError("open", t);
            return run.buildReport(this.context, "OPEN_THREW", file.getSize());
         }

         Object openedDevice;
         // Short-circuit order means deviceHolder is read only after the latch fired within 5 s
         // and the open was marked a success; a timeout, an error or a null device all end here.
         if (!opened.await(5L, unit) || !openSucceeded.value || (openedDevice = deviceHolder.value) == null) {
            // The flag shared with the open callback is raised before returning, so the callback
            // has a record that the caller stopped waiting.
            abandoned.set(true);
            EventTrace openLog = run.getLog();
            String cameraError = run.cameraError;
            // Logs the error text held in cameraError if there is one, otherwise assumes the 5 s
            // wait simply ran out.
            openLog.addEntry("open", cameraError == null ? "timeout" : cameraError);
            return run.buildReport(this.context, "OPEN_FAILED", file.getSize());
         }

         CameraDevice device = (CameraDevice)openedDevice;
         CountDownLatch configured = new CountDownLatch(1);
         CountDownLatch sessionClosed = new CountDownLatch(1);
         Holder sessionHolder = new Holder();
         Surface readerSurface = reader.getSurface();
         // The session has a single output, the reader surface, and is bound to the sub-camera
         // when one is set.
         DeviceCapabilityUtils.createSingleSessionCompat(device, readerSurface, this.subCameraId, handler, new SessionStateCallback(sessionHolder, configured, sessionClosed, 0));
         if (!configured.await(5L, unit) || sessionHolder.value == null) {
            // A latch count of 0 means the callback fired but left no session, which is logged as
            // configure_failed; a count still at 1 means the 5 s wait ran out.
            run.getLog().addEntry("session", configured.getCount() == 0L ? "configure_failed" : "timeout");
            device.close();
            // Waits up to 2 s for the camera callback to report the device closed, so the camera
            // is released before the handler thread is quit.
            closed.await(2L, unit);
            return run.buildReport(this.context, "SESSION_CONFIG", file.getSize());
         }

         run.getLog().addEntry("session", "configured");
         CameraCaptureSession session = (CameraCaptureSession)sessionHolder.value;
         CountDownLatch firstFrame = new CountDownLatch(1);
         CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
         builder.addTarget(reader.getSurface());
         // CONTROL_MODE 1 is AUTO and CONTROL_AE_MODE 1 is ON, so auto-exposure aims for fpsRange.
         builder.set(CaptureRequest.CONTROL_MODE, 1);
         builder.set(CaptureRequest.CONTROL_AE_MODE, 1);
         builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, this.fpsRange);

         Object request;
         try {
            // The capture callback gets the firstFrame latch; setRepeatingRequest errors are
            // wrapped the same way as during encoder setup.
            request = session.setRepeatingRequest(builder.build(), new CaptureCallbackRouter(run, 0, firstFrame), handler);
         } catch (Throwable t) {
            request = LensProbeCompat.wrapFailure(t);
         }

         if (Results.isFailure(request)) {
            run.recordError("request", Results.exceptionOrNull(request));
            session.close();
            device.close();
            closed.await(2L, unit);
            return run.buildReport(this.context, "REPEATING_REQUEST", file.getSize());
         }

         // Allows 6 s for the first frame; failedCount shows how many captures the callback
         // counted as failed in that time.
         if (!firstFrame.await(6L, unit)) {
            run.getLog().addEntry("first_frame", "timeout failed=" + run.failedCount.get());
            session.close();
            device.close();
            closed.await(2L, unit);
            return run.buildReport(this.context, "NO_FRAMES", file.getSize());
         }

         run.getLog().addEntry("first_frame", null);
         long elapsed = 0L;

         // Sleeps in steps of at most 500 ms and logs one sample per step; a durationMillis of
         // 1200 gives steps of 500, 500 and 200, so three samples, and 0 skips the loop.
         while(elapsed < this.durationMillis) {
            long step = Math.min(500L, this.durationMillis - elapsed);
            Thread.sleep(step);
            elapsed += step;
            EventTrace sampleLog = run.getLog();
            long bytes = file.getSize();
            int started = run.startedCount.get();
            int images = run.imageCount.get();
            int fed = run.fedCount.get();
            int encoded = run.encodedCount.get();
            int rejected = run.rejectedCount.get();
            sampleLog.addEntry("sample", "b=" + bytes + " s=" + started + " img=" + images + " fed=" + fed + " enc=" + encoded + " rej=" + rejected);
         }

         try {
            // New captures stop first, so no frame reaches the writer after end of stream is
            // signalled.
            session.stopRepeating();
         } catch (Throwable ignored) {
         }

         feeding.set(false);

         try {
            // For a surface-fed encoder, end of stream is sent with this call rather than with a
            // flagged input buffer.
            codec.signalEndOfInputStream();
         } catch (Throwable ignored) {
         }

         run.getLog().addEntry("eos", drained.await(5L, unit) ? "drained" : "timeout");
         // Cleared whether or not the drain finished, so a worker still looping is told to stop
         // before the codec is released.
         draining.set(false);

         try {
            // The join is bounded at 1 s and its failure ignored, so teardown goes ahead even if
            // the worker is still running.
            drainThread.join(1000L);
         } catch (Throwable ignored) {
         }

         // Session then device, each with a bounded 2 s wait for its close callback.
         session.close();
         sessionClosed.await(2L, unit);
         device.close();
         closed.await(2L, unit);

         Object stopped;
         try {
            // MediaMuxer.stop throws if the muxer never started, which happens when the worker
            // added no track; the flag skips it in that case.
            if (muxerStarted.value) {
               muxer.stop();
            }

            stopped = done;
         } catch (Throwable t) {
            stopped = LensProbeCompat.wrapFailure(t);
         }

         Throwable stopError = Results.exceptionOrNull(stopped);
         if (stopError != null) {
            run.recordError("muxer_stop", stopError);
         }

         // Released here in a fixed order, muxer first and then the codec; each call's error is
         // ignored so a failure in one does not stop the rest.
         try {
            muxer.release();
         } catch (Throwable ignored) {
         }

         try {
            codec.stop();
         } catch (Throwable ignored) {
         }

         try {
            codec.release();
         } catch (Throwable ignored) {
         }

         // already released; the cleanup below must not touch them again
         muxer = null;
         codec = null;

         long bytes = file.getSize();
         int images = run.imageCount.get();
         // The minimum file frame count comes from the images actually received as well as the
         // nominal rate and duration.
         int minFileFrames = ProbeRecorderHelper.computeBatchSize(images, this.frameRate, this.durationMillis);
         int fileFrames;
         // An empty file is not parsed and gets -1 frames; such a file is under 65536 bytes, so
         // SHORT_FILE is chosen before the frame counts are compared.
         if (bytes > 0L) {
            fileFrames = ProbeRecorderHelper.countFrames(file);
         } else {
            fileFrames = -1;
         }

         run.fileIndex = fileFrames;
         String verdict;
         // Checks run in order and the first match wins: with 120 images, no muxer failure, 118
         // encoded frames and 40000 bytes, the result is SHORT_FILE because the file is below
         // 65536 bytes.
         if (images == 0) {
            verdict = "NO_FRAMES";
         } else if (muxerFailed.get()) {
            verdict = "MUXER_FAILED";
         } else if (run.encodedCount.get() == 0) {
            verdict = "NO_ENCODER_OUTPUT";
         } else if (bytes < 65536L) {
            verdict = "SHORT_FILE";
         } else {
            // Past the size check the clip passes only if both the received images and the frames
            // counted in the file reach their minimums, otherwise FEW_FRAMES.
            int minImages = ProbeRecorderHelper.computeSampleCount(this.frameRate, this.durationMillis);
            verdict = "FEW_FRAMES";
            if (images >= minImages && run.fileIndex >= minFileFrames) {
               verdict = null;
            }
         }

         Log.d("ImageWriterRec", "record " + this.size.getWidth() + "x" + this.size.getHeight() + " " + this.mimeType + " -> " + (verdict == null ? "OK" : verdict) + " (bytes=" + bytes + " fileFrames=" + run.fileIndex + "/" + minFileFrames + " img=" + run.imageCount.get() + " fed=" + run.fedCount.get() + " enc=" + run.encodedCount.get() + " rej=" + run.rejectedCount.get() + " rawOut=" + run.rawOutCount.get() + " fmtChanged=" + run.formatChanged.get() + ")");
         run.getLog().addEntry("verdict", (verdict == null ? "OK" : verdict) + " bytes=" + bytes + " file_frames=" + run.fileIndex + " min=" + minFileFrames);
         if (verdict == null) {
            // Success returns a fresh ProbeOutcome, while every failure goes through the run's
            // report builder with its verdict.
            return new ProbeOutcome(true, bytes, null, null, 24);
         }

         return run.buildReport(this.context, verdict, bytes);
      } catch (Throwable t) {
         run.recordError("unexpected", t);
         return run.buildReport(this.context, "RECORDER_ERROR", file.getSize());
      } finally {
         // Every exit stops the drain worker before the codec and muxer are released under it.
         draining.set(false);
         // The reader is closed before the writer and the codec, so its listener stops getting
         // images while they are being torn down.
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }

         if (writer != null) {
            try {
               writer.close();
            } catch (Throwable ignored) {
            }
         }

         if (muxer != null) {
            try {
               muxer.release();
            } catch (Throwable ignored) {
            }
         }

         // Skipped on the normal path, where codec was nulled after its own stop and release.
         if (codec != null) {
            try {
               codec.stop();
            } catch (Throwable ignored) {
            }
         }

         if (codec != null) {
            try {
               codec.release();
            } catch (Throwable ignored) {
            }
         }

         // The encoder's input surface is released on every exit.
         if (inputSurface != null) {
            try {
               inputSurface.release();
            } catch (Throwable ignored) {
            }
         }

         // quitSafely lets messages already queued on the camera handler run before the looper
         // ends.
         cameraThread.quitSafely();
      }
   }

   @Override
   public final Object transform(Object temp) {
      // Mode 0 delegates; every other value runs the YUV copy path inline below.
      switch (this.mode) {
         case 0:
            return recordPrivate(temp);
         default: {
            Flags file = (Flags)temp;
            CameraReport done = CameraReport.kindFour;
            TimeUnit unit = TimeUnit.SECONDS;
            // Plays the same part as the run object in recordPrivate but adds copy, starvation and
            // per-feed counters for the buffer-copy path.
            EncoderStats stats = new EncoderStats(this.cameraId, this.subCameraId, this.size, this.frameRate, this.fpsRange, this.mimeType, this.bitRate);
            if (LensProbeCompat.checkPermission(this.context, "android.permission.CAMERA") != 0) {
               stats.getTimeline().addEntry("permission", "denied");
               return stats.buildReport(this.context, "NO_PERMISSION", 0L);
            } else if (file == null) {
               stats.getTimeline().addEntry("temp_file", "failed");
               return stats.buildReport(this.context, "NO_TEMP_FILE", 0L);
            }

            // Shared with the YUV listener, which copies each frame into codec input buffers
            // through it.
            PlaneCopyBuffers bufferHost = new PlaneCopyBuffers();
            HandlerThread cameraThread = new HandlerThread("YuvRecCam");
            cameraThread.start();
            Looper looper = cameraThread.getLooper();
            Handler handler = new Handler(looper);
            MediaCodec codec = null;
            MediaMuxer muxer = null;
            ImageReader reader = null;
            AtomicBoolean draining = new AtomicBoolean(true);

            try {
               stats.getTimeline().addEntry("configure", this.size.getWidth() + "x" + this.size.getHeight() + "@" + this.frameRate + " " + this.mimeType + " " + this.bitRate / 1000000 + "Mbps");
               List probeNames = ProbeRecorderHelper.probeNames;
               // The size must be offered for YUV_420_888 here, since the reader produces that
               // format.
               if (!ProbeRecorderHelper.supportsOutputSize(this.cameraManager, this.subCameraId == null ? this.cameraId : this.subCameraId, this.size, ImageFormat.YUV_420_888)) {
                  stats.getTimeline().addEntry("size", "not offered for YUV_420_888");
                  return stats.buildReport(this.context, "SIZE_NOT_STREAMABLE", 0L);
               }

               MediaFormat format = MediaFormat.createVideoFormat(this.mimeType, this.size.getWidth(), this.size.getHeight());
               // COLOR_FormatYUV420Flexible
               format.setInteger("color-format", 2135033992);
               format.setInteger("bitrate", this.bitRate);
               format.setInteger("frame-rate", this.frameRate);
               format.setInteger("i-frame-interval", 1);

               Object prepared;
               try {
                  codec = MediaCodec.createEncoderByType(this.mimeType);
                  codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                  // No input surface is made; frames reach the encoder only through queued input
                  // buffers.
                  codec.start();
                  muxer = file.openMuxer();
                  prepared = done;
               } catch (Throwable t) {
                  prepared = LensProbeCompat.wrapFailure(t);
               }

               if (Results.isFailure(prepared)) {
                  stats.recordError("prepare", Results.exceptionOrNull(prepared));
                  return stats.buildReport(this.context, "PREPARE", file.getSize());
               }

               stats.getTimeline().addEntry("prepare", "ok");
               CountDownLatch drained = new CountDownLatch(1);
               AtomicBoolean feeding = new AtomicBoolean(true);
               AtomicBoolean muxerFailed = new AtomicBoolean(false);
               IntHolder trackIndex = new IntHolder();
               trackIndex.value = -1;
               BooleanHolder muxerStarted = new BooleanHolder();
               MuxerWorker worker = new MuxerWorker(draining, muxerStarted, stats, drained, codec, trackIndex, muxer, muxerFailed);
               Thread drainThread = new Thread(worker, "YuvDrain");
               drainThread.setDaemon(true);
               drainThread.start();
               // Room for 4 YUV images; the listener below receives the codec, buffers and size so
               // it can copy each frame into a codec input buffer.
               reader = ImageReader.newInstance(this.size.getWidth(), this.size.getHeight(), ImageFormat.YUV_420_888, 4);
               YuvImageListener listener = new YuvImageListener(stats, feeding, codec, bufferHost, this.size);
               reader.setOnImageAvailableListener(listener, handler);
               CountDownLatch opened = new CountDownLatch(1);
               CountDownLatch closed = new CountDownLatch(1);
               Holder deviceHolder = new Holder();
               BooleanHolder openSucceeded = new BooleanHolder();
               AtomicBoolean abandoned = new AtomicBoolean(false);
               EventTrace log = stats.getTimeline();
               String physicalSuffix;
               if (this.subCameraId != null) {
                  physicalSuffix = "/".concat(this.subCameraId);
               } else {
                  physicalSuffix = "";
               }

               log.addEntry("open", this.cameraId.concat(physicalSuffix));

               try {
                  this.cameraManager.openCamera(this.cameraId, new ProbeCameraCallback(abandoned, deviceHolder, openSucceeded, opened, stats, closed, 3), handler);
               } catch (Throwable t) {
                  stats.recordError("open", t);
                  return stats.buildReport(this.context, "OPEN_THREW", file.getSize());
               }

               Object openedDevice;
               // As in the PRIVATE path: a 5 s wait, then the success flag, then a non-null
               // device.
               if (!opened.await(5L, unit) || !openSucceeded.value || (openedDevice = deviceHolder.value) == null) {
                  abandoned.set(true);
                  EventTrace openLog = stats.getTimeline();
                  String cameraError = stats.cameraError;
                  openLog.addEntry("open", cameraError == null ? "timeout" : cameraError);
                  return stats.buildReport(this.context, "OPEN_FAILED", file.getSize());
               }

               CameraDevice device = (CameraDevice)openedDevice;
               CountDownLatch configured = new CountDownLatch(1);
               CountDownLatch sessionClosed = new CountDownLatch(1);
               Holder sessionHolder = new Holder();
               Surface readerSurface = reader.getSurface();
               DeviceCapabilityUtils.createSingleSessionCompat(device, readerSurface, this.subCameraId, handler, new SessionStateCallback(sessionHolder, configured, sessionClosed, 6));
               // Latch at 0 with no session means configuration failed; still at 1 means the 5 s
               // wait ran out.
               if (!configured.await(5L, unit) || sessionHolder.value == null) {
                  stats.getTimeline().addEntry("session", configured.getCount() == 0L ? "configure_failed" : "timeout");
                  device.close();
                  closed.await(2L, unit);
                  return stats.buildReport(this.context, "SESSION_CONFIG", file.getSize());
               }

               stats.getTimeline().addEntry("session", "configured");
               CameraCaptureSession session = (CameraCaptureSession)sessionHolder.value;
               CountDownLatch firstFrame = new CountDownLatch(1);
               CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
               builder.addTarget(reader.getSurface());
               builder.set(CaptureRequest.CONTROL_MODE, 1);
               builder.set(CaptureRequest.CONTROL_AE_MODE, 1);
               builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, this.fpsRange);
               // Only this path sets noise reduction and edge enhancement to OFF, value 0 for
               // both.
               builder.set(CaptureRequest.NOISE_REDUCTION_MODE, 0);
               builder.set(CaptureRequest.EDGE_MODE, 0);

               Object request;
               try {
                  request = session.setRepeatingRequest(builder.build(), new CaptureCallbackRouter(stats, 3, firstFrame), handler);
               } catch (Throwable t) {
                  request = LensProbeCompat.wrapFailure(t);
               }

               if (Results.isFailure(request)) {
                  stats.recordError("request", Results.exceptionOrNull(request));
                  session.close();
                  device.close();
                  closed.await(2L, unit);
                  return stats.buildReport(this.context, "REPEATING_REQUEST", file.getSize());
               }

               // As in the PRIVATE path, 6 s for the first frame before giving up with NO_FRAMES.
               if (!firstFrame.await(6L, unit)) {
                  stats.getTimeline().addEntry("first_frame", "timeout failed=" + stats.failedCount.get());
                  session.close();
                  device.close();
                  closed.await(2L, unit);
                  return stats.buildReport(this.context, "NO_FRAMES", file.getSize());
               }

               stats.getTimeline().addEntry("first_frame", null);
               long elapsed = 0L;

               // Same sampling as the PRIVATE path; c is the listener's finished-copy count and
               // starved is logged in place of rejected.
               while(elapsed < this.durationMillis) {
                  long step = Math.min(500L, this.durationMillis - elapsed);
                  Thread.sleep(step);
                  EventTrace sampleLog = stats.getTimeline();
                  elapsed += step;
                  long bytes = file.getSize();
                  int started = stats.startedCount.get();
                  int copied = stats.doneCount.get();
                  int images = stats.imageCount.get();
                  int fed = stats.fedCount.get();
                  int encoded = stats.encodedCount.get();
                  int starved = stats.starvedCount.get();
                  sampleLog.addEntry("sample", "b=" + bytes + " s=" + started + " c=" + copied + " img=" + images + " fed=" + fed + " enc=" + encoded + " starved=" + starved);
               }

               try {
                  session.stopRepeating();
               } catch (Throwable ignored) {
               }

               feeding.set(false);

               // queue an empty buffer flagged end-of-stream
               try {
                  // Waits up to 200000 µs, that is 0.2 s, for a free input buffer; if none frees
                  // up, no end-of-stream flag is queued and the 3 s drain wait below ends in
                  // timeout.
                  int inputIndex = codec.dequeueInputBuffer(200000L);
                  if (inputIndex >= 0) {
                     // A zero-length buffer carrying only the end-of-stream flag tells the encoder
                     // that no more input follows.
                     codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                  }
               } catch (Throwable ignored) {
               }

               // The YUV path allows 3 s for the drain, against 5 s in the PRIVATE path.
               stats.getTimeline().addEntry("eos", drained.await(3L, unit) ? "drained" : "timeout");
               draining.set(false);

               try {
                  drainThread.join(1000L);
               } catch (Throwable ignored) {
               }

               session.close();
               sessionClosed.await(2L, unit);
               device.close();
               closed.await(2L, unit);

               // Starts as success and is replaced only if stopping the started muxer throws.
               Object stopped = done;
               try {
                  if (muxerStarted.value) {
                     muxer.stop();
                  }
               } catch (Throwable t) {
                  stopped = LensProbeCompat.wrapFailure(t);
               }

               Throwable stopError = Results.exceptionOrNull(stopped);
               if (stopError != null) {
                  stats.recordError("muxer_stop", stopError);
               }

               // Muxer release, codec stop and codec release run in the same order as in the
               // PRIVATE path, each with its error ignored.
               try {
                  muxer.release();
               } catch (Throwable ignored) {
               }

               try {
                  codec.stop();
               } catch (Throwable ignored) {
               }

               try {
                  codec.release();
               } catch (Throwable ignored) {
               }

               // already released; the cleanup below must not touch them again
               muxer = null;
               codec = null;

               long bytes = file.getSize();
               int images = stats.imageCount.get();
               // Derived from images received, frame rate and duration, as in the PRIVATE path.
               int minFileFrames = ProbeRecorderHelper.computeBatchSize(images, this.frameRate, this.durationMillis);
               int fileFrames;
               if (bytes <= 0L) {
                  fileFrames = -1;
               } else {
                  fileFrames = ProbeRecorderHelper.countFrames(file);
               }

               stats.fileIndex = fileFrames;
               String verdict;
               // Same ordered checks as the PRIVATE path; the first match sets the verdict.
               if (images == 0) {
                  verdict = "NO_FRAMES";
               } else if (muxerFailed.get()) {
                  verdict = "MUXER_FAILED";
               } else if (stats.encodedCount.get() == 0) {
                  verdict = "NO_ENCODER_OUTPUT";
               } else if (bytes < 65536L) {
                  verdict = "SHORT_FILE";
               } else {
                  int minImages = ProbeRecorderHelper.computeSampleCount(this.frameRate, this.durationMillis);
                  verdict = "FEW_FRAMES";
                  if (images >= minImages && stats.fileIndex >= minFileFrames) {
                     verdict = null;
                  }
               }

               // The summary also carries the no-image, feed-exception and average copy-time
               // figures that only this path collects.
               Log.d("YuvRecorder", "record " + this.size.getWidth() + "x" + this.size.getHeight() + " " + this.mimeType + " -> " + (verdict == null ? "OK" : verdict) + " (bytes=" + bytes + " fileFrames=" + stats.fileIndex + "/" + minFileFrames + " img=" + stats.imageCount.get() + " fed=" + stats.fedCount.get() + " enc=" + stats.encodedCount.get() + " starved=" + stats.starvedCount.get() + " noimg=" + stats.noImageCount.get() + " threw=" + stats.feedThrewCount.get() + " copy=" + stats.getAverageCopyMs() + "ms)");
               stats.getTimeline().addEntry("verdict", (verdict == null ? "OK" : verdict) + " bytes=" + bytes + " file_frames=" + stats.fileIndex + " min=" + minFileFrames);
               if (verdict != null) {
                  return stats.buildReport(this.context, verdict, bytes);
               }

               return new ProbeOutcome(true, bytes, null, null, 24);
            } catch (Throwable t) {
               stats.recordError("unexpected", t);
               return stats.buildReport(this.context, "RECORDER_ERROR", file.getSize());
            } finally {
               // Every exit stops the drain worker before the codec and muxer are released under it.
               draining.set(false);
               // Unlike recordPrivate there is no writer or input surface to free here, only the
               // reader, muxer and codec.
               if (reader != null) {
                  try {
                     reader.close();
                  } catch (Throwable ignored) {
                  }
               }

               if (muxer != null) {
                  try {
                     muxer.release();
                  } catch (Throwable ignored) {
                  }
               }

               if (codec != null) {
                  try {
                     codec.stop();
                  } catch (Throwable ignored) {
                  }
               }

               if (codec != null) {
                  try {
                     codec.release();
                  } catch (Throwable ignored) {
                  }
               }

               // Ends the camera thread on every exit path, early returns included.
               cameraThread.quitSafely();
            }
         }
      }
   }
}

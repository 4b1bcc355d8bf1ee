/*
 * Camera2 capture callback whose lost-buffer and failed-capture handlers only check that their
 * arguments are non-null and then ignore the event, so neither case changes any state.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public final class NullCaptureCallback extends CameraCaptureSession.CaptureCallback {
    @Override
    public final void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frameNumber) {
        // getClass throws NullPointerException on a null argument; the values are not used
        // otherwise.
        session.getClass();
        request.getClass();
        target.getClass();
    }

    @Override
    public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        session.getClass();
        request.getClass();
        failure.getClass();
    }
}

/*
 * Each get returns a new Handler on the looper of the activity's preview thread, so work posted
 * through it runs on that thread one message at a time.
 */
package unnamed;

import android.os.Handler;

import java.util.function.Supplier;

import org.alrevo.camerabench.MainActivity;

/** Builds the preview Handler on MainActivity's "PreviewThread" looper (kind 0, the only one). */
public final class PreviewHandlerFactory implements Supplier {
    public final MainActivity activity;
    public final int kind;

    public PreviewHandlerFactory(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new Handler(activity.previewThread.getLooper());
    }
}

/*
 * Carries a weight, style flags and two untyped references so that a typeface result can be
 * applied to a TextView. applyTypeface adjusts the typeface's weight and style when it can,
 * records the result on the shared TextViewTypefaceState, and sets it on the view if the view is
 * still reachable. postToMainThread schedules a MainThreadTask on the main looper.
 */
package unnamed;

import android.graphics.Typeface;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceApplier {
    public final int weight;

    public final int styleFlags;

    public final Object textViewRef;

    public final Object request;

    // The second argument is accepted but not stored.
    public TypefaceApplier(int weight, int extra, String textViewRef, Size request, int styleFlags) {
        textViewRef.getClass();
        request.getClass();
        this.weight = weight;
        this.textViewRef = textViewRef;
        this.request = request;
        this.styleFlags = styleFlags;
    }

    public TypefaceApplier(int weight, int styleFlags, String textViewRef, MediaCodecInfo.VideoCapabilities request) {
        this.weight = weight;
        this.styleFlags = styleFlags;
        this.textViewRef = textViewRef;
        this.request = request;
    }

    public TypefaceApplier(TextViewTypefaceState request, int weight, int styleFlags, WeakReference textViewRef) {
        this.request = request;
        this.weight = weight;
        this.styleFlags = styleFlags;
        this.textViewRef = textViewRef;
    }


    public void postToMainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MainThreadTask());
    }

    /**
     * Only instances built with the third constructor fit here, since textViewRef and request are
     * cast to WeakReference and TextViewTypefaceState.
     */
    public void applyTypeface(Typeface base) {
        Typeface applied = base;
        int localWeight = this.weight;
        // A weight of -1 keeps the base typeface, and below API 28 the weight is ignored; bit 2 of
        // styleFlags is passed as the boolean style flag.
        if (Build.VERSION.SDK_INT >= 28 && localWeight != -1) {
            applied = TypefaceVariationHelper.withStyle(base, localWeight, (styleFlags & 2) != 0);
        }

        WeakReference viewRef = (WeakReference) textViewRef;
        TextViewTypefaceState state = (TextViewTypefaceState) request;
        boolean active = state.active;

        // An inactive state discards the result without touching either the view or the stored
        // typeface.
        if (!active) return;

        state.typeface = applied;

        TextView textView = (TextView) viewRef.get();
        if (textView != null) {
            // An attached view gets the change posted to its message queue, while a detached one
            // is updated at once on the calling thread.
            if (textView.isAttachedToWindow()) {
                textView.post(new TextViewSetTypeface(textView, applied, state.style));
            } else {
                textView.setTypeface(applied, state.style);
            }
        }
    }
}

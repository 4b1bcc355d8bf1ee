/*
 * Keeps a plug icon on an ImageView or TextView in step with the device's power state while its
 * lifecycle owner is started. The constructor installs the icon once. onStart registers a receiver
 * for power-connected, power-disconnected and battery-changed actions and then refreshes at once;
 * onStop unregisters it, and the registered flag keeps the two calls paired. updateState reads the
 * sticky battery intent, chooses a color and a label from EXTRA_PLUGGED, repaints the view and
 * hands the result to the listener.
 */
package org.alrevo.camerabench;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.Colors;
import unnamed.CompoundTintTextView;
import unnamed.PlugListener;
import unnamed.ReceiverAdapter;
import unnamed.TintTextCompat;
import unnamed.Transformer;
import unnamed.Failure;
import unnamed.DefaultLifecycleObserver;
import unnamed.LifecycleOwner;

/** Live "is the charger plugged in" glyph. The plug icon is tinted green
 *  when the device is plugged in, red otherwise. The icon supports both
 *  ImageView and TextView-with-compound-drawables. The optional listener
 *  receives the plugged state after every refresh. */
public final class PlugStatus implements DefaultLifecycleObserver {

    public final View view;
    public final Transformer listener;

    /**
     * Registered in onStart and unregistered in onStop; the same instance must be used for both
     * calls so the unregister matches.
     */
    public final ReceiverAdapter receiver = new ReceiverAdapter(1, this);

    /**
     * Stops a repeated onStart from registering the receiver a second time.
     */
    public boolean registered;

    public PlugStatus(View view, PlugListener listener) {
        this.view = view;
        this.listener = listener;
        Drawable icon = Colors.tintedDrawable(view.getContext(), R.drawable.ic_plug);
        // Any other view type gets no icon, and updateState leaves such a view untouched as well.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(icon);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        }
    }

    @Override public void onStart(LifecycleOwner owner) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            try { this.view.getContext().registerReceiver(receiver, filter); }
            catch (Throwable ignore) { }
            registered = true;
        }
        // Runs even when already registered, so each start repaints from the current sticky intent
        // instead of waiting for the next broadcast.
        updateState();
    }

    @Override public void onStop(LifecycleOwner owner) {
        if (registered) {
            try { this.view.getContext().unregisterReceiver(receiver); }
            catch (Throwable ignore) { }
            registered = false;
        }
    }

    @Override public void onCreate(LifecycleOwner owner) {}

    @Override public void onResume(LifecycleOwner owner) {}

    @Override public void onPause(LifecycleOwner owner) {}

    @Override public void onDestroy(LifecycleOwner owner) {}

    /** Re-reads the sticky battery broadcast and repaints the glyph. */
    public void updateState() {
        View view = this.view;
        Intent battery = null;
        Object result;
        try {
            // Passing a null receiver registers nothing and only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null if there is none.
            Intent sticky = view.getContext().registerReceiver(
                    null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            result = sticky;
        } catch (Throwable tr) {
            result = new Failure(tr);
        }
        // A thrown call is wrapped in a Failure and treated like a missing intent, which shows as
        // unplugged.
        if (!(result instanceof Failure)) {
            battery = (Intent) result;
        }
        int plugged = battery != null
                ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
        // EXTRA_PLUGGED is 0 on battery and a nonzero plug type otherwise, so any kind of charger
        // counts; a USB plug type gives charging true, the green tint and the plugged label.
        boolean charging = plugged != 0;

        int color = Colors.resolveColor(view.getContext(),
                charging ? R.color.green : R.color.red);
        ColorStateList tintList = ColorStateList.valueOf(color);

        int labelRes = charging ? R.string.plug_plugged : R.string.plug_unplugged;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Colors.applyImageTint(imageView, tintList);
            imageView.setContentDescription(imageView.getContext().getString(labelRes));
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(labelRes);
            textView.setTextColor(color);
            // API 24 and above go through TintTextCompat; below that only a CompoundTintTextView
            // can take a compound tint, so a plain TextView gets just the colored text.
            if (Build.VERSION.SDK_INT >= 24) {
                TintTextCompat.applyCompoundTint(textView, tintList);
            } else if (view instanceof CompoundTintTextView) {
                ((CompoundTintTextView) view).setSupportCompoundDrawablesTintList(tintList);
            }
        }
        Transformer l = this.listener;
        // Called on every refresh with the boxed plugged flag, even for a view that is neither an
        // ImageView nor a TextView.
        if (l != null) l.transform(charging);
    }

}

/*
 * Broadcast receiver that calls updateState on its target for every intent it gets, whatever its
 * action. The target must be a PlugStatus, or the cast throws.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.alrevo.camerabench.PlugStatus;

/** Kind 1: power and battery broadcasts refresh the charger glyph. */
public final class ReceiverAdapter extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ReceiverAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((PlugStatus) target).updateState();
    }
}

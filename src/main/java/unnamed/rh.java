package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** ContextCompat.getColor (r) and the thermal status names by PowerManager status (G). */
public final class rh {
    public static final List G = Arrays.asList(ThermalStatus.statusNames);

    private rh() {
    }

    public static int r(Context context, int id) {
        return Colors.getColor(context, id);
    }
}

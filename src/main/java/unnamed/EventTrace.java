/*
 * Collects text lines for a trace, each prefixed with the milliseconds elapsed since the trace was
 * created, up to 48 entries. toJson emits the lines in insertion order and, if any were dropped,
 * appends a line giving the dropped count.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public final class EventTrace {
    public int droppedCount;
    public final long startMillis = SystemClock.elapsedRealtime();
    public final ArrayList entries = new ArrayList(24);

    public final void addEntry(String str, String str2) {
        String strTruncate;
        ArrayList arrayList = this.entries;
        // Once 48 lines are stored, further calls add nothing and only increment droppedCount.
        if (arrayList.size() >= 48) {
            this.droppedCount++;
            return;
        }
        if (str2 != null && (strTruncate = str2.toString()) != null) {
            // A detail longer than 120 characters is cut to 120 and followed by an ellipsis, so a
            // 200-character detail becomes 121 characters.
            if (strTruncate.length() > 120) {
                strTruncate = StringHelpers.take(strTruncate, 120).concat("\u2026");
            }
        } else {
            strTruncate = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(SystemClock.elapsedRealtime() - this.startMillis);
        sb.append(" ");
        sb.append(str);
        // A null or empty detail yields just "elapsed label", for example "15 open"; otherwise a
        // space separates it, as in "15 open cam0".
        if (strTruncate == null || strTruncate.length() == 0) {
            strTruncate = "";
        } else {
            strTruncate = " ".concat(strTruncate);
        }
        sb.append(strTruncate);
        arrayList.add(sb.toString());
    }

    public final JSONArray toJson() {
        JSONArray jSONArray = new JSONArray();
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            jSONArray.put((String) it.next());
        }
        int i = this.droppedCount;
        if (i > 0) {
            jSONArray.put("+" + i + " more, trace full");
        }
        return jSONArray;
    }
}

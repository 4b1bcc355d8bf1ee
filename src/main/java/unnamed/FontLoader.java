/*
 * Loads a Typeface for a font request. It first checks a 16-entry cache keyed by the caller's
 * string, then queries the provider through ProfileIo and builds the typeface from the returned
 * entries. Each outcome is wrapped in a FontResult holding either a typeface or a status code. The
 * class also sets up a single-worker executor whose thread times out after 10 seconds idle, plus a
 * lock and a RequestMap.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final RequestMap syncState;
    public static final BoundedCache typefaceCache = new BoundedCache(16);

    static {
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<>();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // With core size 0 and allowCoreThreadTimeOut, no thread is kept once the unbounded queue
        // has been idle for 10 seconds. The pool never runs more than one worker, so queued tasks
        // run one at a time.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, timeUnit, linkedBlockingDeque, fontThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        syncState = new RequestMap(0);
    }

    public static FontResult loadFont(String str, Context context, FontRequestSpec fontRequest, int i) {
        BoundedCache cache = typefaceCache;
        Typeface typeface = (Typeface) cache.get(str);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        ProfileIo fontFile;
        try {
            fontFile = ProfileIo.query(context, fontRequest);
        } catch (PackageManager.NameNotFoundException unused) {
            // A provider package that cannot be found maps to code -1.
            return new FontResult(-1);
        }
        FontEntry[] entries = (FontEntry[]) fontFile.fonts;
        int iStatusCode = fontFile.statusCode;
        int resultCode = 1;
        // Status 0 with null or empty entries leaves resultCode at 1. Otherwise the first nonzero
        // entry code decides, with negative codes collapsed to -3: entry codes {0, 2} give 2 and
        // {0, -5} give -3.
        if (iStatusCode == 0) {
            if (entries != null && entries.length != 0) {
                resultCode = 0;
                for (FontEntry fontEntry : entries) {
                    int entryCode = fontEntry.resultCode;
                    if (entryCode != 0) {
                        resultCode = entryCode < 0 ? -3 : entryCode;
                        break;
                    }
                }
            }
        } else if (iStatusCode == 1) {
            resultCode = -2;
        } else {
            resultCode = -3;
        }
        if (resultCode != 0) {
            return new FontResult(resultCode);
        }
        Typeface typeface2 = TypefaceBuilder.INSTANCE.buildTypeface(context, entries, i);
        if (typeface2 != null) {
            // Only successful builds are cached, so a failed request is queried again on the next
            // call.
            cache.put(str, typeface2);
            return new FontResult(typeface2);
        }
        return new FontResult(-3);
    }
}

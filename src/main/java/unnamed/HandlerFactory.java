package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Creates a handler whose messages are not subject to vsync synchronization.
 */
public abstract class HandlerFactory {
    /**
     * Handler.createAsync needs API level 28. Messages sent through this handler are asynchronous.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}

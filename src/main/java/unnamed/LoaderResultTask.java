/*
 * Runnable that passes its fixed code and Serializable data to the loader's callback.onResult;
 * posting it moves that delivery to whichever thread runs it.
 */
package unnamed;

import java.io.Serializable;

/** Delivers one result code to a ResourceLoader's callback. */
public final class LoaderResultTask implements Runnable {
    public final ResourceLoader loader;
    public final int code;
    public final Serializable data;

    public LoaderResultTask(ResourceLoader loader, int code, Serializable data) {
        this.loader = loader;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        loader.callback.onResult(code, data);
    }
}

/*
 * Singleton-style emoji span processor whose get throws while instance is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji span processor (EmojiCompat's role). Nothing in the app initialises it, so instance stays
 * null and every caller takes its "not ready" path.
 */
public final class Spans {
    public static volatile Spans instance;
    // 0 loading, 1 loaded, 2 failed, 3 not started.
    public int loadState = 3;
    /**
     * Highlighters waiting for loading to finish.
     */
    public final List<Highlighter> callbacks = new ArrayList<>();

    public static Spans get() {
        Spans spans = instance;
        if (spans == null) throw new IllegalStateException("Spans is not initialized");
        return spans;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * The check reads loadState without synchronisation, and the list is a plain ArrayList.
     */
    public void registerCallback(Highlighter highlighter) {
        // Callbacks registered after loading run at once; earlier ones wait for the load.
        if (loadState == 1) highlighter.onInitialized();
        else callbacks.add(highlighter);
    }

    /** Without loaded emoji metadata there is nothing to span, so the text is returned as is. */
    public CharSequence apply(CharSequence text, int start, int end) {
        return text;
    }
}

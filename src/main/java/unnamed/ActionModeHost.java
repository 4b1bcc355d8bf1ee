/*
 * Stores the most recent font result, replacing any earlier one.
 */
package unnamed;

/** Receives a finished font load and keeps its result. */
public final class ActionModeHost {
    public FontResult fontResult;

    public void onFontLoaded(FontResult result) {
        this.fontResult = result;
    }
}

package unnamed;

/** Receiver of a finished font load; kind tells its call sites apart. */
public final class ActionModeHost {
    public final int kind;
    public FontResult fontResult;

    public ActionModeHost(int kind) {
        this.kind = kind;
    }

    public void onFontLoaded(FontResult result) {
        this.fontResult = result;
    }
}

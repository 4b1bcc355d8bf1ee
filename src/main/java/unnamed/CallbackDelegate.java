package unnamed;

/** What a NullCheckedCallback holds; its callers call nothing on it. */
public interface CallbackDelegate {
}

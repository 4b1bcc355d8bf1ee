package unnamed;

/** Marker type EmptyImpl provides; its callers call nothing on it. */
public interface StatusCallback {
}

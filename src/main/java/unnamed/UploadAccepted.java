/*
 * Immutable success reply carried in the ApiError hierarchy; all three fields are fixed at
 * construction, and toString prints each of them.
 */
package unnamed;

/** A 200/201 upload reply: the report link, whether the body was already stored, uploads left (-1 unknown). */
public final class UploadAccepted extends ApiError {
    public final String url;
    public final boolean duplicate;
    public final int remaining;

    public UploadAccepted(String url, boolean duplicate, int remaining) {
        this.url = url;
        this.duplicate = duplicate;
        this.remaining = remaining;
    }

    @Override
    public String toString() {
        return "UploadAccepted(url=" + url + ", duplicate=" + duplicate + ", remaining=" + remaining + ")";
    }
}

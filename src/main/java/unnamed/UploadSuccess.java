/*
 * Stateless singleton outcome; because the constructor is private, INSTANCE is the only value.
 */
package unnamed;

/** The report is gone (deleted now, or already missing). */
public final class UploadSuccess extends UploadResult {
    public static final UploadSuccess INSTANCE = new UploadSuccess();

    private UploadSuccess() {
    }
}

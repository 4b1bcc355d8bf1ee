/*
 * Failure outcome of the delete, carrying a text message.
 */
package unnamed;

public final class UploadError extends UploadResult {
    public final String message;

    public UploadError(String message) {
        this.message = message;
    }
}

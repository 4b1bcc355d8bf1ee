/*
 * Stateless singleton; the private constructor leaves INSTANCE as the only value, so callers can
 * test by type or identity.
 */
package unnamed;

/** The server refused the delete: this install's token did not upload the report. */
public final class UploadForbidden extends UploadResult {
    public static final UploadForbidden INSTANCE = new UploadForbidden();

    private UploadForbidden() {
    }
}

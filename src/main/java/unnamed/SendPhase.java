/*
 * The two upload stages shown in the upload dialog, in order.
 */
package unnamed;

/** Upload progress shown in the upload dialog; UploadDialog.showPhase depends on this order. */
public enum SendPhase {
    PREPARING,
    SENDING
}

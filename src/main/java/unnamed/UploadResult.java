package unnamed;

/** Outcome of deleting the user's uploaded report. */
public abstract class UploadResult {
}

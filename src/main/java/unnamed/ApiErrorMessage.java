/*
 * Carries one failure text, which toString prints, so message=timeout gives
 * ApiErrorMessage(message=timeout).
 */
package unnamed;

/** The upload failed before a usable reply: network error, unreadable reply, or no payload. */
public final class ApiErrorMessage extends ApiError {
    public final String message;

    public ApiErrorMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiErrorMessage(message=" + message + ")";
    }
}

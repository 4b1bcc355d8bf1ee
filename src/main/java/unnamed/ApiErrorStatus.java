/*
 * Pairs the server's status code with its reason text, and toString shows both, as in
 * ApiErrorStatus(reason=busy, status=503).
 */
package unnamed;

/** The server answered with an error status; reason is its detail or error text. */
public final class ApiErrorStatus extends ApiError {
    public final String reason;
    public final int status;

    public ApiErrorStatus(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }

    @Override
    public String toString() {
        return "ApiErrorStatus(reason=" + reason + ", status=" + status + ")";
    }
}

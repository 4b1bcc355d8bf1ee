/*
 * Immutable triple of a reply's status code, body and Retry-After text, fixed in the constructor
 * and read directly through the public final fields.
 */
package unnamed;

/** A report-server reply: status, body text ("" when none) and the raw Retry-After header. */
public final class HttpResponse {
    public final int statusCode;
    public final String body;
    public final String retryAfter;

    public HttpResponse(int statusCode, String body, String retryAfter) {
        this.statusCode = statusCode;
        this.body = body;
        this.retryAfter = retryAfter;
    }
}

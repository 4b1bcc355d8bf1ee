/*
 * API error value for rate limiting that carries a retry delay in seconds and a scope, compared by
 * value on both.
 */
package unnamed;

public final class RateLimited extends ApiError {
    public final int retryAfterSec;
    public final String scope;

    public RateLimited(String scope, int retryAfterSec) {
        this.retryAfterSec = retryAfterSec;
        this.scope = scope;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof RateLimited) {
            RateLimited rateLimited = (RateLimited) other;
            // scope is dereferenced here and in hashCode, so it must not be null.
            return this.retryAfterSec == rateLimited.retryAfterSec && this.scope.equals(rateLimited.scope);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // For example, retryAfterSec 2 gives 62 plus the scope's hash code.
        return (this.retryAfterSec * 31) + this.scope.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "RateLimited(retryAfterSec=" + this.retryAfterSec + ", scope=" + this.scope + ")";
    }
}

/*
 * Two callbacks: onDiagnostic carries no data, and onResult takes an int code and an object.
 */
package unnamed;

/** Receives the profile installer's diagnostics and result codes. */
public interface LoadCallback {
    void onDiagnostic();

    void onResult(int code, Object data);
}

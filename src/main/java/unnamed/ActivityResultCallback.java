/*
 * Single-method callback that receives a parsed activity result.
 */
package unnamed;

public interface ActivityResultCallback {
    void onResult(Object result);
}

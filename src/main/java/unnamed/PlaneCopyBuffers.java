/*
 * Two row buffers typed as Object, both starting as empty byte arrays.
 */
package unnamed;

/** Reusable row buffers for DeviceInfo.copyImagePlanes; grown on demand, never shrunk. */
public final class PlaneCopyBuffers {
    public Object sourceRow = new byte[0];
    public Object targetRow = new byte[0];
}

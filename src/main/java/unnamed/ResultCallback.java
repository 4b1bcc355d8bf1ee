/*
 * Callback interface that receives one result of type DeviceCapabilityUtils.
 */
package unnamed;

public interface ResultCallback {
    void onResult(DeviceCapabilityUtils result);
}

/*
 * Empty abstract subtype that adds nothing to DeviceCapabilityUtils.
 */
package unnamed;

public abstract class BaseSupport extends DeviceCapabilityUtils {
}

/*
 * Abstract type that extends DeviceCapabilityUtils without declaring any members.
 */
package unnamed;

public abstract class DialogBase extends DeviceCapabilityUtils {}

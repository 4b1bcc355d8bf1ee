/*
 * StatusCallback implementation with no body, relying entirely on the interface's default methods.
 */
package unnamed;

public final class EmptyImpl implements StatusCallback {}

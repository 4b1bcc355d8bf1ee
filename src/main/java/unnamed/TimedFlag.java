/*
 * Plain mutable holder pairing an on/off flag with a nanosecond time.
 */
package unnamed;

public final class TimedFlag {
    public boolean enabled;
    public long timeNanos;
}

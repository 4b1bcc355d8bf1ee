/*
 * Mutable box around one AppSettings reference, which starts out null.
 */
package unnamed;

public final class SettingsHolder {
    public AppSettings settings;
}

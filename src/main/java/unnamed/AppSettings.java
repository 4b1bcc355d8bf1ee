package unnamed;

/** The value SettingsHolder keeps; its callers read nothing from it. */
public final class AppSettings {
}

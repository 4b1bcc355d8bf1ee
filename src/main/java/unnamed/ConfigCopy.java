/*
 * Builds a map that starts as a copy of ExtrasMaps.EMPTY's entries.
 */
package unnamed;

public final class ConfigCopy extends ExtrasMap {
    public ConfigCopy() {
        ExtrasMap source = ExtrasMaps.EMPTY;
        map.putAll(source.map);
    }
}

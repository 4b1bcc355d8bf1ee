/*
 * Immutable query holder set once by the constructor. The certificates list is stored as given
 * rather than copied, so changes made to that list are seen here too.
 */
package unnamed;

import java.util.List;

/** A downloadable-font query: provider authority and package, query text, certificate sets. */
public final class FontRequestSpec {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List certificates;

    public FontRequestSpec(String providerAuthority, String providerPackage, String query, List certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }
}

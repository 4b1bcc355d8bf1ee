/*
 * Immutable base that holds a name and a signature string, set once in the constructor and exposed
 * as public final fields.
 */
package unnamed;

/** Base of the result matchers: the name and JVM signature of the function they stand for. */
public class MatcherBase {
    public final String name;
    public final String signature;

    public MatcherBase(String name, String signature) {
        this.name = name;
        this.signature = signature;
    }
}

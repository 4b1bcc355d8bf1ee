package unnamed;

/** The same function-reference base as MatcherBase under its other name. */
public class pg extends MatcherBase {
    public pg(String name, String signature) {
        super(name, signature);
    }
}

package unnamed;

/**
 * Answers whether a single MatchOption is accepted.
 */
public interface Matcher2 {
    boolean matches(MatchOption option);
}

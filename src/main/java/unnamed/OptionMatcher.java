/*
 * A single predicate method, so implementations can be written as lambdas.
 */
package unnamed;

/**
 * Answers whether a single MatchOption is accepted.
 */
public interface OptionMatcher {
    boolean matches(MatchOption option);
}

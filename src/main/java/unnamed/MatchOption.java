/*
 * Each option reports two ints, getValue and getMask, for a matcher to test.
 */
package unnamed;

/** One option an OptionMatcher accepts or rejects (Kotlin's RegexOption / FlagEnum). */
public interface MatchOption {
    int getValue();

    int getMask();
}

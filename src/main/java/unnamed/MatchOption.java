package unnamed;

/** One option a Matcher2 accepts or rejects (Kotlin's RegexOption / FlagEnum). */
public interface MatchOption {
    int getValue();

    int getMask();
}

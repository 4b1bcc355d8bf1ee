/*
 * Holds one immutable report line with value semantics. equals and hashCode cover all five fields,
 * treating label, value and detail as nullable while title and kind are dereferenced directly, and
 * toString produces the text shown in the report.
 */
package unnamed;

/**
 * One line of the report.
 *
 * <p>An entry without a label renders as a big {@code === TITLE ===} banner; otherwise it
 * renders as {@code Label: value} plus an indented detail beneath, if there is one.
 */
public final class LogEntry {
    public final String title;
    public final String label;
    public final String value;
    public final String detail;
    public final CheckStatus kind;

    public LogEntry(String title, String label, String value, String detail, CheckStatus kind) {
        super();
        // kind must be non-null or a NullPointerException is thrown; title is not checked here,
        // yet equals and hashCode call methods on it.
        kind.getClass();
        this.title = title;
        this.label = label;
        this.value = value;
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LogEntry) {
                LogEntry entry = (LogEntry) other;
                // title uses String.equals, kind is compared by reference, and the three optional
                // strings go through a null-tolerant comparison.
                if (!this.title.equals(entry.title) || !DeviceCapabilityUtils.equalsNullable(this.label, entry.label) || !DeviceCapabilityUtils.equalsNullable(this.value, entry.value) || !DeviceCapabilityUtils.equalsNullable(this.detail, entry.detail) || this.kind != entry.kind) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int titleHash = this.title.hashCode() * 31;
        String label = this.label;
        int detailHash = 0;
        int labelHash = (titleHash + (label != null ? label.hashCode() : 0)) * 31;
        String value = this.value;
        int valueHash = (labelHash + (value != null ? value.hashCode() : 0)) * 31;
        String detail = this.detail;
        if (detail != null) {
            detailHash = detail.hashCode();
        }

        // Combines the fields in declaration order with the 31 multiplier, using 0 for each absent
        // string, so entries that are equal hash alike.
        return this.kind.hashCode() + ((valueHash + detailHash) * 31);
    }

    @Override
    public final String toString() {
        String label = this.label;
        String result;
        if (label == null) {
            // The banner is built from "\n=== ", the title and " ===", so it starts on a fresh
            // line below the previous entry.
            result = StringHelpers.concat("\n=== ", this.title, " ===");
        } else {
            // A null value prints as "null"; label "ISO", value "100" and detail "max" give "ISO:
            // 100\n  → max".
            StringBuilder builder = new StringBuilder(label + ": " + this.value);
            String detail = this.detail;
            // An empty detail is skipped just like a null one.
            if (detail != null && detail.length() != 0) {
                builder.append("\n  → " + detail);
            }

            result = builder.toString();
        }

        return result;
    }
}

/*
 * Wraps one entry's metadata table so that a filter can read its fields. The reference never
 * changes after construction.
 */
package unnamed;

/** One emoji's entry in the metadata, as handed to a CharSequenceFilter. */
public final class TextSpanSpec {
    public final TaggedViewHelper metadata;

    public TextSpanSpec(TaggedViewHelper metadata) {
        this.metadata = metadata;
    }

    public TaggedViewHelper getMetadata() {
        return metadata;
    }
}

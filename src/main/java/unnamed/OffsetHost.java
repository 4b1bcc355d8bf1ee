/*
 * A single getter that implementers use to report how far their content is shifted.
 */
package unnamed;

/** Something whose content is shifted by an offset. */
public interface OffsetHost {
    int getOffset();
}

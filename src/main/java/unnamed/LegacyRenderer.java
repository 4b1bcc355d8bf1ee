package unnamed;

/** The square CornerTreatment. */
public final class LegacyRenderer extends CornerTreatment {
}

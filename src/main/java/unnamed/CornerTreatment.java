package unnamed;

/** Material's CornerTreatment: the default draws a square corner (Colors.applyTransform). */
public class CornerTreatment extends Colors {
}

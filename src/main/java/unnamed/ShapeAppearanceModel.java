/*
 * Plain holder with four corner treatments, four absolute corner sizes and four untyped edge
 * objects.
 */
package unnamed;

/** Material's ShapeAppearanceModel: four corners with their sizes, and four edges. */
public final class ShapeAppearanceModel {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public AbsoluteCornerSize topLeftCornerSize;
    public AbsoluteCornerSize topRightCornerSize;
    public AbsoluteCornerSize bottomRightCornerSize;
    public AbsoluteCornerSize bottomLeftCornerSize;
    public Object topEdge;
    public Object rightEdge;
    public Object bottomEdge;
    public Object leftEdge;
}

/*
 * A path command letter together with its argument array.
 */
package unnamed;

/** PathParser.PathDataNode: one path command letter and its numeric arguments. */
public final class PathSegment {
    public char command;
    public float[] params;

    public PathSegment(char type, float[] params) {
        this.command = type;
        this.params = params;
    }

    public PathSegment(PathSegment other) {
        this.command = other.command;
        // Cloned so that editing the copy's numbers leaves the source untouched; the other
        // constructor keeps the caller's array.
        this.params = other.params.clone();
    }
}

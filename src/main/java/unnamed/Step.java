/*
 * Immutable value holding a target view id, a title and a body. equals, hashCode and toString all
 * use these three fields.
 */
package unnamed;

/** A step with the id of its target view, a title and a body. */
public final class Step {
    public final int viewId;
    public final String title;
    public final String body;

    public Step(int viewId, String title, String body) {
        this.viewId = viewId;
        this.title = title;
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Step) {
                Step step = (Step) o;
                // Two steps are equal only when all three fields match. title and body must be
                // non-null, or this throws NullPointerException.
                return this.viewId == step.viewId && this.title.equals(step.title) && this.body.equals(step.body);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 twice. For example, viewId 2, a title hash of 5 and a body hash of 7
        // give (5 + 62) * 31 + 7 = 2084.
        return this.body.hashCode() + ((this.title.hashCode() + (this.viewId * 31)) * 31);
    }

    @Override
    public String toString() {
        return "Step(viewId=" + this.viewId + ", title=" + this.title + ", body=" + this.body + ")";
    }
}

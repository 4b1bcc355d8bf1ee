/*
 * Wraps a component host in a final reference so it can be passed around as one object.
 */
package unnamed;

public final class EngineHolder {

    public final ComponentHost host;

    public EngineHolder(ComponentHost componentHost) {
        this.host = componentHost;
    }
}

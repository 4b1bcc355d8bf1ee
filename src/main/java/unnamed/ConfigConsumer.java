/*
 * Reacts to a configuration change (kind 0) or a new intent from the host activity by marking the
 * activity's fragment state as not saved; every kind does the same thing.
 */
package unnamed;

public final class ConfigConsumer implements ValueConsumer {
    public final int kind;
    public final HostActivity owner;

    public ConfigConsumer(HostActivity hostActivity, int kind) {
        this.kind = kind;
        this.owner = hostActivity;
    }

    @Override
    public final void accept(Object obj) {
        // kind 0 receives a Configuration, the others an Intent
        switch (this.kind) {
            case 0:
                this.owner.fragments.markStateNotSaved();
                break;
            default:
                this.owner.fragments.markStateNotSaved();
                break;
        }
    }
}

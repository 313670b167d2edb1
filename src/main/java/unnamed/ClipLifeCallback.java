package unnamed;

/**
 * Token a business registers in HandoffLifeManager's listener list while it is alive (the super
 * clipboard registers one while its life timer runs). The int and MultiTypeHolder (app info cache) forms only
 * record who made it.
 */
public final class ClipLifeCallback {
    public final Object owner;

    public ClipLifeCallback() {
        this.owner = null;
    }

    public ClipLifeCallback(int kind) {
        this.owner = kind;
    }

    public ClipLifeCallback(MultiTypeHolder manager) {
        this.owner = manager;
    }
}

package unnamed;

/**
 * A screen-status listener held in ScreenStatusReceiver.listeners.
 */
public interface ActionCallback {
    void execute();
}

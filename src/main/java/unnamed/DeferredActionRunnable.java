/*
 * Wraps a DeferredAction as a Runnable, so running it just calls execute on the held task.
 */
package unnamed;

public final class DeferredActionRunnable implements Runnable {
    public final DeferredAction task;

    public DeferredActionRunnable(DeferredAction deferredAction) {
        this.task = deferredAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.execute();
    }
}

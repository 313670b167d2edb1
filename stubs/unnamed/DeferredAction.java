// Stand-in for the AndroidX deferred action DeferredActionRunnable runs (served, but not under the
// names app code calls): one piece of work run later by execute().
package unnamed;

public interface DeferredAction {
    void execute();
}

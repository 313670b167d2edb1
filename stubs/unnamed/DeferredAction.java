// Stand-in for the AndroidX deferred action TaskRunnable3 runs (not on Maven Central): one piece of
// work run later by execute().
package unnamed;

public interface DeferredAction {
    void execute();
}

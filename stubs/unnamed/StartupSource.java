// Stand-in for the AndroidX start-up source StartupHolder is built from (served, but not under the
// names app code calls).
package unnamed;

public interface StartupSource {
}

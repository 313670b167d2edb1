// Stand-in for the AndroidX start-up source StartupHolder is built from (not on Maven Central).
package unnamed;

public interface StartupSource {
}

// Stand-in for the AndroidX start-up initializer StartupHolder creates once when it loads (not on
// Maven Central).
package unnamed;

public class StartupInitializer {
    public StartupInitializer() {
    }
}

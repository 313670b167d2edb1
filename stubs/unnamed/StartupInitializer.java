// Stand-in for the AndroidX start-up initializer StartupHolder creates once when it loads (served,
// but not under the names app code calls).
package unnamed;

public class StartupInitializer {
    public StartupInitializer() {
    }
}

/*
 * Instances carry no state; the constructor ignores its source argument.
 */
package unnamed;

public final class StartupHolder {
    // 类加载时执行一次其构造逻辑
    static {
        new StartupInitializer();
    }

    public StartupHolder(StartupSource source) {
    }
}

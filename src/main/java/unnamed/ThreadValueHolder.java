/*
 * Keeps a boxed int in a static ThreadLocal, so each thread reads back only its own value.
 */
package unnamed;

public abstract class ThreadValueHolder
{
    public static final ThreadLocal threadValue = new ThreadLocal();
    public static void setThreadValue(final int value)
    {
        threadValue.set(value);
    }
}

package unnamed;

/**
 * Listener a session server is created with. Its callers reach the methods through DeathCallback,
 * the one implementation.
 */
public interface SessionListener {
}

package unnamed;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the open sessions by channel id (guarded by lock) and runs session work, such as data
 * delivery and close handling, one task at a time on its own thread.
 */
public final class TaskDispatcher {
    public static volatile TaskDispatcher instance;

    public final Lock lock = new ReentrantLock();

    public final HashMap<Long, MagicLinkSession> sessions = new HashMap<>();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskDispatcher");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    public final MagicLinkSession getSession(long channelId) {
        lock.lock();
        try {
            return sessions.get(channelId);
        } finally {
            lock.unlock();
        }
    }

    public final void putSession(long channelId, MagicLinkSession session) {
        lock.lock();
        try {
            sessions.put(channelId, session);
        } finally {
            lock.unlock();
        }
    }

    public final MagicLinkSession removeSession(long channelId) {
        lock.lock();
        try {
            return sessions.remove(channelId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Hands a message that arrived on the channel to its session. Returns the session's result,
     * or -1 when no session holds that channel.
     */
    public final int dispatchMessage(long channelId, byte[] payload) {
        MagicLinkSession session = getSession(channelId);
        if (session == null) {
            HandoffUtils.logErrorIfEnabled("TaskDispatcher", "dispatchMessage: no session for channel " + channelId);
            return -1;
        }
        return session.onMessageReceived(payload);
    }
}

package unnamed;

import java.util.ArrayList;

/**
 * Session command run on the TaskDispatcher thread; target is the NearbyInterface it concerns. Command 1 (data bus died): every open session
 * is marked closed, dropped from the dispatcher and reported closed to its listener.
 */
public final class CommandMessage implements Runnable {
    public final int command;
    public final Object target;

    public CommandMessage(int command, Object target) {
        this.command = command;
        this.target = target;
    }

    @Override
    public final void run() {
        if (command != 1) {
            HandoffUtils.logErrorIfEnabled("TaskDispatcher", "CommandMessage: unknown command " + command);
            return;
        }
        TaskDispatcher dispatcher = TaskDispatcher.getInstance();
        ArrayList<MagicLinkSession> closedSessions;
        dispatcher.lock.lock();
        try {
            closedSessions = new ArrayList<>(dispatcher.sessions.values());
            dispatcher.sessions.clear();
        } finally {
            dispatcher.lock.unlock();
        }
        HandoffUtils.logInfoIfEnabled("NearbyInterface", "service died, close sessions: " + closedSessions.size());
        for (MagicLinkSession session : closedSessions) {
            session.closed = true;
            if (session.listener instanceof DeathCallback) {
                ((DeathCallback) session.listener).onSessionClosed(session);
            }
        }
    }
}

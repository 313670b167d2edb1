/*
 * Background thread that keeps a MagicLinkSession's channel lease renewed. After a 3 s wait, it
 * repeatedly sets the channel lease to maxLeaseMinutes (10) and then sleeps. It stops when the
 * session is null or not alive, when the lease value is not positive, or when either sleep is
 * interrupted.
 */
package unnamed;

import com.hihonor.hwddmp.servicebus.IChannel;

public final class LeaseSessionThread extends Thread {

	public final Session session;

	public final int maxLeaseMinutes;

public LeaseSessionThread(MagicLinkSession session) {
this.session = session;
	this.maxLeaseMinutes=10;
	}

	@Override
	public final void run() {
try {
Thread.sleep(3000L);
} catch(java.lang.InterruptedException ex0) {
HandoffUtils.logHandoverError("MagicLinkDelegate","LeaseSessionThread: catch InterruptedException.");
return;
}

while (true) {
Object obj = this.session;
if (obj == null) {
break;
}

boolean sessionAlive = ((MagicLinkSession)obj).isAlive();

if (sessionAlive) {
int requestLeaseTime = this.maxLeaseMinutes;
try {
if (requestLeaseTime <= 0) {
HandoffUtils.logHandoverWarn("MagicLinkDelegate","LeaseSessionThread: mLeaseMin error.");
break;
}
MagicLinkSession msgSession = (MagicLinkSession)obj;
// Only values 1 to 10 reach the channel; a null channel just logs, and the loop still sleeps
// before checking again.
if (requestLeaseTime >= 1 && requestLeaseTime <= 10) {
IChannel channel = msgSession.channel;
if (channel == null) {
HandoffUtils.logErrorIfEnabled("SessionImpl","leaseSession: channel is null");
} else {
channel.setChannelLeaseTime(requestLeaseTime);

}

}

// wake up ten seconds before the lease runs out
long sleepMillis = ((long)(requestLeaseTime - 1)) * 60 * 1000L + 50000L;
// With maxLeaseMinutes 10: 9 × 60000 + 50000 = 590000 ms.
Thread.sleep(sleepMillis);
} catch (java.lang.InterruptedException ex1) {
HandoffUtils.logHandoverError("MagicLinkDelegate","LeaseSessionThread: catch InterruptedException.");
break;
}
} else {
break;
}
}
	}
}

/*
 * Records which thread has claimed a session, reading and writing under stateLock. timeoutMs is
 * 20000 unless the constructor is given one, and readyCondition starts closed.
 */
package unnamed;

import android.os.ConditionVariable;

public final class SessionStateLock {

	public final int timeoutMs;

	public final Object stateLock = new Object();

	public final ConditionVariable readyCondition;

	public int refCount = 0;

	public boolean locked=false;

	public long ownerThreadId=0L;

	public MagicLinkSession session;

public SessionStateLock() {
this.timeoutMs=20000;
	this.session = null;
	this.refCount = 0;
	this.ownerThreadId = 0L;
	this.locked = false;
	this.readyCondition = new ConditionVariable(false);
	}

	public SessionStateLock(int acquireTimeoutMs) {
this.session = null;
	this.refCount = 0;
	this.ownerThreadId = 0L;
	this.locked = false;
	this.timeoutMs = acquireTimeoutMs;
	this.readyCondition = new ConditionVariable(false);
	}

	/**
	 * Returns the unchanged refCount when the lock was free or is already held by the caller, and
	 * 600029 otherwise; a repeat call by the owner does not count up.
	 */
	public final int acquire() {
synchronized (this.stateLock) {
if (this.locked) {
if (Thread.currentThread().getId() == this.ownerThreadId) {
return this.refCount;
}

// held by another thread
return 600029;
}

this.locked = true;
	this.ownerThreadId = Thread.currentThread().getId();
return this.refCount;
}
	}

	/**
	 * The error code setErrCode stored for this open, or 0 when none was stored.
	 */
	public final int getErrCode() {
// Reads refCount under stateLock.
synchronized (this.stateLock) {
return this.refCount;
}
	}
}

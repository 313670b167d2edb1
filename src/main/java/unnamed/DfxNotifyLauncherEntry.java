/*
 * Mutable record of a package name, send and receive device types, a notify type, and an error
 * type and code, with a toString that prints them all.
 */
package unnamed;

public final class DfxNotifyLauncherEntry {

	public int mErrorCode;

	public short mErrorType;

	public String mPackageName;

	public short mRecvDeviceType;

	public short mNotifyType;

	public short mSendDeviceType;

/**
 * Type fields start at -1, while mErrorType and mErrorCode keep Java's default 0.
 */
public DfxNotifyLauncherEntry() {
this.mSendDeviceType=-1;
this.mRecvDeviceType=-1;
this.mNotifyType=-1;
	}

	@Override
	public final String toString() {
StringBuilder localStringBuilder=new StringBuilder("DfxNotifyLauncherEntry{mPackageName = ").append(this.mPackageName)
	.append(", mSendDeviceType = ").append(this.mSendDeviceType)
	.append(", mRecvDeviceType = ").append(this.mRecvDeviceType)
	.append(", mNotifyType = ").append(this.mNotifyType)
	.append(", mErrorType = ").append(this.mErrorType)
	.append(", mErrorCode = ");
return StringUtils.concat(localStringBuilder,this.mErrorCode,'}');
	}
}

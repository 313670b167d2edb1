/*
 * Wraps an IChannel as a session: outgoing bytes and commands are size-checked and handed to the
 * channel, and the channel's receive and send-result callbacks arrive here. Received bytes and
 * messages are decoded as UTF-8 and passed to HandoffReceiveDelegate, and raw bytes are also
 * posted to the AppProperty handler when one is set. Commands carry a trailing 16-byte HiTraceId
 * that sendCommand appends and onCommandReceived strips. The getters and senders return a sentinel
 * (-1, null or false) while channel is null, and callbacks that need a Context cast the listener
 * to DeathCallback to reach it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.android.app.HiTrace;
import com.hihonor.android.app.HiTraceId;
import com.hihonor.handoff.common.MagicLinkDelegate;
import com.hihonor.hwddmp.servicebus.IChannel;

import java.io.UnsupportedEncodingException;

/**
 * Session backed by an IChannel.
 *
 */
public final class MagicLinkSession implements SessionCallback, Session
{
    /**
     * TAG.
     */
    private static final String TAG = "SessionImpl";

    /**
     * FAIL.
     */
    private static final int FAIL = -1;

    /**
     * channel.
     */
    public IChannel channel;

    /**
     * listener.
     */
    public SessionListener listener;

    /**
     * session name.
     */
    public String sessionName;

    /**
     * error code.
     */
    public int errorCode;

    /**
     * closed by user.
     */
    public boolean isClosedByUser;

    /**
     * status: the session type (1 message, 2 bytes, 4 file, 8 command) that openSession sets from
     * the SessionAttribute; 0 for a session a peer opened.
     */
    public int status;

    /**
     * Set once the channel has closed; a closed session is never reused.
     */
    public boolean closed;

    /**
     * SessionImpl.
     */
    public MagicLinkSession()
    {
        // A new session has no channel, so the getters return their sentinels and isOpened is
        // false until channel is assigned.
        status = 0;
        channel = null;
    }

    /**
     * closeSession.
     *
     * @param force 是否静默关闭
     * @param fromLow 传给 channel.close 的参数
     */
    @Override
    public final void closeSession(boolean force, boolean fromLow)
    {
        HandoffUtils.logInfoIfEnabled(TAG,
            StringUtils.appendMessage(this, new StringBuilder("close silent=").append(force)));
        if (channel != null)
        {
            // The channel is disabled first; the result only gates the listener notification, and
            // channel.close below still runs whatever it returns.
            int disRet = channel.disable();
            // The listener hears about the close only on a non-silent close whose disable returned
            // 0; a silent close or a failed disable goes straight to channel.close.
            if (!force && disRet == 0)
            {
                // The listener must be a DeathCallback, since it is cast to one to deliver
                // onSessionClosed.
                if (listener != null)
                {
                    HandoffUtils.logInfoIfEnabled(TAG,
                        "onSessionClosed: " + this.toString() + "getRouteType : " + getRouteType() +
                            " isClosedByUser : " + isClosedByUser);
                    // 按路由类型补充关闭错误码
                    if (!isClosedByUser && errorCode < 700000)
                    {
                        // Codes of 700000 and above, and user-requested closes, keep errorCode as
                        // set. Otherwise route 3 or 4 gives 720000, route 2 gives 730000, route 1
                        // gives 710000, and any other route leaves it unchanged; for example
                        // errorCode 12 on route 1 becomes 710000 before the listener sees this
                        // session.
                        if (getRouteType() != 4 && getRouteType() != 3)
                        {
                            if (getRouteType() == 2)
                            {
                                errorCode = 730000;
                            }
                            else if (getRouteType() == 1)
                            {
                                errorCode = 710000;
                            }
                        }
                        else
                        {
                            errorCode = 720000;
                        }
                    }
                    ((DeathCallback) listener).onSessionClosed(this);
                }
                else
                {
                    // Without a listener the close is only logged, and the channel is still closed
                    // below.
                    HandoffUtils.logErrorIfEnabled(TAG,
                        StringUtils.appendMessage(this, new StringBuilder("onSessionClosed: no listener")));
                }
            }
            // Runs for every non-null channel, including silent closes and failed disables;
            // fromLow is passed through unchanged.
            channel.close(fromLow);
        }
    }

    /**
     * closeTerminal.
     *
     * @param force 传给 channel.close 的参数
     */
    @Override
    public final void closeTerminal(boolean force)
    {
        HandoffUtils.logDebugIfEnabled("close super terminal");
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "closeST: channel is null");
            return;
        }

        // Unlike closeSession, this never notifies the listener or touches errorCode; a failed
        // disable is only logged, and the close is still attempted.
        int disRet = channel.disable();
        if (disRet != 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, StringUtils.concat("closeST: channel disable ret=", disRet));
        }

        int closeRet = channel.close(force);
        if (closeRet != 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, StringUtils.concat("closeST: close channel ret=", closeRet));
        }
    }

    /**
     * getChannelId.
     *
     * @return channel id
     */
    @Override
    public final long getChannelId()
    {
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "getChannelId: channel is null");
            // -1L is the no-channel sentinel that callers must check for before using the id.
            return -1L;
        }

        return channel.getChannelId();
    }

    /**
     * getMySessionName.
     *
     * @return 获取本地SessionName
     */
    @Override
    public final String getMySessionName()
    {
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "getMySessionName: channel is null");
            return null;
        }

        return channel.getMyBusName();
    }

    /**
     * getPeerDeviceId.
     *
     * @return 获取远端DeviceId
     */
    @Override
    public final String getPeerDeviceId()
    {
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "getPeerDeviceId: channel is null");
            return null;
        }

        return channel.getPeerDeviceId();
    }

    /**
     * getRouteType.
     *
     * @return 获取路由Type
     */
    @Override
    public final int getRouteType()
    {
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "getRouteType: channel is null");
            // Callers such as onSendBytesResult pass this -1 straight to routeTypeName for
            // logging.
            return -1;
        }

        return channel.getRouteType();
    }

    /**
     * isAlive.
     *
     * @return session is alive
     */
    @Override
    public final boolean isAlive()
    {
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "isAlive: channel is null");
            return false;
        }

        return channel.isAlive();
    }

    /**
     * isForST.
     *
     * @return session is for systemTerminal
     */
    @Override
    public final boolean isForST()
    {
        // Unlike the other getters, a missing channel yields false here with no error log.
        return channel != null && channel.isForST();
    }

    /**
     * isServerSide.
     *
     * @return session is server side
     */
    @Override
    public final boolean isServerSide()
    {
        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "isServerSide: channel is null");
            return false;
        }

        return channel.isServerSide();
    }

    /**
     * onAudioReceived.
     *
     * @param data data
     */
    @Override
    public final void onAudioReceived(byte[] data)
    {
        // Audio payloads are only validated and their length logged; nothing is passed to the
        // listener or to a delegate.
        if (data == null || data.length == 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "onAudioReceived: empty data");
            return;
        }

        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onAudioReceived: no listener")));
            return;
        }

        HandoffUtils.logDebugIfEnabled("onAudioReceived: length=" + data.length);
    }

    /**
     * onBytesReceived.
     *
     * @param data data
     */
    @Override
    public final void onBytesReceived(byte[] data)
    {
        // check parameters
        if (data == null || data.length == 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "onBytesReceived: empty data");
            return;
        }

        // check listener
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onBytesReceived: no listener")));
            return;
        }

        HandoffUtils.logDebugIfEnabled("onBytesReceived: length=" + data.length);
        // The listener must be a DeathCallback, because its delegate supplies the
        // Context used below.
        MagicLinkDelegate delegate = ((DeathCallback) listener).magicLinkDelegate;
        // Null and empty peer ids both drop the data before any Context work, because the raw
        // bytes are posted tagged with that id.
        if (TextUtils.isEmpty(getPeerDeviceId()))
        {
            HandoffUtils.logWarn("MagicLinkDelegate", "onBytesReceived: session or nodeId is null");
            return;
        }

        try
        {
            Context context = delegate.context;
            // Marks handoff active for each accepted payload, before either dispatch path runs.
            HandoffLifeManager.getInstance(context).markHandoffActive();
            AppProperty dispatcher = AppProperty.getInstance(context);
            String peerDeviceId = getPeerDeviceId();
            Object handler = dispatcher.extra;
            // The raw bytes are posted as message what=1 holding the peer id and the data, before
            // and independent of the UTF-8 parse below. The extra object must be a Handler or the
            // cast throws.
            if (handler != null)
            {
                Handler dispatchHandler = (Handler) handler;
                dispatchHandler.sendMessage(
                    dispatchHandler.obtainMessage(1, new ByteOrListHolder(peerDeviceId, data)));
            }
            // The charset-name constructor declares UnsupportedEncodingException, hence the catch;
            // UTF-8 support is required on every Java platform.
            String recStr = new String(data, "utf-8");
            if (TextUtils.isEmpty(recStr))
            {
                HandoffUtils.logWarn("MagicLinkDelegate", "onBytesReceived: recStr is null.");
            }
            else
            {
                // Non-empty text goes to the receive delegate together with this session.
                HandoffReceiveDelegate.getInstance(context).parseRecString(this, recStr);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            HandoffUtils.logWarn("MagicLinkDelegate", "onBytesReceived: catch UnsupportedEncodingException.");
        }
    }

    /**
     * onCommandReceived.
     *
     * @param data data
     */
    @Override
    public final void onCommandReceived(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            // Unlike the other receive callbacks, rejections here are logged at debug level only.
            HandoffUtils.logDebugIfEnabled("onCommandReceived: empty data");
            return;
        }

        // check listener
        if (listener == null)
        {
            HandoffUtils.logDebugIfEnabled(
                StringUtils.appendMessage(this, new StringBuilder("onCommandReceived: no listener")));
            return;
        }

        HandoffUtils.logDebugIfEnabled("onCommandReceived: length=" + data.length);
        // At least 16 bytes are needed for the trailing HiTraceId that sendCommand appends;
        // exactly 16 leaves an empty payload, which is reported as an empty string below.
        if (data.length < 16)
        {
            HandoffUtils.logDebugIfEnabled("onCommandReceived: invalid data length");
            return;
        }
        // 末尾 16 字节为 HiTraceId
        byte[] idByte = new byte[16];
        // Example: 20 bytes in gives realData from bytes 0..3 and idByte from bytes 4..19.
        byte[] realData = new byte[data.length - 16];
        System.arraycopy(data, data.length - 16, idByte, 0, 16);
        System.arraycopy(data, 0, realData, 0, data.length - 16);
        HiTraceId id = new HiTraceId(idByte);
        // The received id becomes the current trace id, so the tracepoints below and
        // HiTrace.getId() see it.
        HiTrace.setId(id);

        // Both tracepoints record the stripped payload length, not the length that arrived.
        HiTrace
                .tracePoint(3, id, "onCommandReceived: length=%d", new Object[]{realData.length});
        HiTrace
                .tracePoint(2, id, "onCommandReceived: send length=%d", new Object[]{realData.length});

        try
        {
            HiTraceId traceId = HiTrace.getId();
            TraceContext holder = TraceContext.getInstance();
            if (traceId != null)
            {
                // The shared holder is written only under its own monitor, and only when a
                // trace id is present.
                synchronized (holder)
                {
                    holder.traceId = traceId;
                }
            }
            // The payload is only checked for emptiness and the trace id logged; unlike
            // onBytesReceived and onMessageReceived, it is not passed to the receive delegate.
            if (TextUtils.isEmpty(new String(realData, "utf-8")))
            {
                HandoffUtils.logWarn("MagicLinkDelegate", "onCommandReceived: recStr is null.");
            }
            else
            {
                HandoffUtils.logHandoverInfo("MagicLinkDelegate", "onCommandReceived: traceId = " + traceId);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            HandoffUtils.logWarn("MagicLinkDelegate", "onCommandReceived: catch UnsupportedEncodingException.");
        }
    }

    /**
     * onMessageReceived.
     *
     * @param data data
     * @return 处理是否成功
     */
    @Override
    public final int onMessageReceived(byte[] data)
    {
        // check parameters
        if (data == null || data.length == 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "onMessageReceived: empty data");
            return FAIL;
        }

        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onMessageReceived: no listener")));
            return FAIL;
        }

        HandoffUtils.logDebugIfEnabled("onMessageReceived: length=" + data.length + this.toString());
        DeathCallback delegateListener = (DeathCallback) listener;
        try
        {
            // Only empty input and a missing listener yield FAIL; once past them, 0 is returned
            // even if the text is empty or decoding fails.
            String recStr = new String(data, "utf-8");
            if (TextUtils.isEmpty(recStr))
            {
                HandoffUtils.logWarn("MagicLinkDelegate", "onMessageReceived: recStr is null.");
            }
            else
            {
                // The Context comes from the listener's MagicLinkDelegate, so the listener must be
                // a DeathCallback here as well.
                HandoffReceiveDelegate.getInstance(delegateListener.magicLinkDelegate.context).parseRecString(this, recStr);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            HandoffUtils.logWarn("MagicLinkDelegate", "onMessageReceived: catch UnsupportedEncodingException.");
        }
        return 0;
    }

    /**
     * onSendAudioResult.
     *
     * @param audioId audioId
     * @param result result
     */
    @Override
    public final void onSendAudioResult(int audioId, int result)
    {
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onSendCommandResult: no listener ")));
            return;
        }

        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onSendCommandResult: audioId=", audioId));
        if (result != 0)
        {
            result = Math.abs(result);
        }
    }

    /**
     * onSendBytesResult.
     *
     * @param bytesId bytesId
     * @param inResult result
     */
    @Override
    public final void onSendBytesResult(int bytesId, int inResult)
    {
        // As in the other send-result callbacks, results are dropped with only an error log when
        // no listener is set.
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onSendBytesResult: no listener ")));
            return;
        }

        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onSendBytesResult: bytesId=", bytesId));
        int result = inResult;
        if (result != 0)
        {
            // Non-zero results are moved into the 801000 range by absolute value, so -5 and 5 both
            // log as 801005; 0 stays 0.
            result = 801_000 + Math.abs(result);
        }

        // The route type is logged by name and the peer id masked rather than printed raw.
        HandoffUtils.logHandoverInfo("MagicLinkDelegate",
            "[MsgTag Send] onSendBytesResult: BytesId:" + bytesId + ", Code:" + result +
                ", RouteType:" + HandoffUtils.routeTypeName(getRouteType()) + ", PeerDeviceId:" +
                HandoffUtils.maskNodeId(getPeerDeviceId()));
    }

    /**
     * onSendCommandResult.
     *
     * @param cmdId cmdId
     * @param result result
     */
    @Override
    public final void onSendCommandResult(int cmdId, int result)
    {
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onSendCommandResult: no listener ")));
            return;
        }

        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onSendCommandResult: cmdId=", cmdId));
        if (result != 0)
        {
            result = Math.abs(result);
        }
    }

    /**
     * onSendMessageResult.
     *
     * @param msgId msgId
     * @param result result
     */
    @Override
    public final void onSendMessageResult(int msgId, int result)
    {
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onSendMessageResult: no listener ")));
            return;
        }

        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onSendMessageResult: msgId=", msgId));
        if (result != 0)
        {
            result = Math.abs(result);
        }
    }

    /**
     * onSendStreamResult.
     *
     * @param streamId streamId
     * @param result result
     */
    @Override
    public final void onSendStreamResult(int streamId, int result)
    {
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onSendStreamResult: no listener ")));
            return;
        }

        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onSendStreamResult: streamId=", streamId));
        if (result != 0)
        {
            result = Math.abs(result);
        }
    }

    /**
     * onSendVideoResult.
     *
     * @param videoId videoId
     * @param result result
     */
    @Override
    public final void onSendVideoResult(int videoId, int result)
    {
        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onSendVideoResult: no listener ")));
            return;
        }

        HandoffUtils.logDebugIfEnabled(StringUtils.concat("onSendVideoResult: videoId=", videoId));
        if (result != 0)
        {
            result = Math.abs(result);
        }
    }

    /**
     * onStreamReceived.
     *
     * @param data data
     */
    @Override
    public final void onStreamReceived(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "onStreamReceived: empty data");
            return;
        }

        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onStreamReceived: no listener")));
            return;
        }

        HandoffUtils.logDebugIfEnabled("onStreamReceived: length=" + data.length + this.toString());
    }

    /**
     * onVideoReceived.
     *
     * @param data data
     */
    @Override
    public final void onVideoReceived(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "onVideoReceived: empty data");
            return;
        }

        if (listener == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG,
                StringUtils.appendMessage(this, new StringBuilder("onVideoReceived: no listener")));
            return;
        }

        HandoffUtils.logDebugIfEnabled("onVideoReceived: length=" + data.length);
    }

    /**
     * sendBytes.
     *
     * @param data data
     * @return who fail or success
     */
    @Override
    public final int sendBytes(byte[] data)
    {
        // check parameters
        if (data == null || data.length == 0 || data.length > 4194304)
        {
            // Payloads must be 1 to 4194304 bytes (4 MiB) inclusive; a 4194305-byte array is
            // rejected here without touching the channel.
            HandoffUtils.logErrorIfEnabled(TAG, "sendBytes: invalid param");
            return FAIL;
        }

        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "sendBytes: channel is null");
            return FAIL;
        }

        // The channel's own return code is passed back unchanged, so any value other than FAIL
        // comes from the channel.
        return channel.sendBytes(data);
    }

    /**
     * sendCommand.
     *
     * @param data data
     * @return who fail or success
     */
    @Override
    public final int sendCommand(byte[] data)
    {
        // check parameters
        if (data == null || data.length == 0 || data.length > 4096)
        {
            // Commands are limited to 1..4096 bytes before the 16-byte trace id is added, so at
            // most 4112 bytes reach the channel.
            HandoffUtils.logErrorIfEnabled(TAG, "sendCommand: invalid param");
            return FAIL;
        }

        if (channel == null)
        {
            HandoffUtils.logErrorIfEnabled(TAG, "sendCommand: channel is null");
            return FAIL;
        }

        // 在数据末尾附加 16 字节的 HiTraceId
        HiTraceId id = HiTrace.getId();
        // sendData holds the command plus a 16-byte id, matching the 16 bytes onCommandReceived
        // strips. For example, a 10-byte command is sent as 26 bytes with the id in bytes 10..25.
        byte[] sendData = new byte[data.length + 16];
        System.arraycopy(data, 0, sendData, 0, data.length);
        System.arraycopy(id.toBytes(), 0, sendData, data.length, id.toBytes().length);
        // Traced with the caller's length, which excludes the appended id.
        HiTrace.tracePoint(0, id, "sendCommand dataLen:%d", new Object[]{data.length});
        return channel.sendCommand(sendData);
    }

    /**
     * toString.
     *
     * @return result
     */
    @Override
    public final String toString()
    {
        if (channel == null)
        {
            // A session without a channel still prints a fixed marker, so log lines that embed
            // this session work before a channel is set.
            return "[Session]null";
        }

        // The error code is appended so that logs show any value closeSession replaced.
        return channel.toString() + ",err: " + errorCode;
    }

    /**
     * isOpened.
     *
     * @return the channel is open and has not closed
     */
    public final boolean isOpened()
    {
        // Looks only at the flag and the channel reference, not at liveness, so this can be true
        // while isClosed is also true for a dead channel.
        return channel != null && !closed;
    }

    /**
     * isClosed.
     *
     * @return the channel has closed, whichever side closed it
     */
    public final boolean isClosed()
    {
        // True if any one of these holds: the closed flag is set, there is no channel, or the
        // channel reports itself not alive.
        return closed || channel == null || !channel.isAlive();
    }
}

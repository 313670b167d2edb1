/*
 * Singleton that forwards float-removal requests to its handler as message 2 carrying the key and
 * value as a StringPair. notifyRemoveFloat only logs unless this is the default device, handler
 * has been assigned and both strings are non-empty.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

public final class FloatManager extends YoyoFloatBallHelper {
    public static FloatManager instance;
    public final Context context;
    public HandoffEventHandler handler;
    public StringPair floatMsg;
    public StringPair lastFloatMsg;
    public HandlerThread handlerThread;
    public boolean started;
    public FloatBall currentFloat;
    public FloatBall pendingFloat;

    public FloatManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the singleton; contexts passed to later
     * calls are ignored.
     */
    public static synchronized FloatManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatManager(context);
        }

        return instance;
    }

    public final void notifyRemoveFloat(String floatMsgKey, String floatMsgValue) {
        if (!CommonUtils.isDefaultDevice()) {
            HandoffUtils.logHandoverDebug("YOYOFloatManager");
        } else if (handler == null) {
            HandoffUtils.logHandoverWarn("YOYOFloatManager", "handler is null");
        } else if (TextUtils.isEmpty(floatMsgKey) || TextUtils.isEmpty(floatMsgValue)) {
            HandoffUtils.logHandoverWarn("YOYOFloatManager", "notifyYOYORemoveFloat - params are illegal!");
        } else {
            handler.sendMessage(handler.obtainMessage(2, 0, 0, new StringPair(floatMsgKey, floatMsgValue)));
        }
    }
}

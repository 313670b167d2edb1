/*
 * Routes a finished AppEvent to its listeners, and kind decides how payload is read. With kind 0,
 * payload is a ResultConsumer and receives the event directly. With any other kind, payload is a
 * key into FontLoader.requestLock, and every listener waiting on that key is notified.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackDispatcher implements ResultListener {
    public final Object payload;

    public final int kind;

    public CallbackDispatcher(int value, Object obj) {
        this.kind = value;
        this.payload = obj;
    }

    public final void dispatchResult(AppEvent appEvent) {
        switch (this.kind) {
            case 0:
                ((ResultConsumer) this.payload).consume(appEvent);
                return;
            default:
                ArrayList arrayList;
                synchronized (FontLoader.lock) {
                    ArrayMap2 arrayMap2 = FontLoader.requestLock;
                    arrayList = (ArrayList) arrayMap2.getOrDefault((String) this.payload, null);
                    if (arrayList == null) {
                        return;
                    }
                    // The list is removed under FontLoader.lock before anyone is notified, so each
                    // waiting list is delivered once. A later result for the same key finds no
                    // list and returns early. The listeners themselves are called after the lock
                    // is released.
                    arrayMap2.remove((String) this.payload);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    ResultListener resultListener = (ResultListener) arrayList.get(i);
                    ((CallbackDispatcher) resultListener).onComplete(appEvent);
                }
                return;
        }
    }

    public final void onComplete(Object obj) {
        switch (this.kind) {
            case 0:
                dispatchResult((AppEvent) obj);
                return;
            default:
                dispatchResult((AppEvent) obj);
                return;
        }
    }
}

package unnamed;

import android.os.Bundle;

/**
 * A request queued on FeedbackClient's handler: eventType is "feedback_req" or "feedback_delete",
 * params go to the service and callbackBundle carries the reply binder under
 * "kit_feedback_callback".
 */
public final class FeedbackEvent {
    public final String eventType;
    public final Bundle params;
    public final Bundle callbackBundle;

    public FeedbackEvent(String eventType, Bundle params, Bundle callbackBundle) {
        this.eventType = eventType;
        this.params = params;
        this.callbackBundle = callbackBundle;
    }
}

package unnamed;

/**
 * Callback handed to FeedbackClient.sendFeedback: onResult receives the feedback service's result
 * code for that request.
 */
public interface VisibilityPredicate {
    void onResult(int result);
}

package unnamed;

/**
 * The callback a broadcast is started with (HandoffSendDelegate's ContentInfoAdapter). Kept by
 * BroadcastSendManager for the repeat timer.
 */
public interface BroadcastCallback {
}

package unnamed;

/**
 * Base type of the messages the super clipboard channel hands to
 * MultiTypeHolder.handleClipboardResponse; only ClipPayload is acted on.
 */
public class ClipMessage {
}

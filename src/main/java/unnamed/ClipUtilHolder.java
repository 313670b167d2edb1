package unnamed;

/**
 * The super clipboard's entry in the handoff-switch observer list
 * (ContinuityStatusObserver.observers); each entry makes the switch turn the clipboard on or off.
 */
public final class ClipUtilHolder {
}

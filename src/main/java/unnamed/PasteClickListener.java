package unnamed;

/**
 * Click listener of the super clipboard pasting window (SuperClipPastingWindow.setClickListener).
 * MultiTypeHolder implements it with the PastingUiManager as its delegate.
 */
public interface PasteClickListener {
}

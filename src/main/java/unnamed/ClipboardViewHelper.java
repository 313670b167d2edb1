/*
 * Builds a SolverRow whose delegate wraps the row and an image helper.
 */
package unnamed;

public final class ClipboardViewHelper extends SolverRow {
    public ClipboardViewHelper(ImageViewHelper image) {
        this.delegate = new ViewDelegate(this, image);
    }
}

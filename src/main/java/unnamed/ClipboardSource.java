package unnamed;

/**
 * Common type of the object suppliers (MultiTypeHolder, ContentInfoAdapter, AppProperty). Each
 * implementer offers its own creation method, so the type itself declares none.
 */
public interface ClipboardSource {
}

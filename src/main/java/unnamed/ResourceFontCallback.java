/*
 * Holds one arbitrary value as a font callback; the int constructor argument is ignored, and the
 * helper constructor passes 1.
 */
package unnamed;

public final class ResourceFontCallback extends HandoffUtils {
    public final Object value;

    public ResourceFontCallback(int i, Object obj) {
        this.value = obj;
    }

    public ResourceFontCallback(MultipleChoiceHelper multipleChoiceHelper) {
        this(1, multipleChoiceHelper);
    }
}

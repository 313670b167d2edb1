// Stand-in for androidx.appcompat.widget.DecorToolbar (AppCompat, not on Maven Central): the role of
// a toolbar wrapper that decorates a window's action bar (ToolbarDecorator implements it).
package unnamed;

public interface ToolbarDecor {
}

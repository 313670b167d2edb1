// Stand-in for androidx.appcompat.widget.DecorToolbar (AppCompat, served, but not under the names
// app code calls): the role of a toolbar wrapper that decorates a window's action bar
// (ToolbarDecorator implements it).
package unnamed;

public interface ToolbarDecor {
}

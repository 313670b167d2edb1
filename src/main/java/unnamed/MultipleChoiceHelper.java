/*
 * Tracks which list positions are checked and keeps the visible rows, an ActionMode and its
 * callback in step with that state. checkedItems maps adapter position to checked state, and
 * checkedCount changes only when an entry really flips. Touch selection runs selectViewAt, then
 * findCheckableView, then performItemSelection, and pendingPositions keeps a row from toggling
 * twice. Programmatic selection uses setItemChecked. startSelection and setRangeChecked reach
 * setItemChecked through the list's own helper field.
 */
package unnamed;

import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Stack;

public final class MultipleChoiceHelper {
    public boolean batchMode;
    public int checkedCount;
    public SparseBooleanArray checkedItems;
    public LongSparseArray checkedIdStates;
    public ActionMode actionMode;
    public ResourceFontCallback selectionListener;
    public ActionModeCallback callback;
    public ActionModeHelper actionModeHelper;
    public final BaseRecyclerView recyclerView;
    /**
     * Position of the last single toggle, or -1 until one happens.
     */
    public int pivotPosition = -1;
    /**
     * Other end of the range used by setRangeChecked; every single toggle resets it to -1.
     */
    public int rangeEnd = -1;
    /**
     * At 0, setItemChecked does nothing. At 2 or 3, items can toggle, and 3 also ties toggling to
     * an ActionMode.
     */
    public int choiceMode = 0;
    public MultiTypeHolder pendingHelper;
    /**
     * Number of valid entries in leveledPath, which holds the child indexes dfsFind recorded from
     * the row down to its check box. findBeginView replays this path on later rows, and the array
     * caps it at 20 levels.
     */
    public int leveledPathLength = 0;
    /**
     * When set, every touch toggle writes fixedState instead of inverting the old state, so
     * repeated toggles all write the same value.
     */
    public boolean useFixedState = false;
    public boolean fixedState = true;
    public final int[] leveledPath = new int[20];
    public boolean lastCheckedState;
    /**
     * Positions already toggled by selectViewAt; this class only ever adds to it.
     */
    public final HashSet pendingPositions = new HashSet<>(10);

    public MultipleChoiceHelper(BaseRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Toggles the row under (x, y) at most once while its position is in pendingPositions.
     * beginItem decides between searching the row afresh for a check box under x and reusing the
     * path recorded earlier.
     */
    public final void selectViewAt(float x, float y, boolean beginItem) {
        ViewHolderAdapter adapter = this.recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        View child = this.findCheckableView(x, y, beginItem);
        if (child == null) {
            return;
        }
        int position = RecyclerView.L(child);

        if (!this.pendingPositions.contains(position)) {
            this.performItemSelection(child, position, adapter.getItemId(position));
            this.pendingPositions.add(position);
        }
    }

    /**
     * Acts only in mode 2, or in mode 3 once an ActionMode is running; otherwise it returns false
     * and changes nothing. Returns true when an ActionMode received the change, and false when
     * none did and an accessibility event was sent on the child instead.
     */
    public final boolean performItemSelection(View child, int position, long id) {
        ViewHolderAdapter adapter = this.recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        boolean enable = this.choiceMode == 2 || (this.choiceMode == 3 && this.actionMode != null);
        if (!enable) {
            return false;
        }
        this.pivotPosition = position;
        this.rangeEnd = -1;
        boolean oldState = this.checkedItems.get(position, false);
        // With useFixedState false, an unchecked row becomes checked. With it true and fixedState
        // true, a row that is already checked stays checked and the count is untouched.
        boolean newState = this.useFixedState ? this.fixedState : !oldState;
        this.checkedItems.put(position, newState);
        this.notifyCheckedChanged(newState, adapter, position);

        boolean changed = oldState != newState;
        if (changed) {
            if (newState) {
                this.checkedCount++;
            } else {
                this.checkedCount--;
            }
        }

        boolean invokeListener;
        ActionMode actionMode;
        if (this.actionMode != null) {
            actionMode = this.actionMode;
            this.callback.onItemCheckedStateChanged(actionMode, position, id, newState);
            invokeListener = false;
        } else {
            invokeListener = true;
        }

        // Refreshes every attached child, not only the toggled one, each by its own position. A
        // child with no owner uses -1, which checkedItems reports as false unless -1 was stored.
        if (changed) {
            int childCount = this.recyclerView.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View targetChild = this.recyclerView.getChildAt(i);
                if (targetChild != null) {
                    RecyclerViewHolder holder = this.recyclerView.M(targetChild);
                    if (holder != null) {
                        RecyclerView owner = holder.ownerRecyclerView;
                        int targetPosition;
                        if (owner == null) {
                            targetPosition = -1;
                        } else {
                            targetPosition = owner.H(holder);
                        }

                        if (targetChild instanceof Checkable) {
                            ((Checkable) targetChild).setChecked(this.checkedItems.get(targetPosition));
                        } else {
                            targetChild.setActivated(this.checkedItems.get(targetPosition));
                        }
                    }
                }
            }
        }
        if (invokeListener) {
            this.recyclerView.getOnItemClickListener();
            child.sendAccessibilityEvent(1);
        }
        return !invokeListener;
    }

    /**
     * Returns the row under the point only when a check box in it lies horizontally under x; y
     * only picks the row. With beginItem the row is searched and the path recorded. Without it,
     * the recorded path is replayed and the view found must be a CheckBox.
     */
    public final View findCheckableView(float x, float y, boolean beginItem) {
        View child = this.recyclerView.A(x, y);
        if (child == null) {
            return null;
        }
        // Rows with a negative adapter position are rejected before any search.
        if (RecyclerView.L(child) < 0) {
            Log.w("HwMultipleChoiceHelper", "selecting view = " + child + " position is -1");
            return null;
        }
        int realX = (int) x;
        boolean checkLastState;
        View targetView;
        boolean inView;
        if (beginItem && this.dfsFind(child, realX)) {
            checkLastState = true;
        } else {
            inView = false;
            if (!beginItem && child instanceof ViewGroup) {
                targetView = findBeginView((ViewGroup) child, this.leveledPathLength, this.leveledPath);
                if (targetView != null && targetView instanceof CheckBox) {
                    inView = this.isPointInView(targetView, realX);
                }
            }
            checkLastState = false;
            if (inView) {
                checkLastState = true;
            }
        }

        if (!checkLastState) {
            Log.i("HwMultipleChoiceHelper", "can not find checkable view");
            return null;
        } else {
            return child;
        }
    }

    /**
     * Walks the row depth-first with an explicit stack. Each node carries its depth and a
     * comma-joined index path, which starts at "0" for the row itself. Because the stack is LIFO,
     * the last ViewGroup child pushed is explored first. At the first level holding a visible
     * CheckBox, scanning stops and the box is pushed. The walk succeeds only if x lies inside the
     * box, and then its path is parsed into leveledPath. A box that is child 2 of child 1 gives
     * "0,1,2", so leveledPath starts [0, 1, 2] with length 3.
     */
    private boolean dfsFind(View child, int realX) {
        if (!(child instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup viewGroup = (ViewGroup) child;
            Stack stack = new Stack<>();
            stack.push(new PathNode(0, child, String.valueOf(0)));
            boolean findPath = false;
            boolean findEnd = false;

            while (!stack.empty()) {
                PathNode current = (PathNode) stack.pop();
                if (current.view instanceof ViewGroup) {
                    viewGroup = (ViewGroup) current.view;
                    int currentLevel = current.level;
                    int nextLevel = currentLevel + 1;
                    if (nextLevel <= this.leveledPath.length) {
                        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                            View target = viewGroup.getChildAt(i);
                            String path = current.path + "," + i;
                            if (target instanceof CheckBox && target.getVisibility() == View.VISIBLE) {
                                findEnd = true;
                            }

                            if (target instanceof ViewGroup) {
                                stack.push(new PathNode(nextLevel, target, path));
                            }

                            if (findEnd) {
                                stack.push(new PathNode(nextLevel, target, current.path + "," + i));
                                if (this.isPointInView(target, realX)) {
                                    findPath = true;
                                }
                                break;
                            }
                        }

                        // The first visible check box found is not under the touch point
                        if (findEnd && !findPath) {
                            return false;
                        }

                        // The check box pushed just before the break is on top of the stack, so
                        // this pop takes it back to read its path.
                        if (findEnd && !stack.isEmpty() && ((PathNode) stack.peek()).view instanceof CheckBox) {
                            current = (PathNode) stack.pop();
                            if (current.path != null && !current.path.isEmpty()) {
                                String[] split = current.path.split(",");
                                // The length check keeps the copy below within leveledPath's 20
                                // slots.
                                boolean splitValid = split != null && split.length <= this.leveledPath.length;
                                if (!splitValid) {
                                    if (findPath && this.leveledPathLength > 0) {
                                        return true;
                                    }
                                    return false;
                                }

                                this.leveledPathLength = split.length;
                                for (int i = 0; i < split.length; ++i) {
                                    try {
                                        this.leveledPath[i] = Integer.parseInt(split[i]);
                                    } catch (NumberFormatException e) {
                                        this.leveledPathLength = 0;
                                        Log.e("HwMultipleChoiceHelper", "parse string to int error, leveledPath[i] = " + split[i]);
                                        return false;
                                    }
                                }
                            }
                            return findPath && this.leveledPathLength > 0;
                        }
                    } else {
                        // Deeper than the recordable path length
                        return false;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Replays leveledPath from index 1, since index 0 stands for the row itself, descending one
     * child per recorded index. Returns null if a step reaches null or a view that is not a
     * ViewGroup. With [0, 1, 2] and length 3 it returns child 2 of child 1. With length 0 or 1 it
     * returns the row itself.
     */
    private View findBeginView(ViewGroup viewGroup, int leveledPathLength, int[] leveledPath) {
        View beginView = viewGroup;
        int index = 1;

        while (index < leveledPathLength && index < leveledPath.length) {
            if (beginView == null || !(beginView instanceof ViewGroup)) {
                return null;
            }
            beginView = ((ViewGroup) beginView).getChildAt(leveledPath[index]);
            index++;
        }
        return beginView;
    }

    /**
     * px is relative to the list, so it is shifted by the list's screen x before being compared
     * with the view's screen bounds, both edges exclusive. With the list at screen x 100 and px
     * 30, x is 130, which lies inside a view at 120 of width 40 (121 to 159).
     */
    public final boolean isPointInView(View view, int px) {
        int[] loc = new int[2];
        int[] recyclerViewLoc = new int[2];
        view.getLocationOnScreen(loc);
        recyclerView.getLocationOnScreen(recyclerViewLoc);
        int x = px + recyclerViewLoc[0];
        return x > loc[0] && x < loc[0] + view.getWidth();
    }

    /**
     * Resets both state maps and the count; pivotPosition, rangeEnd and pendingPositions are left
     * as they are.
     */
    public final void clearSelection() {
        if (this.checkedItems != null) {
            this.checkedItems.clear();
        }

        if (this.checkedIdStates != null) {
            this.checkedIdStates.clear();
        }

        this.checkedCount = 0;
    }

    public final void notifyCheckedChanged(boolean checked, ViewHolderAdapter adapter, int position) {
    }

    /**
     * In mode 3, checking an item with no ActionMode first tries to start one, but only if the
     * callback wraps another callback. Unlike performItemSelection, this method refreshes rows by
     * requesting a layout, and only when the state changed. It also notifies the callback only in
     * mode 3 with an ActionMode present.
     */
    public final void setItemChecked(int position, boolean checked) {
        BaseRecyclerView recyclerView = this.recyclerView;
        ViewHolderAdapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int mode = this.choiceMode;
        if (mode == 0) {
            return;
        }
        if (checked && mode == 3 && this.actionMode == null) {
            ActionModeCallback modeCallback = this.callback;
            if (modeCallback != null && modeCallback.wrappedCallback != null) {
                this.actionMode = recyclerView.startActionMode(this.callback);
            }
        }

        mode = this.choiceMode;
        if (mode == 2 || mode == 3) {
            this.pivotPosition = position;
            this.rangeEnd = -1;
            boolean oldState = this.checkedItems.get(position);
            this.checkedItems.put(position, checked);
            this.notifyCheckedChanged(checked, adapter, position);
            boolean changed = oldState != checked;
            if (changed) {
                if (checked) {
                    ++this.checkedCount;
                } else {
                    --this.checkedCount;
                }
            }

            if (this.choiceMode == 3) {
                ActionMode mode1 = this.actionMode;
                if (mode1 != null) {
                    this.callback.onItemCheckedStateChanged(mode1, position, adapter.getItemId(position), checked);
                }
            }

            if (changed) {
                recyclerView.requestLayout();
            }
        }
    }

    /**
     * In mode 3 with no ActionMode yet, starts one. If the platform returns one, it checks the
     * given position through the list's helper and plays haptic feedback. The return value says
     * only whether the mode is 3, not whether anything started.
     */
    public final boolean startSelection(int position) {
        if (this.choiceMode == 3) {
            if (this.actionMode == null) {
                ActionModeCallback modeCallback = this.callback;
                if (modeCallback != null) {
                    BaseRecyclerView recyclerView = this.recyclerView;
                    this.actionMode = recyclerView.startActionMode(modeCallback);
                    ActionMode mode = this.actionMode;
                    if (mode != null) {
                        MultipleChoiceHelper helper = recyclerView.multipleChoiceModeHelper;
                        if (helper == null) {
                            Log.e("HwRecyclerView", "mHwMultipleChoiceModeHelper: is null");
                        } else {
                            helper.setItemChecked(position, true);
                        }

                        recyclerView.performHapticFeedback(0);
                    }
                }
            }
        }
        return this.choiceMode == 3;
    }

    /**
     * Applies value to every position from the smaller to the larger of pivotPosition and
     * rangeEnd, inclusive. When clearing, the pivot itself is skipped. Each setItemChecked call
     * overwrites pivotPosition and rangeEnd, so both are saved first and restored at the end. With
     * pivot 5, end 2 and value false, only 2, 3 and 4 are unchecked.
     */
    public final void setRangeChecked(boolean value) {
        int[] range = new int[2];
        int pivot = this.pivotPosition;
        int end = this.rangeEnd;
        if (pivot <= end) {
            range[0] = pivot;
            range[1] = end;
        } else {
            range[0] = end;
            range[1] = pivot;
        }

        for (int position = range[0]; position <= range[1]; position++) {
            if (position != pivot || value) {
                MultipleChoiceHelper helper = this.recyclerView.multipleChoiceModeHelper;
                if (helper == null) {
                    Log.e("HwRecyclerView", "mHwMultipleChoiceModeHelper: is null");
                } else {
                    helper.setItemChecked(position, value);
                }
            }
        }

        this.pivotPosition = pivot;
        this.rangeEnd = end;
    }
}

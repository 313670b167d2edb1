/*
 * Converts mouse wheel motion events into whole-pixel scroll deltas and hands them to
 * scrollHandler. handleScrollEvent does the conversion and, after the first consumed scroll,
 * records the pointer position. dispatchMotionEvent forwards an event only while the pointer stays
 * exactly at that recorded position, and clears the record as soon as it moves. Because lastX and
 * lastY start at -1, the first scroll must go through handleScrollEvent directly before
 * dispatchMotionEvent will forward anything.
 */
package unnamed;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class MouseWheelScroller {
    public float horizontalScrollFactor = 0.0F;    //获取鼠标水平滚动因子
    public float verticalScrollFactor = 0.0F;    //获取鼠标垂直滚动因子
    public float scrollScale = 1.0F;    //滚动比例
    public ScrollHandler scrollHandler = null;    //滚动处理器
    /**
     * -1 in both coordinates is the sentinel for no recorded position.
     */
    public float lastX = -1.0F, lastY = -1.0F;    //上次鼠标位置

    public MouseWheelScroller(Context context)
    {
        // The factors convert one unit of wheel axis movement into pixels for this display.
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        horizontalScrollFactor = viewConfiguration.getScaledHorizontalScrollFactor();
        verticalScrollFactor = viewConfiguration.getScaledVerticalScrollFactor();
    }

    /**
     * 处理鼠标滚动消息的入口
     */
    public boolean dispatchMotionEvent(MotionEvent motionEvent)
    {
        if (scrollHandler == null) {
            return false;
        }
        // With no recorded position, nothing is forwarded until handleScrollEvent records one.
        if (Float.compare(lastX, -1.0F) == 0 && Float.compare(lastY, -1.0F) == 0) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Both tolerances are zero, so any movement ends the sequence; with lastX 100, an x of
        // 100.5 resets the record and returns false.
        float deviation = 0.0F;
        float deviationDis = 0.0F;
        //判断当前坐标位置与上一次坐标位置的差，如果大于设定值，则返回。
        if (lastX - deviation > x || x > lastX + deviation || lastY - deviationDis > y || y > lastY + deviationDis) {
            lastX = -1.0F;
            lastY = -1.0F;
            return false;
        }
        return handleScrollEvent(motionEvent);
    }

    /**
     * 处理鼠标滚动消息并将消息分发至对应的滚动处理器。
     */
    public boolean handleScrollEvent(MotionEvent motionEvent)
    {
        // Only scroll actions from pointer-class sources are converted; everything else returns
        // false.
        if (motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER)
            && motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {

            //声明变量并赋值为鼠标水平（AXIS_HSCROLL）滚动的值。（左右滑动。向右滚动时为正，向左滚动时为负）
            float horizontal = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL);
            float vertical = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
            // An event with no movement on either axis is not consumed.
            if (Float.compare(horizontal, 0.0F) == 0 && Float.compare(vertical, 0.0F) == 0) {
                return false;
            }

            if (scrollHandler != null) {
                //iWidth对应鼠标的左右滑动
                int iWidth = Math.round(horizontalScrollFactor * scrollScale * horizontal);
                //iHeight对应鼠标的上下滑动，垂直滚动值取反
                int iHeight = Math.round(verticalScrollFactor * scrollScale * -vertical);
                if (scrollHandler.handleScroll(iWidth, iHeight) == true) {
                    // Only the first consumed scroll records the position, so the anchor stays
                    // where scrolling began.
                    if (lastX < 0 || lastY < 0) {
                        //记录当前鼠标位置
                        lastX = motionEvent.getX();
                        lastY = motionEvent.getY();
                    }
                    // True only when the handler reports that it consumed the scroll.
                    return true;
                }
            }
        }
        return false;
    }
}

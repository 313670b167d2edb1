// Stand-in for androidx.appcompat.widget.Toolbar (AppCompat, served, but not under the names app
// code calls): the platform Toolbar plus the fields AppCompat's ToolbarWidgetWrapper
// (ToolbarDecorator) writes: content insets set from the action-bar style (applied at measure time)
// and the title/subtitle text appearances (applied whenever a title or subtitle is set). The
// platform Toolbar keeps its title views private, so mTitleTextView/mSubtitleTextView stay null.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.CompatTextView;
import unnamed.InsetsHelper;

public class Toolbar extends android.widget.Toolbar {
    public InsetsHelper mContentInsets;
    public CompatTextView mTitleTextView;
    public CompatTextView mSubtitleTextView;
    public int mTitleTextAppearance;
    public int mSubtitleTextAppearance;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (title != null && mTitleTextAppearance != 0) {
            setTitleTextAppearance(getContext(), mTitleTextAppearance);
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        if (subtitle != null && mSubtitleTextAppearance != 0) {
            setSubtitleTextAppearance(getContext(), mSubtitleTextAppearance);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentInsets != null) {
            setContentInsetsAbsolute(mContentInsets.left, mContentInsets.right);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Drives a Toolbar through action-bar style display options. The constructor reads the title,
 * subtitle, icons, logo, custom view, height, insets, text appearances, popup theme and navigation
 * description from styled attributes and pushes them onto the toolbar. The displayOptions bits
 * decide what is shown: 0x1 prefers the logo over the icon, 0x2 shows a logo or icon, 0x4 shows
 * the navigation icon and description, 0x8 shows the title and subtitle, and 0x10 shows the custom
 * view. setDisplayOptions reapplies only the parts whose bits changed, and updateLogo picks the
 * drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.hihonor.handoff.R;

public final class ToolbarDecorator implements ToolbarDecor {
    public Window.Callback windowCallback;
    public int displayOptions;
    public Drawable logo;
    /**
     * Used as the navigation icon whenever navigationIcon is null.
     */
    public Drawable defaultNavigationIcon;
    public Drawable navigationIcon;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence navigationDescription;
    public final Toolbar toolbar;
    /**
     * 0 means no description resource yet, so the constructor's comparison always installs the up
     * description the first time.
     */
    public int navigationDescriptionResId = 0;
    public View customView;
    public boolean titleSet;
    public Drawable icon;

    public ToolbarDecorator(Toolbar toolbar) {
        this.toolbar = toolbar;
        title = toolbar.getTitle();
        subtitle = toolbar.getSubtitle();
        titleSet = title != null;
        navigationIcon = toolbar.getNavigationIcon();
        // The numeric indices below select entries of this styled-attribute set, which is released
        // by recycle2 once every value has been read.
        AppProperty styledAttrs = AppProperty.obtain(toolbar.getContext(), null, StyleableAttrs.coordinatorLayoutAttrs, R.attr.actionBarStyle);
        defaultNavigationIcon = styledAttrs.getDrawable2(15);
        CharSequence text = styledAttrs.getText2(27);
        boolean isEmpty = TextUtils.isEmpty(text);
        CharSequence classCombinaition = null;

        if (!isEmpty) {
            titleSet = true;
            title = text;

            // displayOptions is still 0 at this point, so the title reaches the toolbar later,
            // when setDisplayOptions turns bit 0x8 on.
            if ((displayOptions & 8) != 0) {
                toolbar.setTitle(text);
            }
        }
        CharSequence subtitleText = styledAttrs.getText2(25);
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitle = subtitleText;
            if ((displayOptions & 8) != 0) {
                toolbar.setSubtitle(subtitleText);
            }
        }
        Drawable logoDrawable = styledAttrs.getDrawable2(20);
        if (logoDrawable != null) {
            logo = logoDrawable;
            updateLogo();
        }
        Drawable iconDrawable = styledAttrs.getDrawable2(17);
        if (iconDrawable != null) {
            icon = iconDrawable;
            updateLogo();
        }
        // The themed default is used only when the toolbar had no navigation icon of its own.
        if ((navigationIcon == null) && (defaultNavigationIcon != null)) {
            navigationIcon = defaultNavigationIcon;
            if ((displayOptions & 0x4) != 0){
                toolbar.setNavigationIcon(navigationIcon);
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
        // The change is measured against 0, so every bit set in the attribute triggers its update;
        // for example, 0xC applies the navigation icon and description as well as the title and
        // subtitle.
        setDisplayOptions(styledAttrs.getInt2(10, 0));
        int res = styledAttrs.getResourceId2(9, 0);
        if (res != 0) {
            // The view is inflated unattached, so it joins the toolbar only through addView while
            // bit 0x10 is on.
            View customViewTmp = LayoutInflater.from(toolbar.getContext()).inflate(res, toolbar, false);
            if ((customView != null) && ((displayOptions & 0x10) != 0)) {
                toolbar.removeView(customView);
            }

            customView = customViewTmp;
            if ((customView != null) && ((displayOptions & 0x10) != 0)) {
                toolbar.addView(customView);
            }
            // If 0x10 was already set, changeBits is 0 and the addView above attached the view;
            // otherwise, for example 0x8 to 0x18, setDisplayOptions adds it.
            setDisplayOptions(displayOptions | 0x10);
        }

        int dim = ((TypedArray) styledAttrs.version).getLayoutDimension(13, 0);
        // Only positive heights are applied, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and an absent
        // value all leave the layout params alone.
        if (dim > 0){
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = dim;
            toolbar.setLayoutParams(layoutParams);
        }

        int offsetLeft = styledAttrs.getDimensionPixelOffset2(7, -1);
        int offsetRight = styledAttrs.getDimensionPixelOffset2(3, -1);

        // -1 marks a missing offset; if only one side is given the other is clamped to 0, so left
        // 16 with right missing gives insets (16, 0).
        if ((offsetLeft >= 0) || (offsetRight >= 0)) {
            offsetLeft = Math.max(offsetLeft, 0);
            offsetRight = Math.max(offsetRight, 0);
            if (toolbar.mContentInsets == null) {
                toolbar.mContentInsets = new InsetsHelper();
            }

            InsetsHelper insets = toolbar.mContentInsets;
            insets.setInsets(offsetLeft, offsetRight);
        }
        int titleTextAppearance = styledAttrs.getResourceId2(28, 0);
        if (titleTextAppearance != 0) {
            Context toolbarContext = toolbar.getContext();
            toolbar.mTitleTextAppearance = titleTextAppearance;
            CompatTextView titleView = toolbar.mTitleTextView;
            // When the title view does not exist yet, only the resource id is stored on the
            // toolbar.
            if (titleView != null) {
                titleView.setTextAppearance(toolbarContext, titleTextAppearance);
            }
        }
        titleTextAppearance = styledAttrs.getResourceId2(26, 0);
        if (titleTextAppearance != 0) {
            Context toolbarContext = toolbar.getContext();
            toolbar.mSubtitleTextAppearance = titleTextAppearance;
            CompatTextView subtitleView = toolbar.mSubtitleTextView;
            if (subtitleView != null) {
                subtitleView.setTextAppearance(toolbarContext, titleTextAppearance);
            }
        }
        titleTextAppearance = styledAttrs.getResourceId2(22, 0);
        if (titleTextAppearance != 0) {
            toolbar.setPopupTheme(titleTextAppearance);
        }
        styledAttrs.recycle2();
        if (R.string.abc_action_bar_up_description != navigationDescriptionResId) {
            navigationDescriptionResId = R.string.abc_action_bar_up_description;
            // An existing description on the toolbar is kept, and the default is applied only when
            // it is empty.
            if (TextUtils.isEmpty(toolbar.getNavigationContentDescription())) {
                titleTextAppearance = navigationDescriptionResId;
                if (titleTextAppearance != 0) {
                    classCombinaition = toolbar.getContext().getString(titleTextAppearance);
                }
                navigationDescription = classCombinaition;
                if ((displayOptions & 0x4) != 0) {
                    // Empty text falls back to the resource id itself.
                    if (TextUtils.isEmpty(navigationDescription)) {
                        toolbar.setNavigationContentDescription(navigationDescriptionResId);
                    } else {
                        toolbar.setNavigationContentDescription(navigationDescription);
                    }
                }
            }
        }
        // The cached value is re-read so it matches whatever description the toolbar ended up
        // with.
        navigationDescription = toolbar.getNavigationContentDescription();
        toolbar.setNavigationOnClickListener(new FirstGuideClickListener(this));
    }

    public final void setDisplayOptions(int pDisplayOptions) {
        // Only differing bits are acted on: going from 0x4 to 0xC yields changeBits 0x8, so only
        // the title and subtitle are touched.
        int changeBits = displayOptions ^ pDisplayOptions;
        displayOptions = pDisplayOptions;

        if (changeBits != 0) {
            Toolbar target = toolbar;
            if ((changeBits & 0x4) != 0) {
                // The description is applied only when 0x4 turns on, while the icon is set or
                // cleared on every 0x4 change.
                if ((pDisplayOptions & 0x4) != 0) {
                    if ((pDisplayOptions & 0x4) != 0) {
                        if (TextUtils.isEmpty(navigationDescription)) {
                            target.setNavigationContentDescription(navigationDescriptionResId);
                        } else {
                            target.setNavigationContentDescription(navigationDescription);
                        }
                    }
                }

                if ((displayOptions & 0x4) != 0) {
                    Drawable navIcon = navigationIcon;
                    if (navIcon == null) {
                        navIcon = defaultNavigationIcon;
                    }
                    target.setNavigationIcon(navIcon);
                } else {
                    target.setNavigationIcon(null);
                }
            }

            // A change to either logo bit, 0x1 or 0x2, recomputes the drawable.
            if ((changeBits & 0x3) != 0) {
                updateLogo();
            }

            if ((changeBits & 0x8) != 0) {
                if ((pDisplayOptions & 0x8) != 0){
                    // The cached title and subtitle are restored, because turning 0x8 off cleared
                    // them on the toolbar.
                    target.setTitle(title);
                    target.setSubtitle(subtitle);
                } else {
                    target.setTitle(null);
                    target.setSubtitle(null);
                }
            }
            if ((changeBits & 0x10) != 0) {
                View view = customView;
                // Without a custom view the bit change is only recorded.
                if (view != null) {
                    if ((pDisplayOptions & 0x10) != 0) {
                        target.addView(view);
                    } else {
                        target.removeView(view);
                    }
                }
            }
        }
    }

    /**
     * With 0x2 off the logo is cleared. With 0x2 and 0x1 on the logo is used, falling back to the
     * icon. With 0x2 alone the icon is used, so options 0x3 and a null logo show the icon.
     */
    public final void updateLogo() {
        Drawable logoDrawable = null;
        if ((displayOptions & 0x2) != 0) {
            if ((displayOptions & 0x1) != 0) {
                logoDrawable = logo;
                if (logoDrawable == null) {
                    logoDrawable = icon;
                }
            } else {
                logoDrawable = icon;
            }
        }
        toolbar.setLogo(logoDrawable);
    }
}

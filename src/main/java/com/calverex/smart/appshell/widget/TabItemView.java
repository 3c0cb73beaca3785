/*
 * A tab-bar item view that inflates a layout holding an icon, a title and a red-dot badge, then
 * drives them through the ITabItemUi setters. Icon drawables and icon tints can be given as
 * normal/selected pairs: those setters store the pair, raise a flag, and apply the member that
 * matches the current selected state. Later, setSelected swaps the icon's drawable and tint from
 * the stored pairs, but only when the matching flag is up. Title colour instead goes through a
 * ColorStateList, so the TextView follows the selected state on its own.
 */
package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.R;

public class TabItemView extends FrameLayout implements ITabItemUi {

    /**
     * Looked up by id after inflation, so any of these may be null if the inflated layout lacks
     * that id, which is why every setter checks before use.
     */
    protected ImageView iconView;
    protected TextView titleView;
    protected View redPointView;

    /**
     * Set by the two-colour icon setter; while true, setSelected re-applies normalColor or
     * selectedColor as the icon's colour filter.
     */
    protected boolean splitColorSet =  false;
    protected int normalColor;
    protected int selectedColor;
    /**
     * Set by the paired drawable setters; while true, setSelected swaps between normalDrawable and
     * selectedDrawable. The single-drawable setters do not clear it, so a later setSelected brings
     * the stored pair back.
     */
    protected boolean splitDrawableSet = false;
    protected Drawable normalDrawable;
    protected Drawable selectedDrawable;

    public TabItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called from every constructor, so the child views exist before any setter runs. A subclass
     * changes the inflated layout by overriding getLayoutId, and that layout must still use the
     * icon, title and red_point ids for the lookups to find anything.
     */
    protected void init(Context context) {

        View.inflate(context, getLayoutId(), this);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        redPointView = findViewById(R.id.red_point);
    }

    protected int getLayoutId() {
        return R.layout.thing_tab_item_mixed;
    }

    @Override
    public void setContext(Context context) {
        // do nothing
    }

    @Override
    public void setIconImageResource(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置图标的 Drawable，根据 Selected 经自动切换
     */
    @Override
    public void setIconDrawable(Drawable drawable, Drawable selectedDrawable) {
        this.normalDrawable = drawable;
        this.selectedDrawable = selectedDrawable;
        if (iconView != null) {
            iconView.setImageDrawable(isSelected() ? this.selectedDrawable : this.normalDrawable);
        }
        splitDrawableSet = true;
    }

    @Override
    public void setIconDrawable(@DrawableRes int drawableId, @DrawableRes int selectedDrawableId) {
        // Resolved through AppCompatResources so vector drawables load on older platform versions;
        // the drawable matching isSelected() is shown at once.
        this.normalDrawable = AppCompatResources.getDrawable(getContext(), drawableId);
        this.selectedDrawable = AppCompatResources.getDrawable(getContext(), selectedDrawableId);
        if (iconView != null) {
            iconView.setImageDrawable(isSelected() ? this.selectedDrawable : this.normalDrawable);
        }
        splitDrawableSet = true;
    }

    @Override
    public void setIconColorFilter(int drawableColor, int selectedDrawableColor) {
        this.normalColor = drawableColor;
        this.selectedColor = selectedDrawableColor;
        if (iconView != null) {
            iconView.setColorFilter(isSelected() ? selectedColor : normalColor);
        }
        splitColorSet = true;
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    @Override
    public void setTitleColor(int normalColor, int selectedColor) {
        if (titleView == null) {
            return;
        }
        // A ColorStateList picks the first state set that matches. An unselected view matches
        // {-state_selected} and gets normalColor, and a selected one matches {state_selected} and
        // gets selectedColor, so the title needs no handling in setSelected.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
        };
        int[] colors = new int[]{
              normalColor,
              selectedColor
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);

        titleView.setTextColor(colorStateList);
    }

    @Override
    public void setTitleColor(ColorStateList color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public View getRedPointView() {
        return redPointView;
    }

    @Override
    public void setRedPointViewVisible(boolean visible) {
        if (redPointView != null) {
            // GONE rather than INVISIBLE, so a hidden dot takes no space in the layout.
            redPointView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call updates the selected state of this view and of its children, which
        // drives the title's ColorStateList; the icon pairs are applied by hand below.
        super.setSelected(selected);
        if (iconView == null) {
            return;
        }
        if (splitDrawableSet) {
            iconView.setImageDrawable(selected ? selectedDrawable : normalDrawable);
        }
        if (splitColorSet) {
            iconView.setColorFilter(selected ? selectedColor : normalColor);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }
}

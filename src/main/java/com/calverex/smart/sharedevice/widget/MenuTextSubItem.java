/*
 * A menu row with a title on the left and a secondary text on the right, drawn with a theme-tinted
 * arrow icon. The row inflates its layout into itself in each constructor and keeps the two text
 * views. The setters change text and visibility. The visibility of the secondary text also acts as
 * the row's enabled state: clicks reach the caller's listener only while that text is visible.
 */
package com.calverex.smart.sharedevice.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.sharedevice.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

public class MenuTextSubItem extends RelativeLayout {
    private TextView mTvMenuTitle,mTvMenSubMore;

    public MenuTextSubItem(Context context) {
        super(context);
        initView(context);
    }

    public MenuTextSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuTextSubItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // Passing this as the root attaches the inflated children directly to this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item_text_sub_clicked,this);
        mTvMenuTitle = view.findViewById(R.id.tv_menu_title);
        mTvMenSubMore = view.findViewById(R.id.tv_sub_menu_more);

        // Only the third slot holds the "more" arrow; the other slots are empty.
        Drawable[] td = {
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.baselist_text_more),
                null
        };
        // The arrow is tinted with the theme's B6 N6 colour, so it follows the theme.
        TextViewDrawableShader.setDrawable(mTvMenSubMore,td, ColorStateList.valueOf(ThingTheme.INSTANCE.B6().getN6()));
    }

    public void setMenuTitle(String title) {
        if (mTvMenuTitle == null) {
            return;
        }

        // Null or empty titles both clear the text.
        if (TextUtils.isEmpty(title)) {
            mTvMenuTitle.setText("");
        } else {
            mTvMenuTitle.setText(title);
        }
    }

    public void setMenuSub(String subTitle) {
        if (mTvMenSubMore == null) {
            return;
        }

        // Setting a subtitle also makes it visible again, so after an earlier hide the row becomes
        // clickable again.
        mTvMenSubMore.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(subTitle)) {
            mTvMenSubMore.setText("");
        }else {
            mTvMenSubMore.setText(subTitle);
        }
    }

    public void setMenuItemMoreButtonStatus(boolean isShow) {
        if (mTvMenSubMore == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the text's space in the layout, so the title does not
        // shift.
        mTvMenSubMore.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setMenuItemClickListener(final OnClickListener onClickListener) {
        // The caller's listener is wrapped, and a click is forwarded only while the secondary text
        // is visible.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否可点击
                if(mTvMenSubMore.getVisibility() == VISIBLE)
                    onClickListener.onClick(v);

            }
        });

    }
}

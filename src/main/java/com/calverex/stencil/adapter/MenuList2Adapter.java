/*
 * Shows a list of MenuBean rows, each with a title and then either a subtitle with an optional
 * arrow or a switch, chosen by the bean's switch mode. setData replaces the whole list and
 * refreshes it. onBindViewHolder binds each row through ViewHolder.update and sets a row click
 * that goes to one of two listeners. Every holder shares onCheckedChangeListener, which reads the
 * MenuBean stored as the switch's tag and forwards it to mOnSwitchCheckedListener. The subtitle
 * padding and the default subtitle color are static fields set by each constructor call and read
 * by every holder.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {
    private static final String TAG = "MenuList2Adapter";
    /**
     * These fields are static, so the values from the most recently constructed adapter apply to
     * the holders of all instances.
     */
    private static int mSubTitleColor;
    private static int padding;

    private Context mContext;
    private List<MenuBean> mMenuBeans;
    private OnItemClickListener mOnItemClickListener;
    private OnItem2ClickListener onItem2ClickListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    public MenuList2Adapter(Context context) {
        mContext = context;
        // 6 dp converted to pixels; used as the gap between the subtitle text and its arrow.
        padding = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(context, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Set once per holder. The listener finds the current row through the switch's tag, so
        // rebinding needs no new listener.
        viewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        holder.update(menuBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one listener fires: the IMenuBean listener if it is set, otherwise the
                // MenuBean one.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(data);
                } else if (null != onItem2ClickListener) {
                    onItem2ClickListener.onItemClick(menuBean);
                }
                // Logs the row's content description, which update sets from the bean.
                LogUtil.i(TAG, "AutoTest：" + holder.itemView.getContentDescription());
            }
        });
    }

    private void bindSubTitleView(IMenuBean menuBean, ViewHolder holder) {
        TextView subTitleTv = holder.subTitleView;
        String title = menuBean.getSubTitle();
        if (!TextUtils.isEmpty(title)) {
            ViewUtils.setViewVisible(subTitleTv);
            subTitleTv.setText(title);
        } else if (!menuBean.isClick()) {
            ViewUtils.setViewGone(subTitleTv);
        }
        if (menuBean.isClick()) {
            ViewUtils.setViewVisible(subTitleTv);
            if (TextUtils.isEmpty(title)) {
                subTitleTv.setCompoundDrawablePadding(0);
            } else {
                subTitleTv.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTitleTv, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitleTv);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton sSb;
        private final TextView mSbText;
        private final View mView;
        private final Drawable mSbTrack;


        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.fl_item);
            titleView = itemView.findViewById(R.id.menu_list_title);
            subTitleView = itemView.findViewById(R.id.menu_list_sub_title);
            sSb = itemView.findViewById(R.id.sb_subtitle);
            mSbText = itemView.findViewById(R.id.sb_subtitle_text);
            // Keeps the switch's original track so the interactive branch of update can restore it
            // after the forced-on branch replaced it with a gray drawable.
            mSbTrack = sSb.getTrackDrawable();
        }

        public void update(MenuBean menuBean) {
            final IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());
            // A title size of 0 selects the default size; any other size is applied as pixels.
            if (menuBean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }

            // A title color of 0 selects the default; any other value is passed to ThingTheme in
            // the same way as the default color resource.
            if (menuBean.getTitleColor() != 0) {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), menuBean.getTitleColor()));
            } else {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), R.color.thing_theme_color_b6_n1));
            }

            // The shared checked listener reports this tag. Mode 0 clears it, because the switch
            // is hidden there.
            sSb.setTag(menuBean);
            // Mode 0 shows the subtitle and hides the switch and its text.
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else if (menuBean.getSwitchMode() == 17) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                // 不可点击，固定为打开状态
                if (!sSb.isChecked()) {
                    sSb.setCheckedImmediatelyNoEvent(true);
                }

                sSb.setBackDrawableRes(R.drawable.switch_checked_gray_true);
                sSb.setThumbColor(ColorStateList.valueOf(ThingTheme.INSTANCE.M3().getN6()));

                // The switch is dimmed to 0.2 only when the theme's B6 color is not light.
                boolean isLightColor = ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB6());
                if (!isLightColor) {
                    sSb.setAlpha(0.2f);
                }
                sSb.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            } else if (menuBean.getSwitchMode() == 18) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                // 不可点击，固定为关闭状态
                if (sSb.isChecked()) {
                    sSb.setCheckedImmediatelyNoEvent(false);
                }
                sSb.setAlpha(0.5f);
                sSb.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            } else {
                // Any other mode gives an interactive switch that is checked only when the mode is
                // 1, so mode 2 shows it off. Clickable, alpha and track are reset because the
                // holder may have been bound in a locked mode before.
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                sSb.setClickable(true);
                sSb.setAlpha(1f);
                sSb.setBackDrawable(mSbTrack);
                if (sSb.isChecked() != (menuBean.getSwitchMode() == 1)) {
                    sSb.setCheckedImmediatelyNoEvent(menuBean.getSwitchMode() == 1);
                }
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            }
            //autoTest
            mView.setContentDescription(menuBean.getItemContentDesc());
            // Each of the three views gets its own description from the bean.
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());

        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
            sSb.setOnCheckedChangeListener(onCheckedListener);
        }

        private void bindSubTitleView(IMenuBean menuBean, ViewHolder holder) {
            TextView subTitleTv = holder.subTitleView;
            String title = menuBean.getSubTitle();
            if (!TextUtils.isEmpty(title)) {
                ViewUtils.setViewVisible(subTitleTv);
                subTitleTv.setText(title);

                // -1 selects the shared default mSubTitleColor; any other value is applied as a
                // color int.
                if (menuBean.getSubTitleColor() != -1) {
                    subTitleTv.setTextColor(menuBean.getSubTitleColor());
                } else {
                    subTitleTv.setTextColor(mSubTitleColor);
                }

            } else {
                ViewUtils.setViewGone(subTitleTv);
                // Clearing the text stops an old subtitle from showing when isClick makes the view
                // visible again below.
                subTitleTv.setText("");
            }
            if (menuBean.isClick()) {
                ViewUtils.setViewVisible(subTitleTv);
                if (TextUtils.isEmpty(title)) {
                    // With no text there is nothing to separate, so the arrow gets no padding.
                    subTitleTv.setCompoundDrawablePadding(0);
                } else {
                    subTitleTv.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTitleTv, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitleTv);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null != mOnSwitchCheckedListener) {
                // Reports the bean from the switch's tag, which is null for rows bound in mode 0.
                // Nothing happens if mOnSwitchCheckedListener is not set.
                mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
            }
        }
    };

    public void setData(List<MenuBean> data) {
        // A null list empties the adapter. The items are copied into the adapter's own list, so
        // later changes to the data list itself don't reach it.
        mMenuBeans.clear();
        if (data != null) {
            mMenuBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the bean's inner IMenuBean data.
         */
        void onItemClick(IMenuBean menuBean);
    }

    public interface OnItem2ClickListener {
        /**
         * Receives the whole MenuBean; it is called only when no OnItemClickListener is set.
         */
        void onItemClick(MenuBean menuBean);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean menuBean, boolean isChecked);
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener onSwitchCheckedListener) {
        this.mOnSwitchCheckedListener = onSwitchCheckedListener;
    }

}

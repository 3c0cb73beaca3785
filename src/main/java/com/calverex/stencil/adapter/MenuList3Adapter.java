/*
 * Binds a list of MenuBean rows into a RecyclerView. Each row shows an optional icon, a title with
 * an optional description, and either a subtitle or a switch chosen by the bean's switch mode. The
 * adapter inflates one layout per row and hands binding to ViewHolder.update. That code reads the
 * static padding and subtitle color written by the adapter's constructor, so an adapter must be
 * built before any holder binds. A row tap reaches at most one of two click listeners. Switch
 * toggles go through one shared listener that reads the bound MenuBean back from the switch's tag.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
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

/**
 * @Description:多条目适配器
 */

public class MenuList3Adapter extends RecyclerView.Adapter<MenuList3Adapter.ViewHolder> {

    private Context mContext;
    private List<MenuBean> mMenuBeans;
    private OnItemClickListener mOnItemClickListener;
    private OnItem2ClickListener onItem2ClickListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;
    /**
     * Static, so every adapter instance and every ViewHolder share the value last written by any
     * constructor; the static nested ViewHolder can reach only these static fields.
     */
    private static int mSubTitleColor;
    /**
     * Six dp converted to pixels against the application context; used as the gap between subtitle
     * text and its right arrow.
     */
    private static int padding;

    private static final String TAG = "MenuList2Adapter";

    /**
     * One instance is attached to every holder's switch. It finds the row through the switch's
     * tag, which update sets to the bound MenuBean, or to null in switch mode 0, so onChecked can
     * be handed null.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener
            = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) compoundButton.getTag(), b);
            }
        }

    };

    /**
     * Starts with an empty list; setData fills it.
     */
    public MenuList3Adapter(Context context) {
        mContext = context;
        padding = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 6);
        mSubTitleColor = ResourceUtils.getColor(context, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_menu_item_view3, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Attached once when the holder is created rather than on each bind, so rebinding a
        // recycled holder does not stack listeners.
        holder.setOnSwitchCheckedListener(onCheckedChangeListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // menuBean and data are captured per bind, so a tap on a recycled row reports the bean
        // most recently bound to that holder.
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();

        holder.update(menuBean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnItemClickListener takes precedence when both are set; the second listener
                // runs only when the first is null, and receives the whole MenuBean instead of its
                // data.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                } else if (onItem2ClickListener != null) {
                    onItem2ClickListener.onItemClick(menuBean);
                }
                // Logged on every tap, whether or not any listener is set.
                LogUtil.i(TAG, "AutoTest：" + holder.itemView.getContentDescription());
            }
        });

    }

    private void bindSubTitleView(IMenuBean data, ViewHolder holder) {
        TextView subTitleView = holder.subTitleView;
        String subTitle = data.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(subTitleView);
            subTitleView.setText(subTitle);
        } else if (!data.isClick()) {
            ViewUtils.setViewGone(subTitleView);
        }
        if (data.isClick()) {
            ViewUtils.setViewVisible(subTitleView);
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setCompoundDrawablePadding(0);
            } else {
                subTitleView.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitleView);
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen; null leaves the adapter empty. The whole list is refreshed every time.
     */
    public void setData(List<MenuBean> menuBeen) {
        mMenuBeans.clear();
        if (menuBeen != null) {
            mMenuBeans.addAll(menuBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public MenuBean getItem(int item) {

        return mMenuBeans.get(item);
    }

    @Override
    public int getItemCount() {

        return mMenuBeans.size();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener onSwitchCheckedListener) {
        mOnSwitchCheckedListener = onSwitchCheckedListener;
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data);
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean data);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean data, boolean isChecked);
    }

    /**
     * Holds a row's child views and rewrites all of them on each update, because RecyclerView
     * reuses holders across positions.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View mView;
        private final TextView titleView;
        private final TextView titleDescView;
        private final TextView subTitleView;
        private final SwitchButton sSb;
        private final TextView mSbText;
        private final SimpleDraweeView simpleDraweeView;
        private final Drawable mSbTrack;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.fl_item);
            titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
            titleDescView = (TextView) itemView.findViewById(R.id.menu_list_title_desc);
            subTitleView = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
            sSb = (SwitchButton) itemView.findViewById(R.id.sb_subtitle);
            mSbText = (TextView) itemView.findViewById(R.id.sb_subtitle_text);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_menu_list_item_image);
            // The switch's original track drawable, kept so the interactive branch can restore it
            // after the fixed-on branch set a different back drawable on this reused switch.
            mSbTrack = sSb.getTrackDrawable();
        }

        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            // The icon shows only when the icon string is non-empty and the resource id is
            // nonzero. An http or https string loads from the URL; any other string uses the
            // resource id. Example: icon "local" with id 0 hides the image, while "local" with a
            // nonzero id shows that resource.
            if(TextUtils.isEmpty(menuBean.getIcon())|| menuBean.getIconResId() == 0){
                simpleDraweeView.setVisibility(View.GONE);
            }else{
                simpleDraweeView.setVisibility(View.VISIBLE);
                if (menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                    simpleDraweeView.setImageURI(Uri.parse(menuBean.getIcon()));
                } else {
                    simpleDraweeView.setImageResource(menuBean.getIconResId());
                }
            }

            titleView.setText(data.getTitle());
            // A nonzero title size is applied in pixels, not sp. Zero falls back to the ts_16
            // dimension, which getDimension already returns in pixels.
            if(menuBean.getTitleSize() != 0){
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuBean.getTitleSize());
            }else{
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }
            // getTitleColor holds a color resource id resolved through the theme; zero selects the
            // theme's b6_n1 color.
            if(menuBean.getTitleColor()!=0){
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(),menuBean.getTitleColor()));
            }else{
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(),R.color.thing_theme_color_b6_n1));
            }
            String titleDescStr = data.getTitleDesc();
            titleDescView.setText(titleDescStr);
            // Text is set before the visibility check, so an empty description also clears text
            // left from an earlier row.
            if (TextUtils.isEmpty(titleDescStr)) {
                titleDescView.setVisibility(View.GONE);
            } else {
                titleDescView.setVisibility(View.VISIBLE);
            }

            // The tag is the MenuBean itself, which the adapter's shared checked-change listener
            // casts back.
            sSb.setTag(menuBean);
            // switch modes: 0 none, 17 fixed on, 18 fixed off, 1 on, otherwise off
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                // Cleared in mode 0, so the hidden switch carries no bean.
                sSb.setTag(null);
                bindSubTitleView(data, this);
            }else if (menuBean.getSwitchMode() == 17) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                // State is written only when it differs from on.
                if(!sSb.isChecked()){
                    sSb.setCheckedImmediatelyNoEvent(true);
                }
                sSb.setBackDrawableRes(R.drawable.switch_checked_gray_true);
                sSb.setThumbColor(ColorStateList.valueOf(ThingTheme.INSTANCE.M3().getN6()));
                // The faded alpha is applied only when the theme's B6 color is not light.
                if(!ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB6())) {
                    sSb.setAlpha(0.2f);
                }
                // Fixed rows are made non-clickable so the user cannot toggle them.
                sSb.setClickable(false);
                if(!TextUtils.isEmpty(menuBean.getSwitchSubTitle())){
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            } else if (menuBean.getSwitchMode() == 18) {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                if (sSb.isChecked()) {
                    sSb.setCheckedImmediatelyNoEvent(false);
                }
                // Fixed off uses half alpha and is non-clickable, with the state forced to
                // unchecked.
                sSb.setAlpha(0.5f);
                sSb.setClickable(false);
                if(!TextUtils.isEmpty(menuBean.getSwitchSubTitle())){
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setTag(menuBean);
                // Resets the alpha, clickability and track drawable that the fixed modes may have
                // changed on this reused holder.
                sSb.setAlpha(1f);
                sSb.setClickable(true);
                sSb.setBackDrawable(mSbTrack);
                // Mode 1 means on and any other value reaching here means off. State is written
                // only when it differs; for example, mode 2 on a checked switch makes it
                // unchecked.
                if (sSb.isChecked() != (menuBean.getSwitchMode() == 1)) {
                    sSb.setCheckedImmediatelyNoEvent(menuBean.getSwitchMode() == 1);
                }
                if(!TextUtils.isEmpty(menuBean.getSwitchSubTitle())){
                    mSbText.setVisibility(View.VISIBLE);
                    mSbText.setText(menuBean.getSwitchSubTitle());
                } else {
                    mSbText.setVisibility(View.GONE);
                }
            }

            // Content descriptions are set after the mode branches, for every mode.
            mView.setContentDescription(menuBean.getItemContentDesc());

            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());

            sSb.setContentDescription(menuBean.getSwitchBtnContentDesc());

        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onSwitchCheckedListener) {
            sSb.setOnCheckedChangeListener(onSwitchCheckedListener);
        }

        /**
         * Non-empty subtitle text gets the item's color, where -1 selects the shared
         * mSubTitleColor; empty text hides and clears the view. A clickable item then forces the
         * view visible with a right arrow, padded only when there is text, so an empty clickable
         * subtitle shows just the arrow with no gap. A non-clickable item loses its drawables.
         */
        private void bindSubTitleView(IMenuBean data, ViewHolder holder) {
            TextView subTitleView = holder.subTitleView;
            String subTitle = data.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(subTitleView);
                subTitleView.setText(subTitle);
                if (data.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(data.getSubTitleColor());
                } else {
                    subTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                ViewUtils.setViewGone(subTitleView);
                // Cleared so a reused view does not keep an earlier row's text.
                subTitleView.setText("");
            }
            if (data.isClick()) {
                ViewUtils.setViewVisible(subTitleView);
                if (TextUtils.isEmpty(subTitle)) {
                    subTitleView.setCompoundDrawablePadding(0);
                } else {
                    subTitleView.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitleView);
            }
        }
    }

}

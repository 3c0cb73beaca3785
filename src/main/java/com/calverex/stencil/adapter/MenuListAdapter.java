/*
 * Supplies rows for an AdapterView from a list of MenuBean. getView builds each row from one
 * layout holding divider pieces, a menu row with a title, icon and red dot, and either a subtitle
 * or a switch. getView first hides every section of the possibly recycled row, then shows only
 * what the bean calls for. Child views come from ViewHolder.get, which caches them in a
 * SparseArray stored as the row view's tag. The isDividerOpen flag is read and changed inside
 * getView, so its value carries from one call to the next and depends on the order in which rows
 * are built.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 列表页面Adapter
 */
public class MenuListAdapter extends BaseAdapter {
    private List<MenuBean> menuBeans = new ArrayList<MenuBean>();

    private final LayoutInflater mInflater;
    private final Context mContext;

    /**
     * Flipped by divider rows and set by other rows during getView, so it is state shared across
     * calls, not per row.
     */
    private boolean isDividerOpen = false;
    private boolean firstDividerShow = true;
    /**
     * -1 means no override. Opaque white is also the int -1 (0xFFFFFFFF), so it cannot be chosen
     * as an override.
     */
    private int mTitleColor = -1;
    private static final String TAG = "MenuListAdapter";

    /**
     * 增加SwitchBox列表的Item，默认的Listener为null
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setDividerOpen(boolean open) {
        isDividerOpen = open;
    }

    /**
     * Read only when the divider flag is true while position 0 is being built.
     */
    public void setFirstDividerShow(boolean show) {
        firstDividerShow = show;
    }

    public MenuListAdapter(Context context) {
        this(context, null);
    }

    /**
     * The given list is kept as is, not copied, so caller and adapter share it; null gives an
     * empty list.
     */
    public MenuListAdapter(Context context, ArrayList<MenuBean> menuBeanLists) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuBeans = menuBeanLists != null ? menuBeanLists : new ArrayList<MenuBean>();
        isDividerOpen = false;
    }

    /**
     * The same-instance check is needed because clear() would empty the source before addAll read
     * it. A null list throws NullPointerException from addAll. notifyDataSetChanged is not called
     * here, so the caller must call it to refresh the view.
     */
    public void setData(List<MenuBean> menuBeanLists) {
        if (menuBeanLists != this.menuBeans) {
            this.menuBeans.clear();
            this.menuBeans.addAll(menuBeanLists);
        }
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    /**
     * Ids equal positions, so they change whenever items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed convertView is reused, which is why every section is reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.menu_list_item, parent, false);
        }

        View dividerLayout = ViewHolder.get(convertView, R.id.menu_list_divider_layout);
        View dividerStart = ViewHolder.get(convertView, R.id.menu_list_divider_start);
        View dividerMid = ViewHolder.get(convertView, R.id.menu_list_divider_mid);
        View dividerEnd = ViewHolder.get(convertView, R.id.menu_list_divider_end);
        View menuLayout = ViewHolder.get(convertView, R.id.menu_list_layout);
        TextView title = ViewHolder.get(convertView, R.id.menu_list_title);
        TextView subTitle = ViewHolder.get(convertView, R.id.menu_list_sub_title);
        SimpleDraweeView simpleDraweeView = ViewHolder.get(convertView,R.id.iv_menu_list_item_image);
        SwitchButton switchButton = ViewHolder.get(convertView, R.id.sb_subtitle);

        // Every section starts hidden because a recycled row keeps whatever the previous bean
        // showed.
        dividerStart.setVisibility(View.GONE);
        dividerMid.setVisibility(View.GONE);
        dividerEnd.setVisibility(View.GONE);
        dividerLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        simpleDraweeView.setVisibility(View.GONE);
        switchButton.setVisibility(View.GONE);

        ImageView ivRedDot = ViewHolder.get(convertView, R.id.iv_red_dot);

        MenuBean menuBean = getItem(position);
        ivRedDot.setVisibility(menuBean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        menuLayout.setContentDescription(menuBean.getItemContentDesc());

        subTitle.setContentDescription(menuBean.getSubTitleContentDesc());

        switchButton.setContentDescription(menuBean.getSwitchBtnContentDesc());

        // A divider row shows the divider layout, plus its end piece when the flag was already
        // true, then flips the flag. Example: with the flag false, a divider shows no end piece
        // and sets the flag true; the next divider shows the end piece and sets it false.
        if (menuBean.isDivider()) {
            dividerLayout.setVisibility(View.VISIBLE);
            if (isDividerOpen) {
                dividerEnd.setVisibility(View.VISIBLE);
            }
            isDividerOpen = !isDividerOpen;
        } else {
            // For a non-divider row, a false flag becomes true. A true flag is kept at position 0
            // when firstDividerShow is set; at other positions the divider pieces stay hidden and
            // the flag is unchanged.
            if (isDividerOpen) {
                if (firstDividerShow && position == 0) {
                    isDividerOpen = true;
                    L.d(TAG, "isDividerOpen " + position);
                    dividerStart.setVisibility(View.GONE);
                } else {
                    dividerMid.setVisibility(View.GONE);
                    if (position == getCount() - 1) {
                        dividerLayout.setVisibility(View.GONE);
                        dividerEnd.setVisibility(View.GONE);
                    } else {
                        dividerLayout.setVisibility(View.GONE);
                        dividerEnd.setVisibility(View.GONE);
                    }
                }
            } else {
                isDividerOpen = true;
                L.d(TAG, "isDividerOpen " + position);
                dividerStart.setVisibility(View.GONE);
            }
            // Image-menu rows show only the divider start piece, leave the menu row hidden, and
            // reset the flag to false.
            if (menuBean.getData() != null && !TextUtils.isEmpty(menuBean.getData().getImageMenu())) {
                dividerStart.setVisibility(View.VISIBLE);
                dividerMid.setVisibility(View.GONE);
                isDividerOpen = false;
            } else {
                menuLayout.setVisibility(View.VISIBLE);

                title.setText(menuBean.getTitle());
                if(menuBean.getTitleSize() != 0){
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuBean.getTitleSize());
                }else{
                      title.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
                }

                // A color resource id is used first; otherwise the list_primary_color attribute is
                // read from the application theme, with black as the default. A mTitleColor other
                // than -1 then overrides either one.
                if(menuBean.getTitleColor() != 0){
                    title.setTextColor(ContextCompat.getColor(MicroContext.getApplication(),menuBean.getTitleColor()));
                }else{
                    int[] attrs = new int[] { R.attr.list_primary_color};
                    TypedArray ta = MicroContext.getApplication().obtainStyledAttributes(attrs);
                    int accentColor = ta.getColor(0, Color.BLACK);
                    // The TypedArray is recycled right after its one color is read.
                    ta.recycle();
                    title.setTextColor(accentColor);
                }
                if(mTitleColor != -1){
                    title.setTextColor(mTitleColor);
                }
                // The icon shows only when both the icon string and the resource id are set. A URL
                // icon clears the background; a resource icon is set as both image and background.
                if(TextUtils.isEmpty(menuBean.getIcon())|| menuBean.getIconResId() == 0){
                    simpleDraweeView.setVisibility(View.GONE);
                }else{
                    simpleDraweeView.setVisibility(View.VISIBLE);
                    if (menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                        simpleDraweeView.setBackgroundResource(0);
                        simpleDraweeView.setImageURI(Uri.parse(menuBean.getIcon()));
                    } else {
                        simpleDraweeView.setImageResource(menuBean.getIconResId());
                        simpleDraweeView.setBackgroundResource(menuBean.getIconResId());
                    }
                }

                // switch modes: 0 none, 17 fixed on, 18 fixed off, 1 on, otherwise off
                if (menuBean.getSwitchMode() == 0) {
                    subtitleShowOperate(subTitle, menuBean);
                }else if (menuBean.getSwitchMode() == 17) {
                    subTitle.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                    // Here the tag is the bean's tag string, not the bean. The listener is
                    // assigned after setChecked, so binding does not report a change.
                    switchButton.setTag(menuBean.getTag());
                    switchButton.setOnCheckedChangeListener(null);
                    switchButton.setChecked(true);
                    switchButton.setOnCheckedChangeListener(mSwitchListener);
                    switchButton.setClickable(false);
                    switchButton.setAlpha(0.2f);
                } else if (menuBean.getSwitchMode() == 18) {
                    subTitle.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setTag(menuBean.getTag());
                    switchButton.setOnCheckedChangeListener(null);
                    switchButton.setChecked(false);
                    switchButton.setOnCheckedChangeListener(mSwitchListener);
                    switchButton.setClickable(false);
                    switchButton.setAlpha(0.2f);
                } else {
                    // Checked only for mode 1; this is the only branch where the switch is
                    // clickable and fully opaque.
                    subTitle.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setTag(menuBean.getTag());
                    switchButton.setOnCheckedChangeListener(null);
                    switchButton.setChecked(menuBean.getSwitchMode() == 1);
                    switchButton.setOnCheckedChangeListener(mSwitchListener);
                    switchButton.setClickable(true);
                    switchButton.setAlpha(1f);
                }
            }
        }
        return convertView;
    }

    /**
     * Switch状态变化监听器
     */
    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
       // One listener shared by all rows; it identifies a row through the switch's tag, which
       // holds the bean's tag string.
       mSwitchListener = onCheckedChangeListener;
    }

    /**
     * Always shows the subtitle, with empty text when the bean has none. Only a bean with a
     * non-empty uri gets drawables: a right arrow, plus a left badge when the tag is hot, free or
     * new; any other or null tag gives the arrow alone. Without a uri, all compound drawables are
     * cleared, so a recycled row drops old badges.
     */
    private void subtitleShowOperate(TextView subTitle, MenuBean menuBean) {
        subTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            subTitle.setText(menuBean.getSubTitle());
        } else {
            subTitle.setText("");
        }

        if (!TextUtils.isEmpty(menuBean.getUri())) {
            // left badge drawable chosen by tag, -1 when none
            int drawableLeft = -1;
            String tag = menuBean.getTag();
            if (tag != null) {
                switch (tag) {
                    case "hot":
                        drawableLeft = R.drawable.icon_hot;
                        break;
                    case "free":
                        drawableLeft = R.drawable.icon_free;
                        break;
                    case "new":
                        drawableLeft = R.drawable.icon_new;
                        break;

                    default:
                        break;
                }
            }

            if (drawableLeft == -1) {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(drawableLeft),
                        null,
                        mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            }

        } else {
            subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Caches child views per row in a SparseArray kept as the row view's tag, so each id is found
     * with findViewById once per row. The row's tag must not be used for anything else, or the
     * cast fails.
     */
    public static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A missing id is cached as null, so it is looked up again on each call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}

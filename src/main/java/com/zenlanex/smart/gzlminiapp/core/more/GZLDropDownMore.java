/*
 * Drop-down menu shown from the plus button, built on a MiniAppPopArrow popup. The constructor
 * inflates the popup shell once and themes it with the app's B4 color. Each show call rebuilds the
 * item rows: system items from GZLMoreDelegate come first, then the page's custom board items.
 * Null and hidden items are skipped. Each remaining item becomes a fixed-height row with its icon,
 * title and red dot. Tapping a row closes the popup and hands the item to the delegate.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.CustomBoardItem;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.widget.MiniAppPopArrow;

import java.util.List;

/**
 * 添加场景：加号下拉按钮对话框
 */
public class GZLDropDownMore {
    private final Context mContext;
    private final MiniApp miniApp;
    private final String pagePath;
    /**
     * Supplies the system items and each item's icon and title, and handles item clicks.
     */
    private final GZLMoreDelegate gzlMoreDelegate;

    private MiniAppPopArrow popArrow;
    private LinearLayout layoutMain;
    /**
     * Default used until initPopWindow replaces it with the pixel size of the miniapp_dp_1
     * dimension.
     */
    private int dp1 = 3;

    public GZLDropDownMore(Context ctx, MiniApp miniApp, String pagePath) {
        this.mContext = ctx;
        this.miniApp = miniApp;
        this.pagePath = pagePath;
        this.gzlMoreDelegate = new GZLMoreDelegate(ctx, this.miniApp);
        initPopWindow(ctx);
    }

    private void initPopWindow(Context ctx) {
        popArrow = new MiniAppPopArrow(ctx);
        popArrow.setMiniAppId(miniApp.getMiniAppId());
        View layoutContent = LayoutInflater.from(ctx).inflate(R.layout.gzl_dropdown_more, null);
        popArrow.setDismissIfOutsideTouch(true);
        popArrow.setBackgroundColor(AppThemeUtil.getThemeConfigUtil(miniApp.getMiniAppId()).get_B4_Color());
        dp1 = ctx.getResources().getDimensionPixelSize(R.dimen.miniapp_dp_1);
        int dp12 = ctx.getResources().getDimensionPixelSize(R.dimen.miniapp_dp_12);
        // Edge protection is 12 dp in pixels, for example 36 px at a 3x density.
        popArrow.setEdgeProtection(dp12);

        layoutMain = layoutContent.findViewById(R.id.miniapp_more_dropdown_container);

        popArrow.setContentView(layoutContent);
    }

    /**
     * 显示临时对话框（弹出式）
     *
     * @param view 挂载目标视图
     */
    public void show(View view) {
        // A null anchor returns before the rows are rebuilt, so the previous rows stay in place.
        if (null == view) {
            return;
        }
        //添加 或 更新 加号下拉项内容单元
        setData();
        popArrow.show(view);
    }

    /**
     * 获取要显示的下标菜单集合
     */
    private void setData() {
        if (miniApp == null) {
            return;
        }
        // Clearing first stops rows from piling up across repeated show calls.
        layoutMain.removeAllViews();
        List<CustomBoardItem> systemMenuItems = gzlMoreDelegate.getSystemMenuItems(pagePath);
        List<CustomBoardItem> customBoardItems = GZLMiniAppUtil.getCustomBoardItems(miniApp, pagePath);
        if (null != customBoardItems && !customBoardItems.isEmpty()) {
            // Custom items are appended to the list that getSystemMenuItems returned, so they
            // always come after the system items.
            systemMenuItems.addAll(customBoardItems);
        }

        for (int i = 0; i < systemMenuItems.size(); i++) {
            CustomBoardItem customBoardItem = systemMenuItems.get(i);
            if (customBoardItem == null) {
                continue;
            }
            if (!customBoardItem.isShow()) {
                continue;
            }
            Drawable dw = gzlMoreDelegate.getItemDrawable(customBoardItem);
            String sTitle = gzlMoreDelegate.getItemTitle(customBoardItem);
            // Dismissing before onItemClick closes the popup before the delegate starts any
            // follow-up UI.
            View.OnClickListener listener = view -> {
                popArrow.dismiss();
                gzlMoreDelegate.onItemClick(customBoardItem);
            };
            // The index is the item's position in the combined list, skipped items included.
            addCustomView(i, customBoardItem, dw, sTitle, listener);
        }
    }

    /**
     * 添加自定义单元项视图
     *
     * @param index           是排序下标
     * @param customBoardItem 单元项数据对象
     * @param iconDrawable    指定图标
     * @param title           标题
     * @param onClickListener 点击事件
     */
    private void addCustomView(int index, CustomBoardItem customBoardItem, Drawable iconDrawable, String title, View.OnClickListener onClickListener) {
        //二次封装目标条目数据与行为
        View layoutContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_miniapp_drop_down_more, null, false);
        ImageView ivIcon = (ImageView) layoutContent.findViewById(R.id.iv_miniapp_drop_down_more_icon);
        ivIcon.setImageDrawable(iconDrawable);
        TextView tvTitle = (TextView) layoutContent.findViewById(R.id.tv_miniapp_drop_down_more_title);
        tvTitle.setText(title);
        // Writes the resolved title back into the item, so it carries the same title text that the
        // row shows.
        customBoardItem.setTextValue(title);
        View viewRedAlert = layoutContent.findViewById(R.id.iv_miniapp_drop_down_more_red_bot_icon);
        // The red dot is shown only for a positive count for this item's key on this page; zero or
        // a negative count hides it.
        int itemRedBotNum = miniApp.getBoardRedBotManager().getRedBotNum(customBoardItem.getKey(), pagePath);
        int redBotVisible = itemRedBotNum > 0 ? View.VISIBLE : View.GONE;
        viewRedAlert.setVisibility(redBotVisible);

        // Row height is 48 times dp1, for example 48 × 3 = 144 px when dp1 resolves to 3 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 48 * dp1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutMain.addView(layoutContent, layoutParams);

        layoutContent.setOnClickListener(onClickListener);
    }
}

/*
 * Feeds a RecyclerView of mixed rows: section titles (view type 0) and device category cards (any
 * other view type), each row taken from a GrideData list. Card size and background come from
 * setItemConfig, which needs to be called before rows are created and bound to take effect. The
 * first bind reports the end of a page-timing process to a looked-up page count service, and
 * tapping a card records tracking data, then passes the card's product id or category to
 * IHandClickCallBack.
 */
package com.calverex.smart.activator.home.entrance.devicelist.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.home.entrance.R;
import com.calverex.smart.activator.home.entrance.devicelist.interfaces.IHandClickCallBack;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.bean.GrideData;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.homepage.exposure.api.AbsPageCountService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 右侧列表adapter
 */
public class ActivatorAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GrideData> grideDataList;
    //回调
    private IHandClickCallBack iHandClickCallBack;
    //背景
    private boolean isShowBackground;
    //大小卡片
    private boolean isBigCard;
    private AbsPageCountService absPageCountService;
    /**
     * Becomes true at the first onBindViewHolder, so the render-finish report and log run once per
     * adapter instance.
     */
    private boolean isFirst = false;

    public ActivatorAllHandRightAdapter(Context mContext, List<GrideData> grideDataList, IHandClickCallBack iHandClickCallBack) {
        this.mContext = mContext;
        this.grideDataList = grideDataList;
        this.iHandClickCallBack = iHandClickCallBack;
        // The page count service is looked up by interface name and may be null; onBindViewHolder
        // checks for that before using it.
        absPageCountService = (AbsPageCountService) MicroServiceManager.getInstance().findServiceByInterface(AbsPageCountService.class.getName());
    }

    /**
     * @param isShowBackground 是否有背景色
     * @param isBigCard 是否是大卡片
     */
    public void setItemConfig(boolean isShowBackground, boolean isBigCard){
        this.isShowBackground = isShowBackground;
        this.isBigCard = isBigCard;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the title layout; any other type gets the big or small card layout, chosen
        // by isBigCard at the time the holder is created.
        if (viewType == 0){
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_hand_right, null));
        } else {
            if (isBigCard){
                return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_item_hand_right_big, null));
            } else {
                return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_item_hand_right, null));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's own view type drives both holder choice here and the cast in
        // onBindViewHolder, so the two stay in step.
        return grideDataList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFirst) {
            isFirst = true;
            if(absPageCountService != null) {
                absPageCountService.processEnd("active_page_start_click");
            }
            L.d("activator_page_count", "active_page_render_finish = " + System.currentTimeMillis());
        }
        GrideData grideData = grideDataList.get(position);
        if (grideData.getViewType() == 0) {
            //标题
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.config_right_item_type_name.setText(grideData.getTitle());
        } else {
            //内容
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            CategoryLevelThirdBean level3Bean = grideData.getCategoryLevelThirdBean();
            if (level3Bean != null) {
                // A background drawable is set only when isShowBackground is true, picking the big
                // or small variant to match the card layout.
                if (isShowBackground) {
                    if (isBigCard) {
                        contentHolder.ll_bg.setBackgroundResource(R.drawable.activator_device_item_big_bg);
                    } else {
                        contentHolder.ll_bg.setBackgroundResource(R.drawable.activator_device_item_small_bg);
                    }
                }
                contentHolder.config_right_item_tv.setText(level3Bean.getName());
                // A non-empty activator description is shown in parentheses, so "Wi-Fi" becomes
                // "(Wi-Fi)"; an empty one clears the field so a reused holder shows no leftover
                // text.
                if (!TextUtils.isEmpty(level3Bean.getActivatorDes())) {
                    contentHolder.config_right_item_category.setText("(" + level3Bean.getActivatorDes() + ")");
                } else {
                    contentHolder.config_right_item_category.setText("");
                }
                // The placeholder drawable shows while the icon loads and also when loading fails.
                Glide.with(mContext)
                        .load(level3Bean.getIcon())
                        .centerCrop()
                        .placeholder(R.drawable.config_device_all_placeholder)
                        .error(R.drawable.config_device_all_placeholder)
                        .into(contentHolder.config_right_item_img);
            }

            // The content description and click listener are set even when the row has no
            // CategoryLevelThirdBean; the listener then does nothing.
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode2_list));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level3Bean != null) {
                        //处理埋点
                        fillingPoint(holder.itemView, level3Bean);
                        // A product id wins with bizType 1; with no pid the category is used with
                        // bizType 0; with neither, the callback is not called. For pid "" and
                        // category "light", rightClick gets bizType 0 and "light".
                        String bizValue = level3Bean.getPid();
                        int bizType = 1;
                        if (TextUtils.isEmpty(bizValue)) {
                            bizValue = level3Bean.getCategory();
                            bizType = 0;
                        }
                        if (TextUtils.isEmpty(bizValue)) {
                            return;
                        }
                        iHandClickCallBack.rightClick(level3Bean, bizType, bizValue);
                    }
                }
            });
        }
    }

    /**
     * 处理埋点
     */
    private void fillingPoint(View itemView, CategoryLevelThirdBean level3Bean) {
        // The category and pid map is attached to the item view under the tracking tag key, then
        // both values are uploaded as a third-level category event and a "manual" entry-type
        // event.
        Map<String, Object> fillingMap = new HashMap<>();//业务参数
        fillingMap.put("category", level3Bean.getCategory());
        fillingMap.put("pid", level3Bean.getPid());
        itemView.setTag(R.id.network_config_track_business, fillingMap);
        ThingActivatorEventPointsUploadKit.getInstance().thirdCategoryUpload(level3Bean.getCategory(), level3Bean.getPid());
        ThingActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("manual", level3Bean.getCategory());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must not be null when the RecyclerView asks
        // for it.
        return grideDataList.size();
    }

    /**
     * 列表右侧item 标题
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView config_right_item_type_name;

        public TitleViewHolder(View itemView) {
            super(itemView);

            config_right_item_type_name = (TextView) itemView.findViewById(R.id.tv_config_type_name_text);
        }
    }

    /**
     * 列表右侧item 具体内容
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView config_right_item_img;
        private TextView config_right_item_tv;
        private TextView config_right_item_category;
        private LinearLayout ll_bg;

        public ContentViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = (ImageView) itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = (TextView) itemView.findViewById(R.id.tv_config_right_item);
            config_right_item_category = (TextView) itemView.findViewById(R.id.tv_config_right_item_category);
            ll_bg = itemView.findViewById(R.id.ll_bg);
        }
    }
}

/*
 * Renders device info rows as "title: subtitle" lines with an optional operation button, and
 * routes taps on them. Binding sets the text and picks the button label from the row's target key.
 * A row tap goes to the custom listener, the screen listener or a hidden five-tap trigger, and a
 * button tap goes to the operation listener. The tap counter is state shared by every row this
 * instance binds.
 */
package com.calverex.smart.device.info.delegate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.api.custom.CustomClickListener;
import com.calverex.smart.device.info.utils.CubeBizDynamicUtil;
import com.calverex.smart.device.info.view.OnOperationClickListener;
import com.calverex.smart.sdk.ThingSdk;

import java.util.List;

public class DevInfoDelegate extends AdapterDelegate<List<IThingItem>> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final View.OnClickListener mListener;
    private final CustomClickListener mCustomClickListener;
    private final OnOperationClickListener mOperationClickListener;

    public DevInfoDelegate(Context context, View.OnClickListener listener, CustomClickListener customClickListener, OnOperationClickListener operationClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mCustomClickListener = customClickListener;
        mOperationClickListener = operationClickListener;
    }

    @Override
    protected boolean isForViewType(List<IThingItem> items, int position) {
        L.e("DevInfoActivity", "isForViewType next invoke update" + (items.get(position) instanceof BaseDeviceInfo));
        // Claims BaseDeviceInfo rows only when they are not flagged isCustomUI, leaving those for
        // other registered delegates.
        return items.get(position) instanceof BaseDeviceInfo && !items.get(position).isCustomUI;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        L.e("DevInfoActivity", "onCreateViewHolder next invoke update");
        View view = mInflater.inflate(R.layout.dev_info_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(List<IThingItem> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        L.e("DevInfoActivity", "onBindViewHolder next invoke update");
        ((ViewHolder) viewHolder).update((BaseDeviceInfo) items.get(position), position);

        // Rows flagged customClick go to the custom listener and the rest go to the screen
        // listener, which gets the view and can read the row from the tag set in update. When the
        // chosen listener is missing, the tap feeds the five-tap trigger.
        viewHolder.itemView.setOnClickListener(view -> {
            // 判断是否自定义点击
            if (items.get(position).customClick) {
                if (mCustomClickListener != null) {
                    mCustomClickListener.onCustomClick(items.get(position));
                } else {
                    cubeUsabilityTriggerLogic((BaseDeviceInfo) items.get(position));
                }
            } else {
                if (mListener != null) {
                    mListener.onClick(view);
                } else {
                    cubeUsabilityTriggerLogic((BaseDeviceInfo) items.get(position));
                }
            }
        });

        ((ViewHolder) viewHolder).mOperationView.setOnClickListener(view -> {
            mOperationClickListener.onOperationClick((BaseDeviceInfo) items.get(position));
        });
    }

    /**
     * Start of the current tap burst; it begins at zero, so the very first tap falls outside the
     * window and resets the count.
     */
    private long firstClickTime = 0;
    private static final long MAX_INTERVAL = 1500L;
    private int clickCount = 0;

    /**
     * Opens the usability mini app after five taps on the virtual device id row, provided the
     * feature is enabled and a URL exists. Other rows and disabled setups return at once.
     */
    private void cubeUsabilityTriggerLogic(BaseDeviceInfo deviceInfo) {
        if (!TextUtils.equals(deviceInfo.target, "virtual_dev_id")) {
            return;
        }
        String url = CubeBizDynamicUtil.getUsabilityMiniAppUrl();
        if (!CubeBizDynamicUtil.supportUsabilityMiniApp() || TextUtils.isEmpty(url)) {
            return;
        }
        long current = System.currentTimeMillis();
        // The window runs from the first tap, not the last. Taps at 0, 400, 800, 1200 and 1400 ms
        // reach five. A fifth tap at 1600 ms instead resets the count, becomes tap one and starts
        // a new burst.
        if ((current - firstClickTime) > MAX_INTERVAL) {
            clickCount = 0;
        }

        clickCount++;
        if (clickCount == 1) {
            firstClickTime = current;
        }

        // The count resets before routing, so a sixth tap starts a fresh burst; the row subtitle,
        // the shown device id, goes in as the devId query parameter.
        if (clickCount == 5) {
            clickCount = 0;
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "miniApp")
                    .putString("url", Uri.parse(url).buildUpon()
                            .appendQueryParameter("devId", deviceInfo.getSubTitle()).toString()));
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private TextView mOperationView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.tv_info);
            mOperationView = itemView.findViewById(R.id.tv_list_operation);
        }

        public void update(BaseDeviceInfo deviceInfo, int pos) {
            if (deviceInfo != null) {
                // The tag lets a shared View.OnClickListener tell which row was tapped.
                itemView.setTag(deviceInfo);
                String colon = mTitleView.getContext().getResources().getString(R.string.thing_panel_dev_colon);
                mTitleView.setText(deviceInfo.getTitle() + colon + " " + deviceInfo.getSubTitle());

                // The button is made visible first and hidden only in the final else, so a
                // recycled holder never keeps the last row's state. Id-like rows get the copy
                // label, the masked IP row gets show, and the signal description row gets its
                // title. The channel row shows its raw subtitle when set, and every other target
                // hides the button.
                mOperationView.setVisibility(View.VISIBLE);
                //需要一个支持复制的身份
                if (TextUtils.equals(deviceInfo.target, "virtual_dev_id")
                        || TextUtils.equals(deviceInfo.target, "iccid")
                        || TextUtils.equals(deviceInfo.target, "mac_address")) {
                    mOperationView.setText(ThingSdk.getApplication().getString(R.string.thing_copy));
                } else if (TextUtils.equals(deviceInfo.target, "ip_address")) {
                    mOperationView.setText(ThingSdk.getApplication().getString(R.string.device_info_show));
                } else if (TextUtils.equals(deviceInfo.target, "signal_strength_desc")) {
                    mOperationView.setText(ThingSdk.getApplication().getString(R.string.device_info_signal_strength_desc_title));
                } else if (TextUtils.equals(deviceInfo.target, "zig_channel_communication")
                        && !TextUtils.isEmpty(deviceInfo.getRawSubTitle())) {
                    mOperationView.setText(deviceInfo.getRawSubTitle());
                } else {
                    mOperationView.setVisibility(View.GONE);
                }
            }
        }
    }
}

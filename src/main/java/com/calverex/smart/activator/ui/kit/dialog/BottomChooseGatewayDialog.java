/*
 * Shows a bottom-anchored dialog where the user picks one gateway from a list, skips, or cancels.
 * The constructor stores the list and the skip flag and builds the whole view at once, so the
 * callback can only be attached afterwards through setGatewayChooseListener. Cancel and skip
 * notify that listener and then dismiss. Gateway taps go through the list adapter, which exists
 * only for a non-empty list and gets the same listener. On pads the window width is capped and the
 * content gets a bottom margin and a centered-dialog background.
 */
package com.calverex.smart.activator.ui.kit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.adapter.BottomChooseGatewayAdatper;
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.activator.ui.kit.utils.ViewUtilKt;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.calverex.smart.uispecs.component.util.Utils;

import java.util.List;

/**
 * 从底下进入的
 * 用于有子设备的时候，选择一个gateway去配网
 * 或者选择 跳过，主动配网
 *
 */
public class BottomChooseGatewayDialog extends Dialog {
    private List<DeviceGatewayBean> gatewayBeanList;
    private BottomChooseGatewayAdatper mAdapter;
    private boolean invisibleSkipBtn;
    private GatewayChooseListener gatewayChooseListener;

    private static final String TAG = "BottomChooseGatewayDialog";

    /**
     * Stores the callback used by cancel and skip, which read the field at click time, and also
     * hands it to the adapter for gateway taps.
     */
    public void setGatewayChooseListener(GatewayChooseListener gatewayChooseListener) {
        this.gatewayChooseListener = gatewayChooseListener;
        // the adapter only exists when there is at least one gateway
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(gatewayChooseListener);
        }
    }

    /**
     * The view is built here, so at this point the listener field is still null.
     */
    public BottomChooseGatewayDialog(Context context, List<DeviceGatewayBean> gatewayBeanList, boolean invisibleSkipBtn) {
        super(context);
        this.gatewayBeanList = gatewayBeanList;
        this.invisibleSkipBtn = invisibleSkipBtn;
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_choose_gateway, null);
        // The cast relies on the inflated root's params being margin-capable whenever they are
        // present.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
        if (params == null) {
            // inflated without a parent, so the layout params may be null
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
            // pad mode: keep a bottom margin and use the centered dialog background
            params.bottomMargin = Utils.convertDpToPixel(context, 20f);
            mRootView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        }
        // Passing the params here is what makes the pad bottom margin take effect.
        setContentView(mRootView, params);

        // Tapping outside does not close the dialog, so the cancel and skip callbacks are not
        // bypassed that way.
        setCanceledOnTouchOutside(false);

        if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
            int specs = ActivatorLargeScreenWrapper.getMaxWidthForPopup(context);
            getWindow().setLayout(specs, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A transparent window background lets the root view's own background, including the pad
        // drawable, show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM);

        initClickView(mRootView);

        // 初始化 RecyclerView 显示列表
        initRecyclerView(mRootView, context);
    }

    /**
     * 初始化点击事件
     */
    private void initClickView(View mRootView) {
        //点击取消
        mRootView.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gatewayChooseListener != null) {
                    gatewayChooseListener.onCancel();
                }
                dismiss();
            }
        });
        //点击跳过
        mRootView.findViewById(R.id.tvSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gatewayChooseListener != null) {
                    gatewayChooseListener.onSkip();
                }
                dismiss();
            }
        });
        // With skip hidden, cancel and the gateway list are the only choices left.
        if (invisibleSkipBtn) {
            mRootView.findViewById(R.id.tvSkip).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 RecyclerView 显示列表
     *
     * @param mRootView mRootView
     */
    private void initRecyclerView(View mRootView, Context context) {
        // A null or empty list leaves mAdapter null, which is why setGatewayChooseListener checks
        // it.
        if (gatewayBeanList == null || gatewayBeanList.size() == 0) {
            return;
        }
        RecyclerView mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mAdapter = new BottomChooseGatewayAdatper(context, gatewayBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                (new HorizontalDividerItemDecoration.Builder(context).color(
                        ThingTheme.INSTANCE.B4().getN7()
                ).marginResId(R.dimen.thing_dp_1).showLastDivider()).build());
        // During construction this passes null; the real listener reaches the adapter later
        // through setGatewayChooseListener.
        mAdapter.setOnItemClickListener(gatewayChooseListener);
        L.d(TAG, "gatewayBeanList.size = " + gatewayBeanList.size() + "   ;ScreenHeight /3 = " + ViewUtilKt.getScreenHeight() / 3 + "; ViewUtilKt.dp2Int(63) = " + ViewUtilKt.dp2Int(63));
        // The list is capped at two thirds of the screen minus 111dp. For example, on an 1800px
        // screen where 111dp is 333px and 63dp is 189px, the cap is 1800/3*2-333 = 867. Five items
        // need 945 and are capped, while four items need 756 and keep their own height.
        int recyclerviewHeight = ViewUtilKt.getScreenHeight() / 3 * 2 - ViewUtilKt.dp2Int(111);
        if (ViewUtilKt.dp2Int(63) * gatewayBeanList.size() > recyclerviewHeight) {//item的高度是63
            // This cast only holds if the RecyclerView sits inside a LinearLayout in the dialog
            // layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.height = recyclerviewHeight;
            mRecyclerView.setLayoutParams(params);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * onGatewayChoose is not called here; it reaches the caller through the adapter's item clicks.
     */
    public interface GatewayChooseListener {
        //用户选择gateway
        void onGatewayChoose(String devId, String productId);

        //用户点击跳过
        void onSkip();

        //用户点击取消
        void onCancel();

    }
}

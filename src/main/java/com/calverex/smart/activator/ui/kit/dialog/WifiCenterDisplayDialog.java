/*
 * Shows a centered dialog about switching Wi-Fi, with close, confirm (tvCancel) and continue
 * actions. The constructor builds the view immediately and takes one of two paths. A null or empty
 * scan list hides the list and shows the continue button with one tip. Otherwise it lists the scan
 * results, hides continue and shows a list tip. Every button dismisses first and then notifies the
 * DisplayClickListener, which is read at click time, so it may be set after construction. On pads
 * the width comes from the large-screen helper. On phones it is the screen width minus two theme
 * margins, capped at 311dp.
 */
package com.calverex.smart.activator.ui.kit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.adapter.WifiCenterDisplayAdapter;
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper;
import com.calverex.smart.activator.ui.kit.utils.ViewUtilKt;
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.type.DimenType;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.widget.common.button.ThingCommonButton;

import java.util.List;

/**
 * 中间弹出的
 * 用于切换WiFi
 */
public class WifiCenterDisplayDialog extends Dialog {
    private List<WifiScanBean> mWifiScanBeanList;
    private boolean invisibleSkipBtn;
    private DisplayClickListener mListener;
    private WifiCenterDisplayAdapter mAdapter;

    private static final String TAG = "CenterDisplayDialog";

    /**
     * With no skip flag given, the close button stays visible.
     */
    public WifiCenterDisplayDialog(Context context, List<WifiScanBean> wifiScanBeanList) {
        this(context, wifiScanBeanList, false);
    }

    /**
     * No list means the no-content path: a tip plus the continue button.
     */
    public WifiCenterDisplayDialog(Context context) {
        this(context, null, false);
    }

    public WifiCenterDisplayDialog(Context context, List<WifiScanBean> wifiScanBeanList, boolean invisibleSkipBtn) {
        super(context);
        this.mWifiScanBeanList = wifiScanBeanList;
        this.invisibleSkipBtn = invisibleSkipBtn;
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_center_display, null);
        setContentView(mRootView);

        setCanceledOnTouchOutside(false);

        if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
            int specs = ActivatorLargeScreenWrapper.getMaxWidthForPopup(context);
            getWindow().setLayout(specs, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // For example, at density 3 with a 16dp P8 margin: the cap is 933px and the margin is
            // 48px. A 1080px screen gives 1080-96 = 984, which is clamped to 933. A 720px screen
            // gives 624, which is kept.
            int defaultWidth = ThingThemeUtil.dp2px(context, 311.0F);
            int defaultHorizontalMargin = ThingThemeUtil.dp2px(context,
                    ThingTheme.INSTANCE.getDimen(
                            String.valueOf(DimenType.P8)
                    )
            );
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int width = screenWidth - defaultHorizontalMargin * 2;
            if (width > defaultWidth) width = defaultWidth;
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.CENTER_VERTICAL);

        initClickView(mRootView);

        // Exactly one of the two render paths runs, and each sets the tip text and which of the
        // list and the continue button is visible.
        if (hasNoContent()) {
            renderOtherView(mRootView, context);
        } else {
            initWithRecyclerView(mRootView, context);
        }

    }

    /**
     * 初始化点击事件
     *
     * @param mRootView 根view
     */
    private void initClickView(View mRootView) {
        //点击取消/去配网
        mRootView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            // Dismissing before the callback means the listener sees the dialog already closed.
            // This button fires onConfirm, not a cancel callback.
            @Override
            public void onClick(View v) {
                WifiCenterDisplayDialog.this.dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });

        //点击叉叉，关闭
        mRootView.findViewById(R.id.llClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiCenterDisplayDialog.this.dismiss();
                // 交给上层做逻辑
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        // Hiding the close icon leaves the confirm button, plus continue on the no-content path,
        // as the way out.
        if (invisibleSkipBtn) {
            mRootView.findViewById(R.id.llClose).setVisibility(View.GONE);
        }

        //点击继续
        mRootView.findViewById(R.id.tvContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiCenterDisplayDialog.this.dismiss();
                // 继续配网，交给上层做逻辑
                if (mListener != null) {
                    mListener.onContinue();
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     *
     * @param mRootView 根view
     * @param context   上下文
     */
    private void initWithRecyclerView(View mRootView, Context context) {
        // 隐藏继续按钮
        TextView tvContinue = mRootView.findViewById(R.id.tvContinue);
        tvContinue.setVisibility(View.GONE);

        // 显示提示语
        TextView mTvShowTips = mRootView.findViewById(R.id.tv_show_wifi_tips);
        mTvShowTips.setText(R.string.thing_activator_switch_wifi_list_tips);

        RecyclerView mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mRecyclerView.setVisibility(View.VISIBLE);

        mAdapter = new WifiCenterDisplayAdapter(context, mWifiScanBeanList, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds an 8dp gap around the items; see SpaceItemDecoration for how the gaps avoid
        // doubling.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.convertDpToPixel(context, 8)));
        // The list is non-null here because hasNoContent routed null and empty lists to
        // renderOtherView.
        L.d(TAG, "gatewayBeanList.size = " + mWifiScanBeanList.size() + "   ;" +
                "ScreenHeight /3 = " + ViewUtilKt.getScreenHeight() / 3 + "; ViewUtilKt.dp2Int(63) = " + ViewUtilKt.dp2Int(63));
        // The same height cap as the gateway dialog: two thirds of the screen minus 111dp, with
        // 63dp assumed per row. For example, with an 867px cap and 189px rows, five networks are
        // capped and four are not.
        int recyclerviewHeight = ViewUtilKt.getScreenHeight() / 3 * 2 - ViewUtilKt.dp2Int(111);
        if (ViewUtilKt.dp2Int(63) * mWifiScanBeanList.size() > recyclerviewHeight) {//item的高度是63
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.height = recyclerviewHeight;
            mRecyclerView.setLayoutParams(params);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 显示其他view，如果已经不显示RecyclerView布局了
     *
     * @param mRootView 根view
     * @param context   上下文
     */
    private void renderOtherView(View mRootView, Context context) {
        // 显示为GONE，不显示
        RecyclerView mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        // This path never creates an adapter, so mAdapter stays null.
        mRecyclerView.setVisibility(View.GONE);

        // 显示继续按钮
        TextView tvContinue = mRootView.findViewById(R.id.tvContinue);
        tvContinue.setVisibility(View.VISIBLE);

        // 显示提示语
        TextView mTvShowTips = mRootView.findViewById(R.id.tv_show_wifi_tips);
        mTvShowTips.setText(R.string.thing_activator_switch_wifi_tips);
        // 添加cancel和continue间距
        ThingCommonButton tvCancel = mRootView.findViewById(R.id.tvCancel);
        // The cast requires tvCancel's parent to be a LinearLayout. The 26dp top margin separates
        // it from the continue button, which is shown only on this path.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
        layoutParams.topMargin = Utils.convertDpToPixel(context, 26);
        tvCancel.setLayoutParams(layoutParams);
    }

    public void setWifiCenterDisplayListener(DisplayClickListener Listener) {
        this.mListener = Listener;
    }

    /**
     * Drives the branch in initView, and null and empty are treated alike.
     */
    private boolean hasNoContent() {
        return mWifiScanBeanList == null || mWifiScanBeanList.isEmpty();
    }

    /**
     * Adds left, right and bottom space to every item, and top space only to the first. Adjacent
     * items are therefore separated by one mSpace rather than two. With 8dp at density 3, each
     * item gets 24px on its sides and bottom, and 24px above the first.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;

            // Adapter position 0 is the first data item, so the list gets a matching top inset.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }

        public SpaceItemDecoration(int mSpace) {
            this.mSpace = mSpace;
        }
    }

    /**
     * onConfirm is fired by the tvCancel button, onClose by the close icon, and onContinue by the
     * continue button.
     */
    public interface DisplayClickListener {
        //用户点击关闭
        void onClose();

        //用户点击继续
        void onContinue();

        //用户点击确定
        void onConfirm();
    }
}

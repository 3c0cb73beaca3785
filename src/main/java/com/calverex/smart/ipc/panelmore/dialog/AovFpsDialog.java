/*
 * Builds a bottom sheet that lists frame-rate choices, each row showing the value, a localized
 * frame suffix and a selected or unselected marker. setData, and setLastFps if needed, must come
 * before builder(), which creates mDialog; setCancelable, setCanceledOnTouchOutside, show, dismiss
 * and isShow all use mDialog and so depend on builder() having run. Tapping a row marks only that
 * row, strips the suffix, passes the bare value to the listener and dismisses. The cancel view
 * dismisses without notifying, and setLastFps after builder() re-marks the existing rows.
 */
package com.calverex.smart.ipc.panelmore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class AovFpsDialog implements RXClickUtils.IRxCallback {

    private Dialog mDialog;
    private final Display display;
    /**
     * Rows in creation order; used to find the tapped row and to redraw every marker.
     */
    private final List<TextView> mItems = new ArrayList<>();
    private final Context mContext;
    private OnSheetItemClickListener mItemClickListener;
    private List<String> mData;
    /**
     * Compared case-insensitively with each data entry when building; if none match, no row starts
     * marked.
     */
    private String mFps = "5";

    public AovFpsDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AovFpsDialog setData(List<String> data) {
        mData = data;
        return this;
    }

    /**
     * Before builder() this only stores the value for the initial marking; afterwards it also
     * updates the rows already built.
     */
    public void setLastFps(String fps) {
        mFps = fps;
        if (mDialog != null) {
            for (TextView tv : mItems) {
                String tmp = tv.getText().toString();
                // Removes the " frame" suffix so, for example, "10 frame" becomes "10" before
                // comparison; text without the suffix is compared whole.
                int position = tmp.indexOf(" " + mContext.getString(R.string.ipc_sdcard_record_mode_aov_mode_frame));
                if (position != -1) {
                    tmp = tmp.substring(0, position);
                }
                if (tmp.equalsIgnoreCase(fps)) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.camera_aov_frame_item_selected, 0);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.camera_aov_frame_item_unselected, 0);
                }
            }
        }
    }

    /**
     * Inserts a divider at index 1 and the row at index 2, so each new pair lands above the ones
     * added before and the container must already hold at least one child.
     */
    private void createView(LinearLayout container, String text, boolean seleted) {
        View view = new View(mContext);
        int lineWidth = (int) mContext.getResources().getDimension(R.dimen.thing_dp_1);
        view.setBackgroundColor(Color.parseColor("#0D000000"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineWidth);
        view.setLayoutParams(lineParams);
        container.addView(view, 1);

        TextView tv = new TextView(mContext);
        tv.setText(text);
        if (seleted) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.camera_aov_frame_item_selected, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.camera_aov_frame_item_unselected, 0);
        }
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(itemParams);
        tv.setPadding((int) mContext.getResources().getDimension(R.dimen.thing_dp_50),
                (int) mContext.getResources().getDimension(R.dimen.thing_dp_16),
                (int) mContext.getResources().getDimension(R.dimen.thing_dp_30),
                (int) mContext.getResources().getDimension(R.dimen.thing_dp_16));
        tv.setTextColor(Color.parseColor("#E5000000"));
        float fontScale = mContext.getResources().getDisplayMetrics().density;
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.thing_sp_14));
        tv.setGravity(Gravity.CENTER);
        RXClickUtils.clickView(tv, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(final View view) {
                // Kept only if the tapped view is not found in mItems.
                String fpsString = "1";
                for (TextView tv : mItems) {
                    if (tv == view) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.camera_aov_frame_item_selected, 0);
                        fpsString = tv.getText().toString();
                        int position = fpsString.indexOf(" " + mContext.getString(R.string.ipc_sdcard_record_mode_aov_mode_frame));
                        if (position != -1) {
                            fpsString = fpsString.substring(0, position);
                        }
                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.camera_aov_frame_item_unselected, 0);
                    }
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onSheetItemClick(fpsString);
                }
                // The listener is notified before the sheet closes.
                mDialog.dismiss();
            }
        });

        container.addView(tv, 2);
        mItems.add(tv);
    }

    public AovFpsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_dlg_aov_mode, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        LinearLayout container = view.findViewById(R.id.ll_cloud_dlg_speed_container);
        // Walks the data backwards because createView inserts each row above the previous ones;
        // for data {"1","5","10"} the rows end up shown as 1, 5, 10 from top to bottom.
        for (int i = mData.size() - 1; i >= 0; i--) {
            String fps = mData.get(i);
            // Selection is decided on the bare value, before the suffix is appended for display.
            boolean isSelected = fps.equalsIgnoreCase(mFps);
            fps = fps + " " + mContext.getString(R.string.ipc_sdcard_record_mode_aov_mode_frame);
            createView(container, fps, isSelected);
        }

        // 取消按钮
        View cancelTV = view.findViewById(R.id.cloud_speed_dlg_tv_cancel);
        // Reuses this class's rxOnClick, which only dismisses the dialog.
        RXClickUtils.clickView(cancelTV, AovFpsDialog.this);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.SetAovFrameDialogStyle);
        mDialog.setContentView(view);

        // 设置Dialog位置
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            // Pins the sheet to the bottom-left with zero offsets; together with the minimum width
            // set above it spans the screen.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }

        return this;
    }

    /**
     * Acts on mDialog, which exists only after builder().
     */
    public AovFpsDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public AovFpsDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AovFpsDialog setItemClickListener(OnSheetItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    @Override
    public void rxOnClick(View view) {
        mDialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onSheetItemClick(String fps);
    }
}

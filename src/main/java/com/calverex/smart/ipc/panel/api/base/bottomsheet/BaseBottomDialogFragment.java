/*
 * A DialogFragment base that shows a subclass layout as a dimmed, animated dialog anchored to the
 * bottom. onCreateView inflates the layout and hands it to convertView for binding.
 * onActivityCreated then sizes the window from getWidth, getHeight and getScreenHeight, and
 * applies dim, gravity, animation and cancel behaviour. A positive size from the subclass is used;
 * zero or a negative value falls back to MATCH_PARENT width and WRAP_CONTENT height.
 */
package com.calverex.smart.ipc.panel.api.base.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calverex.smart.ipc.panel.api.R;

public abstract class BaseBottomDialogFragment extends DialogFragment {
    private static final float DEFAULT_DIMAMOUNT = 0.5f;
    protected View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog and its window are created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.baseBottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        this.contentView = view;
        convertView(contentView, this);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing waits until now because it needs both contentView from onCreateView and the
        // dialog window.
        initParams();
    }

    private void initParams() {
        // getDialog() is used without a check, so the fragment must be shown as a dialog when this
        // runs.
        Window win = getDialog().getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            //设置dialog的背景灰色程度0-1  默认0.5

            params.dimAmount = getDimAmount();
            int height = getLayoutHeight();
            params.height = height;
            int width = getLayoutWidth();
            params.width = width;
            win.setAttributes(params);
            // Gives the root view the same height as the window, so the layout fills the sized
            // dialog.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = height;
            contentView.setLayoutParams(layoutParams);

            //设置dialog显示位置
            win.setGravity(getGravity());
            //设置dialog动画
            win.setWindowAnimations(getAnimRes());
            //将属性设置给窗体
            win.setLayout(width, height);
        }
        Dialog dialog = getDialog();
        //点击dialog外部，dialog消失
        if (dialog != null) {
            // The one isOutCancel value controls both an outside tap here and the back key below.
            dialog.setCanceledOnTouchOutside(isOutCancel());
        }
        //个别情况按返回键，dialog消失
        setCancelable(isOutCancel());
    }

    /**
     * 获取布局的宽度  默认match_parent
     */
    public int getLayoutWidth() {
        // 采用布局的宽度
        int width = getWidth();
        // For example, a getWidth of 0 yields MATCH_PARENT.
        return width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 获取布局的高度
     */
    public int getLayoutHeight() {
        // getHeight is taken as the visible height against the reference screen height from
        // getScreenHeight, so topOffset = reference - height and the result = real display height
        // - topOffset. For example, a reference of 2000 and a height of 1200 give an offset of
        // 800; on a display 2200 tall the window gets 1400, which keeps the same gap from the top.
        int height = getHeight();
        Context context = getContext();
        if (height > 0 && context != null) {
            int stateHeight = getScreenHeight();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //防止无屏高的手机
            if (stateHeight <= 0) {
                DisplayMetrics dm = new DisplayMetrics();
                Display display = manager.getDefaultDisplay();
                display.getMetrics(dm);
                stateHeight = dm.heightPixels;
            }
            int layoutHeight = stateHeight;
            //topOffset:dialog的view距离屏幕顶部到view的顶部距离
            int topOffset = layoutHeight - height;
            //获取屏幕高（包括状态栏高）
            Point point = new Point();
            if (manager != null) {
                manager.getDefaultDisplay().getSize(point);
                //view高=屏高-上偏移量
                layoutHeight = point.y - topOffset;
            }
            // Without a WindowManager, the result stays at the reference height.
            return layoutHeight;
        }
        // Returned when getHeight is not positive or there is no context.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    public void show(@NonNull FragmentManager fragmentManager) {
        //对于类名相同，但类所在包名不同的情况，可以重写getFragmentTag()方法返回不同的值赋给tag加以区分
        if (!isAdded()) {
            String tag;
            // A null or empty tag falls back to the simple class name.
            if (TextUtils.isEmpty(getFragmentTag())) {
                tag = this.getClass().getSimpleName();
            } else {
                tag = getFragmentTag();
            }
            show(fragmentManager, tag);
        }
    }

    public float getDimAmount() {
        return DEFAULT_DIMAMOUNT;
    }


    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public int getAnimRes() {
        return R.style.bottom_dialog_anim;
    }


    public abstract void convertView(View contentView, BaseBottomDialogFragment dialog);

    public abstract int getLayoutId();

    public abstract String getFragmentTag();

    public abstract boolean isOutCancel();

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract int getScreenHeight();
}

/*
 * A base for material bottom-sheet dialogs. onCreateDialog builds a BottomSheetDialog with a
 * transparent style and a translucent status bar. onCreateView inflates the subclass layout only
 * once and caches it in rootView, so initView runs only on first creation. onStart sets the height
 * of the sheet container and expands it. That height comes from getHeight, which turns a reference
 * screen height and an optional current layout height into a top offset and subtracts the offset
 * from the display height. close either hides the sheet with animation through the behavior or
 * dismisses it at once.
 */
package com.calverex.smart.ipc.panel.api.base.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calverex.smart.ipc.panel.api.R;

public abstract class BaseBottomSheetFragment extends BottomSheetFragment {
    protected Dialog dialog;
    protected Context mContext;
    private BottomSheetBehavior<FrameLayout> mBehavior;
    protected View rootView;

    /**
     * Distance from the top of the screen to the sheet; it stays 0 until a non-zero current layout
     * height is set.
     */
    private int topOffset = 0;
    private int currentLayoutHeight = 0;
    /**
     * Holds the last computed height; it starts at 1920 and is overwritten each time getHeight
     * runs with a context.
     */
    int mScreenHeight = 1920;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        // The material sheet container; its layout height is set before the sheet is expanded.
        FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            params.height = getHeight();
            mBehavior = BottomSheetBehavior.from(bottomSheet);
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Hideable is only ever turned off here; the default true leaves the behavior's own
            // setting.
            if (!isHideable()) {
                mBehavior.setHideable(false);
            }
        }
    }

    public boolean isHideable() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context, the default dialog is used instead of the styled bottom sheet.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return bottomSheetDialog;
    }

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = getDialog();
        // Inflated only once, with no parent, so initView binds views a single time for the
        // fragment's life.
        if (rootView == null) {
            rootView = View.inflate(mContext, getLayoutResId(), null);
            initView();
        }
        return rootView;
    }

    public abstract void initView();

    public void openStartActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    public void resetView() {
    }


    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void close(boolean isAnimation) {
        // An animated close sets STATE_HIDDEN and does nothing if onStart never found the sheet; a
        // non-animated close dismisses at once.
        if (isAnimation) {
            if (mBehavior != null) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * 计算布局的高度
     */
    private int getHeight() {
        Context context = getContext();
        if (context != null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (getScreenHeight() > 0) {
                mScreenHeight = getScreenHeight();
            } else {
                //防止无屏高的手机
                DisplayMetrics dm = new DisplayMetrics();
                Display display = manager.getDefaultDisplay();
                display.getMetrics(dm);
                mScreenHeight = dm.heightPixels;
            }
            // Despite its name, statusBarHeight is the top offset. For example, a reference of
            // 2000 and a current layout height of 1200 give an offset of 800; on a display 2340
            // tall the sheet gets 1540. When the current height is 0, the previous offset is kept,
            // which at first is 0, so the sheet takes the full display height.
            int statusBarHeight = mScreenHeight - getCurrentLayoutHeight();
            if (getCurrentLayoutHeight() != 0) {
                setTopOffset(statusBarHeight);
            }
            // Clears the container's background to transparent; rootView must already be attached
            // by this point.
            View parent = (View) rootView.getParent();
            parent.setBackgroundColor(Color.TRANSPARENT);

            //获取屏幕高（包括状态栏高）
            Point point = new Point();
            if (manager != null) {
                manager.getDefaultDisplay().getSize(point);
                // Without a WindowManager, the reference height is returned unchanged.
                mScreenHeight = point.y - getTopOffset();
            }
        }
        return mScreenHeight;
    }

    public int getCurrentLayoutHeight() {
        return currentLayoutHeight;
    }

    public void setCurrentLayoutHeight(int currentLayoutHeight) {
        this.currentLayoutHeight = currentLayoutHeight;
    }

    public void show(@NonNull FragmentManager fragmentManager) {
        //对于类名相同，但类所在包名不同的情况，可以重写getFragmentTag()方法返回不同的值赋给tag加以区分
        if (!isAdded()) {
            // Unlike the dialog base, the tag comes straight from getFragmentTag, which defaults
            // to the simple class name.
            show(fragmentManager, getFragmentTag());
        }
    }

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public abstract int getScreenHeight();
}

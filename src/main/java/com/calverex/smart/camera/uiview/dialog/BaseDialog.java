/*
 * Base for bottom-anchored dialog fragments whose layout and window settings are given through
 * chained setters before the dialog is shown. onCreate applies the untitled base style,
 * onCreateView inflates the layout id and hands a ViewHolder to the subclass's convertView hook,
 * and onActivityCreated, once the dialog's window exists, applies dim, gravity, animation, size
 * and cancel behavior. The setters only store values, so they must be called before showing for
 * initParams to pick them up.
 */
package com.calverex.smart.camera.uiview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.ipc.camera.ui.R;

public abstract class BaseDialog extends DialogFragment {
    private int mLayoutId;
    protected IViewConvertListener mViewConvertListener;
    private float dimAmount = DEFAULT_DIMAMOUNT;//灰色背景透明度
    private static final float DEFAULT_DIMAMOUNT = 0.5f;
    private int width; //宽
    private int height; //高
    private int gravity = Gravity.BOTTOM;
    private boolean isOutCancel = true;//手机触摸dialog外，是否销毁dialog
    private int animRes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.baseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mLayoutId must be set through setLayoutId before this runs; the field defaults to 0,
        // which names no layout resource.
        View view = inflater.inflate(mLayoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = this.dimAmount;
            int height = this.height;

            // Height is taken as dp and converted to pixels, while width is passed to setLayout
            // unconverted; zero means unset for height, width and animRes, each replaced by a
            // default below.
            if (this.height != 0) {
                height = DensityUtil.dip2px(this.height);
            }
            if (height != 0) {
                window.setAttributes(lp);
            }
            window.setGravity(this.gravity);
            if (this.animRes == 0)
                animRes = R.style.default_anim;
            window.setWindowAnimations(this.animRes);
            // Unset width fills the parent and unset height wraps content, so a dialog with no
            // size set fills the width at its content's height.
            if (this.width == 0)
                width = WindowManager.LayoutParams.MATCH_PARENT;
            if (height == 0) height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
        }

        // One flag drives both outside-touch cancel and back-key cancel, so the two can't be set
        // apart.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(this.isOutCancel);
        }
        this.setCancelable(this.isOutCancel);
    }

    /**
     * Subclasses bind views and listeners here, right after inflation and before the window is
     * configured.
     */
    public abstract void convertView(ViewHolder holder, BaseDialog dialog);


    public BaseDialog setViewConvertListener(IViewConvertListener mViewConvertListener) {
        this.mViewConvertListener = mViewConvertListener;
        return this;
    }

    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.isOutCancel = outCancel;
        return this;
    }

    public BaseDialog setLayoutId(int mLayoutId) {
        this.mLayoutId = mLayoutId;
        return this;
    }

    public BaseDialog setAnimRes(int animRes) {
        this.animRes = animRes;
        return this;
    }

}

package com.calverex.smart.camera.uiview.dialog;

/**
 * A bottom dialog of any layout: the layout's views are filled by the listener set on it.
 */
public class CustomDialog extends BaseDialog {

    public CustomDialog setmViewConvertListener(IViewConvertListener listener) {
        this.mViewConvertListener = listener;
        return this;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        if (mViewConvertListener != null) {
            mViewConvertListener.convertView(holder, dialog);
        }
    }
}

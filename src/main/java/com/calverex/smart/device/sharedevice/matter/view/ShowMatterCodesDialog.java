/*
 * Displays a Matter QR code in a centred, full-width dialog. The given string is rendered to a
 * bitmap sized from 311 dp and shown in the image view. The dialog closes from its close icon, a
 * touch outside it, or a call to dismiss.
 */
package com.calverex.smart.device.sharedevice.matter.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.calverex.smart.device.sharedevice.matter.R;
import com.calverex.smart.device.sharedevice.matter.utils.MatterShareQrCodeUtils;
import com.calverex.smart.utils.DensityUtil;

public class ShowMatterCodesDialog {

    private final String qrUrl;
    private final Activity mActivity;
    private Dialog mDialog;


    public ShowMatterCodesDialog(Activity mActivity, String qrUrl) {
        this.mActivity = mActivity;
        this.qrUrl = qrUrl;
    }

    public void showDialog() {
        mDialog = new Dialog(mActivity);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_matter_show_code, null);
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        ImageView iv_mt_via_qrCode = inflate.findViewById(R.id.iv_mt_via_qr_code);
        // If QR encoding fails, getQRBitmap returns null and the image view is left without a
        // code.
        iv_mt_via_qrCode.setImageBitmap(getQRBitmap(qrUrl));
        ivClose.setOnClickListener(view -> dismiss());

        mDialog.setContentView(inflate);
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full screen width.
        attributes.width = -1;
        mDialog.getWindow().setAttributes(attributes);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    /**
     * Clearing mDialog after dismissing makes repeated calls do nothing, including a call after
     * the user has already closed the dialog.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private Bitmap getQRBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // 311 dp is converted to pixels for the screen density before it is passed as the QR
            // size. At density 3.0 that is about 933 px.
            bitmap = MatterShareQrCodeUtils.createQRCode(url, DensityUtil.dip2px(mActivity, 311.0F));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}

/*
 * A full-screen, bottom-anchored dialog that shows a picture loaded from a file path beneath an
 * animated scanner view. The constructor binds the views and configures the window once. startScan
 * then decodes the file, sizes the image container to the screen width while keeping the picture's
 * aspect ratio, resets the scanner and shows the dialog. The cancel text notifies the registered
 * listener before dismissing.
 */
package com.calverex.smart.camera.uiview.scan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * 鸟类识别
 */
public class BirdIdentificationScanDialog extends Dialog {
    private RelativeLayout scanRl;
    private TextView idScanTitle;
    private TextView cancelTxt;
    private ImageView scanImage;
    private IdentificationScanView identificationScanView;

    private OnDialogClickListener onDialogClickListener = null;

    public BirdIdentificationScanDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bird_identification_scan_dialog);
        idScanTitle = (TextView) findViewById(R.id.scan_title);
        scanRl = (RelativeLayout) findViewById(R.id.scan_rl);
        scanImage = (ImageView) findViewById(R.id.scan_img);
        identificationScanView = (IdentificationScanView) findViewById(R.id.scan_identification);
        cancelTxt = (TextView) findViewById(R.id.scan_cancel);

        // The listener runs before dismiss, and it is invoked only from this click, not when the
        // dialog is cancelled in other ways.
        cancelTxt.setOnClickListener((v) -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.cancel();
            }
            dismiss();
        });

        // Outside touches are ignored, so the dialog closes through the cancel text or the default
        // back handling.
        setCanceledOnTouchOutside(false);
        Window win = this.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            if (params == null) {
                params = new WindowManager.LayoutParams();
            }
            // The window fills the screen, anchors to the bottom and has its behind-dim flag
            // cleared, so the system does not darken what lies behind it.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            win.setWindowAnimations(R.style.default_anim);
            win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setAttributes(params);
        }
    }

    public void startScan(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Besides returning the bitmap, decoding fills opts.outWidth and opts.outHeight with the
        // image size.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        // A missing or undecodable image, or a zero width that would make the height calculation
        // below divide by zero, returns without showing the dialog.
        if (width <= 0 || bitmap == null) {
            L.e("BirdIdentificationScanDialog", "image width 0");
            return;
        }
        // The cast requires scanRl to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scanRl.getLayoutParams();
        int realWidth = getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
        // Keeps the aspect ratio: on a 1080 px screen with 40 px margins on each side, realWidth
        // is 1000, and a 4000x3000 image gives 1000*3000/4000 = 750.
        int realHeight = realWidth * height / width;
        layoutParams.height = realHeight;
        L.i("BirdIdentificationScanDialog", "width :" + realWidth + "height : " + realHeight);

        scanImage.setImageBitmap(bitmap);
        identificationScanView.resetScannerStart();
        show();
    }

    private int getScreenWidth() {
        int width = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // The full pixel width of the default display, from which startScan subtracts the
        // container margins.
        width = displayMetrics.widthPixels;
        return width;
    }

    public void setScanFrameColor(int color) {
        // One color drives both the frame corners and the laser line.
        identificationScanView.setFrameCornerColor(color);
        identificationScanView.setLaserColor(color);
    }

    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.onDialogClickListener = dialogClickListener;
    }

    public interface OnDialogClickListener {
        void cancel();
    }
}

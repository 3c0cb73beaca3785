/*
 * Bottom dialog with close and retry actions; each button dismisses the dialog first and then
 * notifies the optional listener. It opts out of the pad height limit so it wraps its content, and
 * picks a light or dark error image from the theme's B4 color.
 */
package com.calverex.smart.device.net.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.device.net.ui.R;
import com.calverex.smart.theme.ThingTheme;

public class TimeOutDialog extends BaseBottomDialog {

    public interface TimeOutDialogListener{
        void onClickClose();
        void onClickConfigAgain();
    }

    /**
     * Set after construction, so taps before setListener only dismiss.
     */
    private TimeOutDialogListener listener;
    private ImageView ivTimeout;

    public TimeOutDialog(Context context) {
        super(context);
    }

    public void setListener(TimeOutDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean constrainHeightOnPad() {
        // Gives the pad wrapper WRAP_CONTENT height; returning a constant works here because the
        // base reads it during the super constructor.
        return false;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.net_pool_dialog_timeout);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onClickClose();
                }
            }
        });

        findViewById(R.id.tv_config_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onClickConfigAgain();
                }
            }
        });
        ivTimeout = findViewById(R.id.iv_timeout);

        // A light B4 color selects the light artwork, otherwise the dark one.
        if (ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB4())) {
            ivTimeout.setImageResource(R.drawable.net_pool_wifi_error_light);
        } else {
            ivTimeout.setImageResource(R.drawable.net_pool_wifi_error_dark);
        }
    }
}

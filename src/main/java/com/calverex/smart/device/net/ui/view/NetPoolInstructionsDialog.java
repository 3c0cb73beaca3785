package com.calverex.smart.device.net.ui.view;

import android.content.Context;

import com.calverex.smart.device.net.ui.R;

/**
 * Bottom dialog that explains the device's current and standby networks; closed by its close icon.
 */
public class NetPoolInstructionsDialog extends BaseBottomDialog {

    public NetPoolInstructionsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.net_pool_dialog_instructions);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}

/*
 * Large-screen variant of the message center. Orientation, safe-area, layout and screen-size
 * questions are passed to a CameraPanelStyleDelegator that is created at the start of onCreate.
 * The activity is also its own fake configurator, and its configuration-change callback does
 * nothing.
 */
package com.calverex.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.calverex.smart.camera.base.pad.CameraPanelStyleDelegator;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.pad.FakeConfiguratorGetter;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.stencil.base.activity.PadStyleAdapter;

public class IPCCameraMessageCenterActivityHD extends IPCCameraMessageCenterActivity implements FakeConfiguratorGetter, FakeConfigurator {

    private CameraPanelStyleDelegator delegator;

    @Override
    public FakeConfigurator getFakeConfigurator() {
        return this;
    }

    @Override
    public void fakeConfigurationChanged(boolean isLandscape) {
    }

    @Override
    public int[] getSafeAreaSize(Context context) {
        int[] padSafeArea = LargeScreenUtil.getPadSafeArea(context);
        // In pad landscape the first two safe-area values trade places, but only when the array
        // length is at least 4. A length of 4 gives index 1 and swaps; a length of 2 gives index 0
        // and leaves the array as it is.
        if (delegator.isPadLandscape()) {
            int index = padSafeArea.length / 2 - 1;
            if (index > 0) {
                int temp = padSafeArea[1];
                padSafeArea[1] = padSafeArea[0];
                padSafeArea[0] = temp;
            }
        }
        return padSafeArea;
    }

    @Override
    public boolean isPadLandscape() {
        return delegator.isPadLandscape();
    }

    @Override
    protected PadStyleAdapter getCustomPadStyleAdapter() {
        return delegator.getCustomPadStyleAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegator is built before super.onCreate so that overrides which dereference it
        // already have it if the superclass calls them during its own creation.
        delegator = new CameraPanelStyleDelegator(this, this);
        delegator.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return delegator.isDefaultScreenOrientation();
    }

    @Override
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean portrait) {
        delegator.getLayoutParamsForVideoView(portrait);
        return super.getLayoutParamsForVideoView(portrait);
    }

    @Override
    protected boolean operateWindowFullScreenFlag() {
        return delegator.operateWindowFullScreenFlag();
    }

    @Override
    protected void switchToLandscape() {
        delegator.switchToLandscape();
    }

    @Override
    protected void switchToPortrait() {
        delegator.switchToPortrait();
    }

    @Override
    public int getScreenWidth() {
        return delegator.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return delegator.getScreenHeight();
    }
}

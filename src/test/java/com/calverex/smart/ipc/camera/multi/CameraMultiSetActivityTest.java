package com.calverex.smart.ipc.camera.multi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiSetActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-view settings: waking the cameras is on until switched off, and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class CameraMultiSetActivityTest {

    @Test
    public void wakeUpSwitchedOffIsKept() {
        // as the app's start does: the framework's pages read its application
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        CameraMultiSetActivity page = Robolectric.buildActivity(CameraMultiSetActivity.class).setup().get();
        SwitchButton wake = page.findViewById(R.id.sb_switch);
        assertTrue(wake.isChecked());

        wake.performClick();
        assertFalse(new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "ipc_multi_wakeup")
                .getBooleanValue("camera_multi_wakeup_set", true));
    }
}

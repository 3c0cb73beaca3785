/*
 * Checks the accessory management page against the local cloud. setUp initialises the home SDK and
 * the wrapper. The test creates a user with a device through a helper from the offline reminder
 * test and gives the device two fittings. It then opens the page through the service from the
 * route table and removes the first accessory by confirming the dialog. tearDown ends the cloud
 * session so that the signed-in user does not carry over to later tests in the same process.
 */
package com.calverex.smart.manage_accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudDevice;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.manage_accessories_api.IPluginManageAccessoriesService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageAccessoriesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccessoriesPageListsADevicesAccessoriesAndRemovesOne() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "alma@example.com");
        String devId = device.getDevId();
        CloudDevice.configureFittings(devId, JSON.parseArray(
                "[{\"key\":\"acc1\",\"mac\":\"0a\"},{\"key\":\"acc2\",\"mac\":\"0b\"}]"));
        IPluginManageAccessoriesService service =
                MicroContext.findServiceByInterface(IPluginManageAccessoriesService.class.getName());
        // The service answers false for this device, yet the page still opens and lists its
        // accessories.
        assertFalse(service.isDeviceSupportAccessoryManage(devId));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        service.goManageAccessories(host, devId, 0);
        // goManageAccessories starts the page with a plain start here, so the intent is read with
        // getNextStartedActivity rather than the for-result variant.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ManageAccessoriesActivity.class.getName(), started.getComponent().getClassName());

        ManageAccessoriesActivity page = Robolectric.buildActivity(ManageAccessoriesActivity.class, started).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.rv_recycler_accessories);
        // measure(0, 0) passes UNSPECIFIED specs of size 0 for both dimensions. The layout call
        // then sets real bounds so that view holders exist for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

package com.calverex.smart.device_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailInfoService;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    /** The panel's more menu ("panelMore") opens the device detail page of the device it names. */
    @Test
    public void panelMoreOpensTheDetailPageOfTheDevice() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "detail@example.com");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("extra_panel_dev_id", device.getDevId());
        bundle.putString("extra_panel_name", "");
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelMore").putExtras(bundle));
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(DeviceDetailActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        IPluginDeviceDetailInfoService info =
                MicroContext.findServiceByInterface(IPluginDeviceDetailInfoService.class.getName());
        assertEquals(device.getDevId(), info.getCurrentDevId());
    }

    /** A panel's action route ("panelAction", action gotoPanelMore) opens the same detail page. */
    @Test
    public void panelActionGotoPanelMoreOpensTheDetailPage() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "action@example.com");
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "panelAction").putString("action", "gotoPanelMore")
                .putString("extra_panel_dev_id", device.getDevId()).putString("extra_panel_name", ""));
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(device.getDevId(), next.getStringExtra("extra_panel_dev_id"));
    }

    /** The detail page's footer removes the device: choose "Disconnect", confirm, the device is gone and the page closes. */
    @Test
    public void theFooterRemovesTheDeviceAndClosesThePage() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "remove@example.com");
        AbsRelationService relation = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        relation.shiftCurrentRelation(LocalCloud.get(app).homeOf(device.getDevId()).getHomeId(), "Home");
        Intent intent = new Intent(app, DeviceDetailActivity.class);
        intent.putExtra("extra_panel_dev_id", device.getDevId());
        intent.putExtra("extra_panel_name", "");
        DeviceDetailActivity page = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        // the cells decide whether they show on an IO thread
        View remove = null;
        for (int i = 0; i < 100 && remove == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            scrollToEnd(page.getWindow().getDecorView());
            remove = findText(page.getWindow().getDecorView(), app.getString(R.string.cancel_connect));
            if (remove == null) Thread.sleep(10);
        }
        remove.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId()));
        assertTrue(page.isFinishing());
        relation.shiftCurrentRelation(0L, "");
    }

    /** The footer is the list's last cell: bring it into view (the list lays out only what shows). */
    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The view under view that shows text (the page's other tests look for rows with it too). */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

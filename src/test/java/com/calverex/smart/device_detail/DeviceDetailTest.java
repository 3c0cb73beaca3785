package com.calverex.smart.device_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.thingsmart_device_detail.api.IPluginDeviceDetailInfoService;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // the current home that openDetailInItsHome chose
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(0L, "");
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
        DeviceDetailActivity page = openDetailInItsHome(device);
        View remove = awaitRow(page, app.getString(R.string.cancel_connect));
        remove.performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ThingHomeSdk.getDataInstance().getDeviceBean(device.getDevId()));
        assertTrue(page.isFinishing());
    }

    /** The detail page's "Share" row (an admin's, where the share service supports the device) opens the device's share page. */
    @Test
    public void theShareRowOpensTheDevicesSharePage() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "share@example.com");
        DeviceDetailActivity page = openDetailInItsHome(device);
        View share = awaitRow(page, app.getString(R.string.menu_title_share));
        while (!share.hasOnClickListeners()) share = (View) share.getParent();
        share.performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(page).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        assertEquals("com.calverex.smart.sharedevice.ui.AddShareMainActivity", next.getComponent().getClassName());
    }

    /** The detail page's offline reminder switch turns the device's offline reminder on in the cloud and shows what it does. */
    @Test
    public void theOfflineReminderSwitchTurnsTheReminderOn() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "offline@example.com");
        DeviceDetailActivity page = openDetail(device);
        View row = awaitRow(page, app.getString(R.string.thing_activator_off_line_warn));
        while (row.findViewById(R.id.sb_subtitle) == null) row = (View) row.getParent();
        android.widget.CompoundButton sw = row.findViewById(R.id.sb_subtitle);
        assertEquals(false, sw.isChecked());
        sw.performClick();
        com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService reminder =
                MicroContext.findServiceByInterface(com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService.class.getName());
        Object[] state = new Object[1];
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(state[0]); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            reminder.getDeviceOfflineReminderState(device.getDevId(), new com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack<Boolean>() {
                @Override
                public void onReceivedData(Boolean data) {
                    state[0] = data;
                }

                @Override
                public void onError(Exception exception) {
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, state[0]);
        // the reminder's text, as the cloud tells it
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The offline reminder switch shows what the cloud keeps: it stays off once turned off, and goes back off when
     * the cloud refuses to turn the reminder on (the device was removed meanwhile).
     */
    @Test
    public void theOfflineReminderSwitchShowsWhatTheCloudKeeps() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "offline-off@example.com");
        DeviceDetailActivity page = openDetail(device);
        View row = awaitRow(page, app.getString(R.string.thing_activator_off_line_warn));
        while (row.findViewById(R.id.sb_subtitle) == null) row = (View) row.getParent();
        android.widget.CompoundButton sw = row.findViewById(R.id.sb_subtitle);
        sw.performClick();
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        sw.performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertFalse(sw.isChecked());

        ThingHomeSdk.newDeviceInstance(device.getDevId()).removeDevice(new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        sw.performClick();
        assertTrue(sw.isChecked());
        for (int i = 0; i < 100 && sw.isChecked(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertFalse(sw.isChecked());
    }

    /** The detail page's "Product manual" row opens the product's published manual, "Help and feedback" the help centre on the device's questions. */
    @Test
    public void theManualAndHelpRowsOpenTheirPages() throws InterruptedException {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "rows@example.com");
        // the mini-app container as the app's start sets it up (its web-route interceptor reports each page)
        com.cyrifen.smart.miniappclient.ThingMiniAppClient.initialClient().initialize();
        com.calverex.smart.home.sdk.cloud.CloudDevice.configureManual(device.getProductId(), "https://example.com/manuals/p1.pdf");
        DeviceDetailActivity page = openDetailInItsHome(device);
        // the help centre's page of the device's questions (a web page of the cloud's help domain)
        Intent help = tapRow(page, app.getString(R.string.help_and_feedback));
        android.net.Uri uri = android.net.Uri.parse(help.getStringExtra("Uri"));
        assertEquals("/help_center/categorieLast", uri.getPath().substring(uri.getPath().indexOf("/help_center")));
        assertEquals(device.getDevId(), uri.getQueryParameter("hdId"));
        // the product's manual, once published
        assertEquals("https://example.com/manuals/p1.pdf",
                tapRow(page, app.getString(R.string.thing_device_detail_product_instruction)).getStringExtra("Uri"));
    }

    /** The device's detail page in its home, the current one (an admin's view of the device). */
    /**
     * The gateway election page (route galaxy_link_management) lists the current home's devices that can be its
     * gateway (a sensor reached through one is none); a tap opens that gateway's panel through the panel caller.
     */
    @Test
    public void theGatewayElectionPageListsTheHomesGatewaysAndOpensOnesPanel() throws InterruptedException {
        LocalCloud cloud = LocalCloud.get(app);
        DeviceBean lamp = DevOfflineReminderServiceTest.userWithDevice(app, "galaxy@example.com");
        long homeId = cloud.homeOf(lamp.getDevId()).getHomeId();
        DeviceBean hall = cloud.bindDevice(homeId, 0, "Hall plug", "plug1", 1);
        DeviceBean attic = cloud.bindDevice(homeId, 0, "Attic plug", "plug1", 1);
        DeviceBean sensor = cloud.bindDevice(homeId, 0, "Door sensor", "sensor1", 0);
        hall.category = "wf3p";
        attic.category = "wf3p";
        sensor.category = "wf3s";
        sensor.communicationId = hall.getDevId();
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName()).shiftCurrentRelation(homeId, "Home");
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new com.calverex.smart.home.sdk.callback.IThingHomeResultCallback() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "galaxy_link_management"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ElectionGatewayActivity.class.getName(), next.getComponent().getClassName());
        ElectionGatewayActivity page = Robolectric.buildActivity(ElectionGatewayActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.rvList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(findText(list, "Hall plug") != null && findText(list, "Attic plug") != null);

        // the plugs' product publishes its React Native panel (the products of the loaded home lack it)
        for (DeviceBean d : MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeBean().getDeviceList()) {
            if ("plug1".equals(d.getProductId())) d.getProductBean().setUiInfo(hall.uiInfo);
        }

        View row = findText(list, "Attic plug");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent panel = null;
        for (int i = 0; i < 100 && panel == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel = shadowOf(page).getNextStartedActivity();
            if (panel == null) Thread.sleep(10);
        }
        // the panel caller loads the plug's panel
        assertEquals(com.calverex.smart.panelcaller.PanelCallerLoadingActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(attic.getDevId(), panel.getStringExtra("devId"));
    }

    private DeviceDetailActivity openDetailInItsHome(DeviceBean device) {
        MicroContext.<AbsRelationService>findServiceByInterface(AbsRelationService.class.getName())
                .shiftCurrentRelation(LocalCloud.get(app).homeOf(device.getDevId()).getHomeId(), "Home");
        return openDetail(device);
    }

    /** The device's detail page, as the panel's more menu opens it. */
    private DeviceDetailActivity openDetail(DeviceBean device) {
        Intent intent = new Intent(app, DeviceDetailActivity.class);
        intent.putExtra("extra_panel_dev_id", device.getDevId());
        intent.putExtra("extra_panel_name", "");
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
    }

    /** The detail page's row that shows text, once the cells (deciding on an IO thread) show it. */
    private static View awaitRow(DeviceDetailActivity page, String text) throws InterruptedException {
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            scrollTo(page.getWindow().getDecorView(), text);
            row = findText(page.getWindow().getDecorView(), text);
            if (row == null) Thread.sleep(10);
        }
        return row;
    }

    /** Taps the detail page's row that shows text (once the cells show it) and answers the page it opened. */
    private static Intent tapRow(DeviceDetailActivity page, String text) throws InterruptedException {
        View row = awaitRow(page, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /** Scrolls the page's list row by row until a row shows text (the list lays out only what shows). */
    private static void scrollTo(View view, String text) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int p = 0; p < list.getAdapter().getItemCount() && findText(list, text) == null; p++) {
                list.scrollToPosition(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 1080), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1920), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollTo(((ViewGroup) view).getChildAt(i), text);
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

/*
 * Walks through the whole app. It registers a user, creates a home, binds a lamp and waits for the
 * home list's first row to show it. It then renames the lamp through the edit page's dialog, waits
 * for the local cloud to hold the new name, and brings the home list back to check that it shows
 * the new name. Each step that depends on background work is polled with await.
 */
package com.calverex.device.base.info;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static com.ty.treeow.AppTestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.device.base.info.activity.DevEditActivity;
import com.calverex.device.base.info.api.AbsDevEditService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device_detail.DeviceDetailTest;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ty.treeow.AppTestSupport;
import com.ty.treeow.SLApplication;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.utlis.Constant;
import com.ty.treeow.utlis.HomeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** A device renamed on its edit page (route dev_base_info) shows under its new name on the app's home list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class DevRenameHomeListTest {

    @Test
    public void aRenameOnTheEditPageShowsOnTheHomeList() throws Exception {
        LocalCloud cloud = LocalCloud.get(app());
        AppTestSupport.register("rename@example.com", "pw-rename-1");
        Constant.INSTANCE.setFarmilyChangeBoolean(true);
        HomeHelper.INSTANCE.createHome("Flat");
        // The home is created off the main thread, so the test waits until the session holds
        // exactly one home.
        assertTrue(await(() -> cloud.session().homes.size() == 1));
        HomeBean home = cloud.session().homes.get(0);
        // The lamp is bound straight in the local cloud, in the home's first room, rather than
        // through the UI.
        DeviceBean lamp = cloud.bindDevice(home.getHomeId(), home.getRooms().get(0).getRoomId(), "Lamp", "p1", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rv = main.get().findViewById(com.ty.treeow.R.id.lv_equipment_list);
        assertTrue(await(() -> "Lamp".equals(firstName(rv))));

        AbsDevEditService edit = MicroContext.findServiceByInterface(AbsDevEditService.class.getName());
        edit.gotoDeviceEditPage(main.get(), lamp.getDevId(), lamp.getName());
        // The main screen is paused and stopped, as it would be when the edit page covers it, and
        // the intent it started opens the page.
        main.pause().stop();
        DevEditActivity page = AppTestSupport.open(DevEditActivity.class, nextScreen(main.get()));
        View[] name = new View[1];
        // The one-element array lets the lambda hand back the view it found.
        assertTrue(await(() -> (name[0] = DeviceDetailTest.findText(page.getWindow().getDecorView(), "Lamp")) != null));
        View row = name[0];
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The click goes to the nearest ancestor of the name with a click listener. It opens an
        // alert dialog whose view is an EditText.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("Desk lamp");
        // Confirming the dialog sends the new name, and the test waits until the local cloud's
        // device carries it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "Desk lamp".equals(cloud.device(lamp.getDevId()).getName())));
        page.finish();

        // Brings the main screen back to the foreground, where its first row must come to show the
        // new name.
        main.restart().start().resume();
        assertTrue(await(() -> "Desk lamp".equals(firstName(rv))));
    }

    /**
     * Returns null while the list has no adapter or no items, so await keeps polling. Otherwise it
     * measures and lays out the list at 1080 by 1920 so that row 0 exists, then reads that row's
     * name text.
     */
    private static String firstName(RecyclerView rv) {
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) return null;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(com.ty.treeow.R.id.tv_device_name1)).getText().toString();
    }
}

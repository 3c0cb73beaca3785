/*
 * Checks the device shortcut flow under Robolectric. The SDK, wrapper and Fresco are started, the
 * shortcut service is found through MicroContext, and its factory yields a plugin for a page. A
 * first request opens a confirm dialog that shows the device name. Pressing its positive button
 * pins a shortcut whose id joins a fixed prefix with the device id, and shows a success toast. A
 * second request for the same model shows the toast again and builds no new dialog.
 */
package com.calverex.smart.commonbiz.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.calverex.smart.device_detail.model.ShortcutModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A device page asks the shortcut service to put a device on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShortcutTest {

    /** The text of the last toast (ThingToast shows its text in a view of its own). */
    private static String toast() {
        // Assumes a toast has been shown and that its view is a ViewGroup whose first child is a
        // TextView; otherwise a cast or a null dereference fails the test.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void aConfirmedDeviceShortcutIsPinnedAndAPinnedOneIsOnlyReported() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        // setup() takes the activity through create, start and resume, so it can host the confirm
        // dialog.
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AbsShortcutService service = MicroContext.findServiceByInterface(AbsShortcutService.class.getName());
        // The test relies on factory(page, 1) returning an IDeviceShortcutPlugin; any other type
        // makes this cast throw.
        IDeviceShortcutPlugin plugin = (IDeviceShortcutPlugin) service.factory(page, 1);
        // An 8 by 8 ARGB bitmap serves as the icon, and the id dev-lamp is what the pinned
        // shortcut id later ends with.
        ShortcutModel model = new ShortcutModel(page, "dev-lamp", 7L, "Desk lamp", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(plugin.canPinShortcut(page, model));

        plugin.requestPinShortcut(page, model);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Desk lamp", ((TextView) confirm.findViewById(R.id.shortcut_device_tv_label)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted after the click, so the pin and the toast are
        // done before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Device id dev-lamp becomes device_shortcut_dev-lamp, and it is the first pinned
        // shortcut.
        assertEquals("device_shortcut_dev-lamp", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals(app.getString(R.string.commonbiz_shortcut_create_suc), toast());

        // asked again, the user is told it is there and no dialog opens
        ShadowToast.reset();
        plugin.requestPinShortcut(page, model);
        // The latest dialog is still the first confirm, which shows that no second dialog was
        // built.
        assertEquals(confirm, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.commonbiz_shortcut_create_suc), toast());
    }
}

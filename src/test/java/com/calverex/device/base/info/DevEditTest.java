/*
 * Robolectric tests of the device edit page and its helpers: moving a device into another room
 * through the room sheet, answering a tapped preset icon, and shrinking a noisy picture to the
 * upload size. Each test starts the home SDK, the wrapper with no-op callbacks and Fresco, and the
 * local cloud's session is ended after it. The helpers poll the page, because its cells are built
 * off the main thread.
 */
package com.calverex.device.base.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.calverex.device.base.info.activity.DevEditActivity;
import com.calverex.device.base.info.api.AbsDevEditService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DevEditTest {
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

    /** The edit page (route dev_base_info) moves the device into the room chosen in the room sheet. */
    @Test
    public void theEditPageMovesTheDeviceIntoTheChosenRoom() throws InterruptedException {
        // A user owning one device, made by the offline-reminder test's helper. The first room of
        // the device's home is the room picked in the sheet.
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "edit@example.com");
        HomeBean home = LocalCloud.get(app).homeOf(device.getDevId());
        RoomBean hall = home.getRooms().get(0);
        // the home becomes the current one as the app shifts it (the app's own family service, once registered, keeps it)
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), "Home");
        // A bare host activity, so the service has something to start the edit page from; the
        // page's intent is then read from the host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsDevEditService service = MicroContext.findServiceByInterface(AbsDevEditService.class.getName());

        service.gotoDeviceEditPage(host, device.getDevId(), device.getName());
        DevEditActivity page = Robolectric.buildActivity(DevEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The position row is found by its label and clicked through its nearest clickable
        // ancestor. Idling the main looper lets the sheet's fragment be added before it is looked
        // up by its tag.
        View row = waitFor(page, app.getString(R.string.thing_activator_dev_position));
        clickable(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DeviceFilterFragment");
        assertNotNull(sheet);
        // The sheet is a dialog, so its views are searched from its own window's decor view, not
        // from the page's.
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        clickable(find(sheetView, hall.getName())).performClick();
        // The room is picked first and then confirmed with done. The main looper is idled
        // afterwards so the page's callbacks run before the asserts.
        clickable(find(sheetView, app.getString(R.string.action_done))).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Checks both the cloud's record of the device and that the page now shows the room's
        // name.
        assertEquals(hall.getRoomId(), LocalCloud.get(app).device(device.getDevId()).getRoomId());
        assertNotNull(waitFor(page, hall.getName()));
        // Resets the current home to 0 so the shift made above does not carry into other tests.
        family.shiftCurrentFamily(0L, "");
    }

    /** The icon list (what the edit page opens with the product's preset icons) shows each tag's icons and answers the tapped one. */
    @Test
    public void theIconListAnswersTheTappedPresetIcon() {
        // One tag with two preset icon urls. The list shows 3 items for it, and adapter position 2
        // is the second url.
        com.calverex.smart.device.edit.bean.ProductImageBean lamps = new com.calverex.smart.device.edit.bean.ProductImageBean();
        lamps.setTag("Lamps");
        lamps.setUrlList(java.util.Arrays.asList("https://example.com/a.png", "https://example.com/b.png"));
        Intent intent = new Intent(app, com.calverex.device.base.info.activity.IconChooseActivity.class)
                .putExtra("data_intent", new java.util.ArrayList<>(java.util.Collections.singletonList(lamps)));
        com.calverex.device.base.info.activity.IconChooseActivity page =
                Robolectric.buildActivity(com.calverex.device.base.info.activity.IconChooseActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.rv_recycler_icon);
        assertEquals(3, list.getAdapter().getItemCount());
        // The RecyclerView has no child views until it is measured and laid out, so a 1080 by 1920
        // pass is forced before the view holder at position 2 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tapped icon comes back with result code 8 and its url in the "url" extra, and the
        // page finishes itself.
        assertEquals(8, shadowOf(page).getResultCode());
        assertEquals("https://example.com/b.png", shadowOf(page).getResultIntent().getStringExtra("url"));
        assertEquals(true, page.isFinishing());
    }

    /** A detailed picture taken for the icon is shrunk to the 200 KiB the edit page uploads. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDetailedIconPictureIsShrunkToTheUploadSize() {
        // 600 by 600 opaque pixels of random colour, seeded with 1 so every run gets the same
        // picture. Noise like this compresses poorly, and its raw ARGB_8888 data is 1,440,000
        // bytes.
        int[] pixels = new int[600 * 600];
        java.util.Random grain = new java.util.Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | grain.nextInt(0x1000000);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(pixels, 600, 600, android.graphics.Bitmap.Config.ARGB_8888);
        byte[] png = com.calverex.device.base.info.util.PhotoBitmapUtils.compressImageOnByteArray(picture, 200);
        // The check divides with integers, so anything under 201 KiB passes: 205,823 bytes gives
        // 200, while 205,824 gives 201.
        assertTrue(png.length + " bytes", png.length / 1024 <= 200);
    }

    /** The view showing the text, once the cells (built and rebuilt on an IO thread) show it; null if they never do. */
    private static View waitFor(DevEditActivity page, String text) throws InterruptedException {
        // At most 100 tries. Each try advances the main looper's clock by 20 ms and, if the text
        // is still missing, sleeps 10 ms of real time so the IO thread can post its cells.
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found = find(page.getWindow().getDecorView(), text);
            if (found == null) Thread.sleep(10);
        }
        return found;
    }

    private static View find(View view, String text) {
        return com.calverex.smart.device_detail.DeviceDetailTest.findText(view, text);
    }

    /**
     * The text's view or one of its ancestors must have a click listener, and the loop climbs
     * parents until it meets it.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }
}

/*
 * Builds a picture door bell whose schema holds a writable feedback point and a read-only picture
 * point. It attaches a DoorBellPresenter to a hand-written view that appends to one ordered list.
 * It then publishes a picture URL on the picture point and refuses the call. The ordered list and
 * the device store are checked last: name first, picture second, "finished" last, and "refused"
 * stored under point 136.
 */
package com.calverex.smart.camera.panelimpl.doorbell;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.activity.ComponentActivity;

import com.calverex.smart.camera.panelimpl.doorbell.image.DoorBellPresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellView;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture door bell rings: its call page shows the picture the bell reports of the caller (over
 * https), and refusing the call tells the bell (dp ipc_doorbell_fb) and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellPresenterTest {

    @Test
    public void callerPictureShowsAndRefusalReachesTheBell() throws Exception {
        // The schema has point 136 (ipc_doorbell_fb, read-write string), which the refusal writes,
        // and point 154 (doorbell_pic, read-only string), which carries the caller picture.
        DeviceBean bell = CameraCloudFixture.camera("Front door",
                "[{\"id\":\"136\",\"code\":\"ipc_doorbell_fb\",\"mode\":\"rw\",\"type\":\"obj\",\"property\":{\"type\":\"string\"}},"
                        + "{\"id\":\"154\",\"code\":\"doorbell_pic\",\"mode\":\"ro\",\"type\":\"obj\",\"property\":{\"type\":\"string\"}}]");
        ComponentActivity page = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        // Only the device name, the picture URI and finishing are recorded, so their order in the
        // list is what gets checked. The loading callbacks are ignored.
        IDoorBellView view = new IDoorBellView() {
            public void showLoading() { }
            public void hideLoading() { }
            public void loadPicture(Uri uri) { shown.add(String.valueOf(uri)); }
            public void onGetDeviceBean(DeviceBean deviceBean) { shown.add(deviceBean.getName()); }
            public void finishActivity() { shown.add("finished"); }
        };
        DoorBellPresenter presenter = new DoorBellPresenter(page, bell.devId, "doorbell");
        presenter.attachMV(view, presenter.getModel(), page);
        presenter.onCreate();
        CameraCloudFixture.idle();

        // A failed publish throws from onError, so the test fails at once instead of waiting for a
        // picture that never comes.
        ThingHomeSdk.newDeviceInstance(bell.devId).publishDps("{\"154\":\"http://localhost/caller.jpg\"}", new IResultCallback() {
            public void onError(String code, String error) { throw new AssertionError(code + " " + error); }
            public void onSuccess() { }
        });
        CameraCloudFixture.idle();
        presenter.refuse();
        CameraCloudFixture.idle();

        assertEquals("Front door", shown.get(0));
        // The URI published as http reaches the view as https.
        assertEquals("https://localhost/caller.jpg", shown.get(1));
        assertEquals("finished", shown.get(shown.size() - 1));
        // The refusal is read back from the device store rather than from the view.
        assertEquals("refused", ThingHomeSdk.getStore().getDeviceBean(bell.devId).getDps().get("136"));
    }
}

/*
 * Checks that the "ipc" push picture process turns an encrypted thumbnail into a bitmap using the
 * key the cloud gives for the pushed device. The test encrypts a small filled bitmap with that
 * key, serves it from a local HTTP server, and points the push bean's picture at that URL. The
 * fetched icon must keep the original width and fill. Changing only the push's device id to one
 * the cloud does not know must yield null.
 */
package com.calverex.smart.camera.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.calverex.drawee.view.DecryptImageViewTest;
import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.PushPictureProcessFactory;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A camera's push picture, which the push centre fetches through the "ipc" picture process. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IPCPushPictureTest {

    @Test
    public void anEncryptedPushPictureIsDecryptedWithTheCamerasKey() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[]");
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        // The server starts before the try, so the finally block stops it whether the assertions
        // pass or throw.
        HttpServer server = DecryptImageViewTest.serving(DecryptImageViewTest.encrypted(picture, CameraCloud.pictureKey(cam.devId)));
        try {
            PushImageInfoBean pic = new PushImageInfoBean();
            pic.setType("ipc");
            // The flag marks the thumbnail as encrypted, so the process has to decrypt it before
            // it can decode a bitmap.
            pic.setEncrypted(1);
            pic.setThumbnail("http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.enc");
            PushCenterBean push = new PushCenterBean();
            push.setDevId(cam.devId);
            push.setPic(pic);

            Bitmap icon = PushPictureProcessFactory.getInstance().getProcess("ipc").fetchLargeIcon(push);
            assertNotNull("the picture is decrypted", icon);
            assertEquals(8, icon.getWidth());
            assertEquals(0xFF2E7D32, icon.getPixel(3, 3));

            // The same push bean is reused and only the device id changes, so this fetch differs
            // from the first one in nothing else.
            push.setDevId("no-such-camera");
            assertNull("the cloud gives no key for another device", PushPictureProcessFactory.getInstance().getProcess("ipc").fetchLargeIcon(push));
        } finally {
            server.stop(0);
        }
    }
}

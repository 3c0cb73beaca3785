/*
 * Opens the album's content page on a single picture file through a helper, with the camera's bird
 * ability switched on and then off. The page's bird identification button is visible for a "bird"
 * ability configuration and gone for "cat". Fresco is set up first because the page's image
 * loading goes through it.
 */
package com.calverex.smart.camera.panelimpl.recognition;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calverex.smart.album.R;
import com.calverex.smart.album.activity.AlbumContentActivity;
import com.calverex.smart.album.bean.MediaBean;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A camera's picture in the album offers bird identification when the camera's product has the
 * bird ability (the recognition service, found by the album, asks the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class BirdIdentityAlbumTest {

    @Test
    public void birdAbilityShowsTheIdentifyButtonOnAPicture() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Feeder", "[]");
        Application app = RuntimeEnvironment.getApplication();
        // Test mode is switched on before Fresco is initialised, so SoLoader skips native library
        // loading on the JVM.
        SoLoader.setInTestMode();
        FrescoManager.initFresco(app);
        // The file holds three bytes, which is not a decodable image. The page is only required to
        // have a file entry to show.
        File picture = new File(app.getFilesDir(), "feeder.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The ability's configuration names the animal type "bird", which is the case expected to
        // show the button.
        CameraCloud.setAbility(camera.devId, "tyabi4gts3", true, "{\"animal_ability_conf\":{\"type\":\"bird\"}}");

        AlbumContentActivity page = open(camera.devId, picture);
        assertEquals(View.VISIBLE, page.findViewById(R.id.album_bird_identity).getVisibility());

        // A fresh page is opened after the change. The first page is not checked again.
        CameraCloud.setAbility(camera.devId, "tyabi4gts3", true, "{\"animal_ability_conf\":{\"type\":\"cat\"}}");
        assertEquals(View.GONE, open(camera.devId, picture).findViewById(R.id.album_bird_identity).getVisibility());
    }

    /**
     * The media list is static and shared. It is replaced with a one-item list before the activity
     * is built, so position 0 in the Intent points at this picture, and each call overwrites the
     * list from the previous call. idle() runs the queued work before the page is returned, so
     * visibility is read afterwards.
     */
    private static AlbumContentActivity open(String devId, File picture) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumContentActivity.class)
                .putExtra("extra_camera_uuid", devId)
                .putExtra(AlbumContentActivity.ACTIVITY_EXTRA_POSITION, 0);
        MediaBean bean = new MediaBean();
        bean.setName(picture.getName());
        bean.setMediaUri(android.net.Uri.fromFile(picture));
        bean.setMimeType("image/jpeg");
        AlbumContentActivity.Companion.setMMediaList(java.util.Collections.singletonList(bean));
        AlbumContentActivity page = Robolectric.buildActivity(AlbumContentActivity.class, intent).setup().get();
        CameraCloudFixture.idle();
        return page;
    }
}

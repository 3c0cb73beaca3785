/*
 * PluginCalls supplies a page activity, its TUNIContext and lists that collect the JSON strings
 * sent to the call's success and fail callbacks. setUp points the context's temp dir at the page's
 * cache dir, where the cropped file is expected. chooseFromAlbum starts the plugin call and builds
 * the picker from the Intent the page recorded. Each test then answers the picker's ACTION_PICK
 * request by hand with receiveResult. The crop activity's result is handed back through
 * TUNIApiManager.onActivityResult, which completes the call.
 */
package com.calverex.smart.gallerypick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.multimedia.crop.CropActivity;
import com.calverex.smart.plugin.PluginCalls;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * A page's "choose and crop a picture" (the universal plugin TUNIImagePickerManager.chooseCropImage
 * from the album) goes through the image picker service and the crop screen: the picked picture
 * comes back cropped to the 600 x 600 square; a cancelled pick fails the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerServiceTest {
    private PluginCalls calls;
    private Activity page;
    private TUNIContext context;
    private List<String> success;
    private List<String> fail;

    @Before
    public void setUp() {
        calls = new PluginCalls(new Bundle());
        page = calls.page;
        context = calls.context;
        success = calls.success;
        fail = calls.fail;
        // The success test checks that the saved path lies under this dir.
        context.getExtraEnv().setTempDir(page.getCacheDir().getPath());
    }

    /** Calls chooseCropImage from the album and returns the picker page it opened. */
    private ImagePickerActivity chooseFromAlbum() {
        // Arguments are the plugin, method, bean class name and JSON params; with an album-only
        // sourceType the picker goes straight to an ACTION_PICK request.
        calls.call("TUNIImagePickerManager", "chooseCropImage",
                "com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseCropImageBean", "{\"sourceType\":[\"album\"]}");
        Intent picker = shadowOf(page).getNextStartedActivity();
        // The fail list serves as the assertion message, so an early failure shows its error.
        assertEquals(fail.toString(), ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePickerActivity.class, picker).setup().get();
    }

    @Test
    public void aPictureFromTheAlbumComesBackCroppedToTheSquare() throws Exception {
        File picture = new File(page.getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 900 x 600 picture, wider than tall, so cropping to the square has to cut it.
            Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImagePickerActivity picker = chooseFromAlbum();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answering with the file URI is expected to finish the picker and have the page start the
        // crop.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // The crop returns its bitmap under "data", expected to be 600 x 600.
        Bitmap square = (Bitmap) shadowOf(cropper).getResultIntent().getExtras().get("data");
        assertEquals(600, square.getWidth());
        assertEquals(600, square.getHeight());
        // Uses the request code the page started the crop with, so the result reaches the pending
        // call.
        TUNIApiManager.onActivityResult(context, crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(fail.toString(), 1, success.size());
        // The success JSON carries data.path, which must point to an existing file in the cache
        // dir.
        String path = JSON.parseObject(success.get(0)).getJSONObject("data").getString("path");
        assertTrue(path, path.startsWith(page.getCacheDir().getPath()) && new File(path).exists());
    }

    @Test
    public void aCancelledPickFailsTheCall() {
        ImagePickerActivity picker = chooseFromAlbum();
        // A cancelled pick with no data must fail the call with BASEKIT_IMAGE_PICKER_ERROR's code
        // and produce no success.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, success.size());
        assertEquals(TUNIPluginError.BASEKIT_IMAGE_PICKER_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }
}

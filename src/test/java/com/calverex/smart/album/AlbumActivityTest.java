/*
 * Exercises the photo album screens against real files in the app's files directory. The list
 * screen puts the folder's pictures under a day header, and clicking a thumbnail opens the content
 * screen at that picture's position. The download button there writes the picture's bytes to a
 * content-resolver stream and toasts success, or failure once the file is gone. Each test first
 * initialises the SDK, the wrapper and the image loader, and maps "jpg" to image/jpeg. A last test
 * checks that the round-image screen returns false from its download hook for a picture with no
 * saved file.
 */
package com.calverex.smart.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.album.activity.AlbumActivity;
import com.calverex.smart.album.activity.AlbumContentActivity;
import com.calverex.smart.album.activity.RoundAlbumContentActivity;
import com.calverex.smart.album.bean.MediaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Three bytes are enough for the file to be listed, and the download test checks that all
     * three reach the gallery stream.
     */
    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @Test
    public void albumListsTheFolderPicturesUnderTheirDayAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SoLoader is put in test mode before Fresco is initialised below, so loading Fresco does
        // not need native libraries under Robolectric.
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        // Robolectric's shadow MimeTypeMap starts with no mappings, so without this line the .jpg
        // files would not be recognised as images.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        File dir = new File(app.getFilesDir(), "snapshots");
        dir.mkdirs();
        write(new File(dir, "door.jpg"));
        write(new File(dir, "yard.jpg"));
        // No type is mapped for "txt", and the count of three asserted below shows this file is
        // not listed.
        write(new File(dir, "notes.txt"));

        Intent intent = new Intent(app, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_ABSOLUTE_PATHS, new String[]{dir.getPath()});
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView list = album.findViewById(R.id.album_list);
        // The items arrive after setup returns, so the loop polls up to 100 times at 20 ms (about
        // two seconds), idling the main looper each round so posted results can reach the adapter.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // one day header, then the two pictures; the text file is left out
        assertEquals(3, list.getAdapter().getItemCount());
        // View type 0 at position 0 is the day header, so the two pictures sit at positions 1 and
        // 2.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(View.GONE, album.findViewById(R.id.album_empty).getVisibility());
        assertEquals(app.getString(R.string.ipc_photo_album_title), album.getTitle().toString());

        // A RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the first picture after the header, yet the position extra
        // asserted below is 0, so the position passed on counts pictures only and skips headers.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_thumbnail_item).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra(AlbumContentActivity.ACTIVITY_EXTRA_POSITION, -1));

        AlbumContentActivity page = Robolectric.buildActivity(AlbumContentActivity.class, open).setup().get();
        // The content screen built from the captured intent shows a non-empty title for the opened
        // picture.
        assertTrue(((TextView) page.findViewById(R.id.album_title)).getText().length() > 0);
    }

    @Test
    public void downloadSavesThePictureAndSaysItFailedOnceItsFileIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        File dir = new File(app.getFilesDir(), "snapshots");
        dir.mkdirs();
        File door = new File(dir, "door.jpg");
        write(door);
        // EXTRA_SUPPORT_DOWNLOAD is set here so that the content screen offers the album_download
        // button clicked below.
        Intent intent = new Intent(app, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_ABSOLUTE_PATHS, new String[]{dir.getPath()})
                .putExtra(AlbumActivity.EXTRA_SUPPORT_DOWNLOAD, true);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView list = album.findViewById(R.id.album_list);
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_thumbnail_item).performClick();
        AlbumContentActivity page = Robolectric.buildActivity(AlbumContentActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();

        // the gallery's first picture is written here
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // The shadow content resolver hands out this stream for media image id 1, so the bytes
        // written by the download can be counted.
        shadowOf(app.getContentResolver()).registerOutputStream(android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        page.findViewById(R.id.album_download).performClick();
        assertEquals(app.getString(R.string.success), toast());
        // Three matches the size of door.jpg as written by write().
        assertEquals(3, gallery.size());
        // Deleting the source file makes the second download fail, and that must toast the fail
        // string.
        door.delete();
        page.findViewById(R.id.album_download).performClick();
        assertEquals(app.getString(R.string.fail), toast());
    }

    /**
     * Takes the text from the latest toast's first child view, so it relies on the toast using a
     * layout whose first child is a TextView.
     */
    private static String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void roundImageWithoutItsSavedFileFallsBackToTheDefaultSave() {
        // The activity is only created, not set up, because the test calls onDownBeginClick
        // directly and needs no views.
        RoundAlbumContentActivity page = Robolectric.buildActivity(RoundAlbumContentActivity.class).get();
        MediaBean bean = new MediaBean();
        bean.setName("rtsp_a_true_90.png");
        bean.setMimeType("image/png");
        // No file is saved under this name, and false is expected here.
        assertFalse(page.onDownBeginClick(bean));
    }
}

/*
 * Drives the gallery picker against a content provider registered under the MediaStore authority,
 * so every album and picture it shows comes from MediaStoreProvider.query. Each test repeats the
 * same start-up order: SoLoader test mode, the home SDK, ThingWrapper with no-op hooks, then
 * Fresco. It then registers the provider and builds the picker either directly or through the
 * "gallerypicker" route. The tests don't assume pictures are ready after setup, so the grid helper
 * and the album-list loops sleep, drain the main looper and look again until the expected item
 * counts appear. RecyclerViews are then measured and laid out by hand so that view holders exist
 * to click.
 */
package com.calverex.smart.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

    /** The phone's media store, holding two pictures of one album (and as many of "Screenshots" as asked). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Count of extra pictures placed in bucket "9" (Screenshots) after the two in bucket "7"
         * (Camera). It is static because Robolectric creates the provider itself, so a test sets
         * it before querying and resets it to 0 afterwards.
         */
        static int screenshots;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to prepare.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // When the selection filters on BUCKET_ID, the bucket comes from the last selection
            // argument; with any other selection, every row is returned. For example, with
            // screenshots = 1 a query for bucket "9" yields only id 3.
            String bucket = selection != null && selection.contains(MediaStore.MediaColumns.BUCKET_ID)
                    ? selectionArgs[selectionArgs.length - 1] : null;
            // Ids run from 1 to 2 + screenshots: ids 1 and 2 are Camera, and every id above 2 is
            // Screenshots.
            for (int id = 1; id <= 2 + screenshots; id++) {
                String bucketId = id > 2 ? "9" : "7";
                if (bucket != null && !bucket.equals(bucketId)) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is filled by name, so the cursor fits whatever
                    // projection the picker asks for; unknown columns get 0.
                    switch (projection[i]) {
                        case MediaStore.Files.FileColumns._ID: row[i] = id; break;
                        case MediaStore.Files.FileColumns.MEDIA_TYPE: row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                        case MediaStore.MediaColumns.SIZE: row[i] = 1024; break;
                        case MediaStore.MediaColumns.BUCKET_ID: row[i] = bucketId; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = id > 2 ? "Screenshots" : "Camera"; break;
                        default: row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only reads, so type, insert, delete and update answer with null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theAlbumListShowsAnotherAlbumsPicturesAndAPictureShowsBig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        // One Screenshots picture makes three in all; the finally block puts the count back to 0
        // for other tests.
        MediaStoreProvider.screenshots = 1;
        try {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Routes with empty options and request code 12; the host starts the picker for a
            // result.
            UrlRouter.execute(UrlRouter.makeBuilder(host, "gallerypicker", new Bundle(), 12));
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records the Intent, so it is replayed into a real picker activity.
            GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class,
                    shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            // The first album spans all pictures: 2 Camera + 1 Screenshots = 3.
            assertEquals(3, grid(picker).getAdapter().getItemCount());

            picker.findViewById(R.id.more_album_ly).performClick();
            RecyclerView albums = null;
            // Polls up to 200 times at 20 ms each, about 4 seconds, until the latest dialog holds
            // a RecyclerView listing all three albums.
            for (int i = 0; i < 200 && (albums == null || albums.getAdapter().getItemCount() < 3); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                Dialog list = ShadowDialog.getLatestDialog();
                albums = list == null ? null : findList(list.getWindow().getDecorView());
            }
            // all pictures, Camera, Screenshots
            assertEquals(3, albums.getAdapter().getItemCount());
            // Until measure and layout run, no view holders are bound and
            // findViewHolderForAdapterPosition would return null.
            albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            albums.layout(0, 0, 1080, 1920);
            // Position 2 is the third row, Screenshots, after all pictures and Camera.
            albums.findViewHolderForAdapterPosition(2).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The album label switches to the chosen album, and the grid reloads with its single
            // picture.
            assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.more_album)).getText().toString());
            RecyclerView grid = grid(picker);
            assertEquals(1, grid.getAdapter().getItemCount());

            // a picture tapped shows big
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            // Tapping the image rather than its check box opens the big view whose dialog holds
            // detail_image.
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_item_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog detail = ShadowDialog.getLatestDialog();
            assertTrue(detail.isShowing() && detail.findViewById(R.id.detail_image) != null);
        } finally {
            MediaStoreProvider.screenshots = 0;
        }
    }

    @Test
    public void turnedThePickerShowsOneGridAndThePictureStillBig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        // Screenshots stays 0 here, so only the two Camera pictures exist.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityController<GalleryPickerAct> controller =
                Robolectric.buildActivity(GalleryPickerAct.class, new Intent(app, GalleryPickerAct.class)).setup();
        RecyclerView grid = grid(controller.get());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate tears down and rebuilds the activity as a rotation would. The new instance must
        // show one grid child, not two, and must keep the detail dialog showing.
        controller.recreate();
        GalleryPickerAct turned = controller.get();
        assertEquals(2, grid(turned).getAdapter().getItemCount());
        assertEquals(1, ((android.view.ViewGroup) turned.findViewById(R.id.gallery_container)).getChildCount());
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing() && detail.findViewById(R.id.detail_image) != null);
    }

    @Test
    public void theAlbumListOpenWhenThePickerTurnsStillListsTheAlbums() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityController<GalleryPickerAct> controller =
                Robolectric.buildActivity(GalleryPickerAct.class, new Intent(app, GalleryPickerAct.class)).setup();
        // Waits for the first load before opening the album list.
        grid(controller.get());
        controller.get().findViewById(R.id.more_album_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        RecyclerView albums = null;
        for (int i = 0; i < 200 && (albums == null || albums.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // After recreation, the dialog is reached through the fragment tagged "AlbumList" on
            // the new activity's fragment manager.
            Dialog list = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("AlbumList")).getDialog();
            albums = list == null ? null : findList(list.getWindow().getDecorView());
        }
        // all pictures, Camera
        assertEquals(2, albums.getAdapter().getItemCount());
    }

    /** The grid of the picker's current album, once its pictures are loaded. */
    private static RecyclerView grid(GalleryPickerAct picker) throws InterruptedException {
        // Tries up to 200 times; if no filled grid appears it returns whatever it last saw, which
        // may be null or empty.
        RecyclerView grid = null;
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            android.view.ViewGroup container = picker.findViewById(R.id.gallery_container);
            // The grid is the container's first child; the cast assumes nothing else sits there.
            grid = container.getChildCount() > 0 ? (RecyclerView) container.getChildAt(0) : null;
            if (grid != null && grid.getAdapter().getItemCount() > 0) break;
        }
        return grid;
    }

    /**
     * Depth-first search of a view tree for the first RecyclerView, returning null if there is
     * none; used on a dialog's decor view.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void gallerypickerRoutePicksUpToTheMaximumAndReturnsThePicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Bundle options = new Bundle();
        // Caps the selection at one picture.
        options.putInt("max_picker", 1);
        options.putBoolean("isShowImage", true);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "gallerypicker", options, 12));
        shadowOf(Looper.getMainLooper()).idle();
        // The route is expected to target GalleryPickerAct and start it for a result.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(GalleryPickerAct.class.getName(), started.getComponent().getClassName());

        GalleryPickerAct picker = Robolectric.buildActivity(GalleryPickerAct.class, started).setup().get();
        View container = picker.findViewById(R.id.gallery_container);
        RecyclerView grid = null;
        // Same polling as the grid helper, inline: it waits until the container's first child has
        // items.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            grid = container instanceof android.view.ViewGroup && ((android.view.ViewGroup) container).getChildCount() > 0
                    ? (RecyclerView) ((android.view.ViewGroup) container).getChildAt(0) : null;
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        // Checking a second picture would exceed the maximum of one, so only the first stays
        // picked.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_item_check).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_item_check).performClick();
        TextView confirm = picker.findViewById(R.id.pick_confirm_btn);
        // The confirm button shows the pick count in parentheses after the confirm string.
        assertEquals(app.getString(R.string.thing_confirm) + "(1)", confirm.getText().toString());

        confirm.performClick();
        // Picks come back under "pickImgs" as image content URIs built from the row id, so id 1
        // ends in "/1".
        ArrayList<String> picks = shadowOf(picker).getResultIntent().getStringArrayListExtra("pickImgs");
        assertEquals(1, picks.size());
        assertEquals("content://media/external/images/media/1", picks.get(0));
    }
}

/*
 * Exercises the full-screen preview. The Intent carries the photo list, the start position and
 * flags for action buttons and drag-to-close, while the action items are set beforehand on the
 * PreviewAction singleton. Each action listener gets the activity, a position and the PhotoInfo at
 * that position. The tests record these as "position url" strings to check which picture an action
 * ran on. The drag helper feeds raw touch events through dispatchTouchEvent to check
 * drag-to-close.
 */
package com.calverex.smart.gallery.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity;
import com.calverex.smart.gallerypick.bean.PhotoInfo;
import com.calverex.smart.gallerypick.bean.PreviewActionItem;
import com.calverex.smart.gallerypick.preview.listener.IPreviewItemClickListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void previewPagesThePicturesAndRunsTheActionOnTheShownOne() {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);

        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (String name : new String[]{"door.jpg", "yard.jpg"}) {
            PhotoInfo info = new PhotoInfo();
            // Paths point into the app's files dir; no file is written, so only the strings
            // matter.
            info.setOriginalUrl(app.getFilesDir() + "/" + name);
            photos.add(info);
        }
        ArrayList<String> clicked = new ArrayList<>();
        ArrayList<PreviewActionItem> items = new ArrayList<>();
        items.add(new PreviewActionItem(android.R.drawable.ic_menu_share, "Share", new IPreviewItemClickListener() {
            @Override
            public void onActionItemClick(Activity context, int position, PhotoInfo photoInfo) {
                clicked.add(position + " " + photoInfo.getOriginalUrl());
            }
        }));
        // Set on the shared singleton before the activity is built.
        PreviewAction.getInstance().setActionItems(items);

        Intent intent = new Intent(app, ImagePreviewActivity.class)
                .putParcelableArrayListExtra(ImagePreviewActivity.IMAGE_CONTENT_KEY, photos)
                .putExtra(ImagePreviewActivity.IMAGE_POSITION_KEY, 1)
                .putExtra(ImagePreviewActivity.IMAGE_CONTAIN_ACTION_ITEM, true)
                .putExtra(ImagePreviewActivity.IMAGE_DRAG_CLOSE_KEY, true);
        ImagePreviewActivity page = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_preview);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // One action fills only the first slot; the second stays gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fv_content_1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fv_content_2).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.fv_content_1).performClick();
        assertEquals(1, clicked.size());
        // Position 1 and yard.jpg's path show the action ran on the picture being shown.
        assertEquals("1 " + app.getFilesDir() + "/yard.jpg", clicked.get(0));

        // dragged down a little the picture springs back; dragged far the page closes
        drag(page, 100);
        // A 100-pixel drag leaves the page open with the function bar visible again.
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_func_container).getVisibility());
        drag(page, 400);
        // A 400-pixel drag finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void fourActionsShowThreeButtonsAndAPositionPastTheListActsOnTheFirstPicture() {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        FrescoManager.initFresco(app);

        ArrayList<PhotoInfo> photos = new ArrayList<>();
        PhotoInfo info = new PhotoInfo();
        info.setOriginalUrl(app.getFilesDir() + "/door.jpg");
        photos.add(info);
        // a picture without an address still gets its page
        photos.add(new PhotoInfo());
        ArrayList<String> clicked = new ArrayList<>();
        ArrayList<PreviewActionItem> items = new ArrayList<>();
        // Four actions with the same icon and different titles, each recording its position and
        // path.
        for (String title : new String[]{"Share", "Save", "Edit", "Delete"}) {
            items.add(new PreviewActionItem(android.R.drawable.ic_menu_share, title, new IPreviewItemClickListener() {
                @Override
                public void onActionItemClick(Activity context, int position, PhotoInfo photoInfo) {
                    clicked.add(position + " " + photoInfo.getOriginalUrl());
                }
            }));
        }
        PreviewAction.getInstance().setActionItems(items);

        Intent intent = new Intent(app, ImagePreviewActivity.class)
                .putParcelableArrayListExtra(ImagePreviewActivity.IMAGE_CONTENT_KEY, photos)
                .putExtra(ImagePreviewActivity.IMAGE_POSITION_KEY, 5)
                .putExtra(ImagePreviewActivity.IMAGE_CONTAIN_ACTION_ITEM, true);
        ImagePreviewActivity page = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // Four actions are expected to show as three visible buttons, the first and third slots
        // among them.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fv_content_1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fv_content_3).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.fv_content_1).performClick();
        // The out-of-range position falls back to 0, so the action runs on door.jpg.
        assertEquals("0 " + app.getFilesDir() + "/door.jpg", clicked.get(0));
    }

    /**
     * Sends a down at (300, 300), moves to half of dy and then all of it, and an up at the end, 10
     * ms apart with shared downTime t. For dy = 400 the moves reach y = 500 and then 700.
     */
    private static void drag(Activity page, float dy) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300 + dy / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300 + dy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 300 + dy, 0));
    }
}

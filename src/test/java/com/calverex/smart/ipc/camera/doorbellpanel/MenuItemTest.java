/*
 * Checks two doorbell panel widgets under Robolectric. MenuItem is built bare to read its default
 * icon and to show that setIcon(null) leaves the previous drawable in place. ControlBoardLayout is
 * taken from the inflated doorbell panel layout, set up for the bell's device id and refreshed
 * with updateUIStatus. Its grid is then measured so its two tiles exist, and the second tile
 * starts the local album page for the same camera uuid.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.ControlBoardLayout;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.MenuItem;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityDoorbelPanelBinding;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {

    @Test
    public void doorbellMenuButtonShowsTheAnswerIconUntilAnotherIsSet() {
        MenuItem item = new MenuItem(RuntimeEnvironment.getApplication());
        ImageView icon = item.findViewById(R.id.iv_icon_src);
        assertEquals(R.drawable.camera_door_accept_phone_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Any drawable object will do, because assertSame checks identity, not look.
        Drawable hangUp = new ColorDrawable(0xFFE5484D);
        item.setIcon(hangUp);
        // The cast selects the Drawable overload of setIcon for the null argument.
        item.setIcon((Drawable) null);
        assertSame("a null icon keeps the current one", hangUp, icon.getDrawable());
    }

    @Test
    public void doorbellPanelBoardOffersMotionAndAlbumAndOpensTheAlbum() throws Exception {
        DeviceBean bell = CameraCloudFixture.camera("Gate bell", "[]");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivityDoorbelPanelBinding binding = CameraActivityDoorbelPanelBinding.inflate(page.getLayoutInflater());
        page.setContentView(binding.getRoot());
        ControlBoardLayout board = binding.contorllerPanel;
        // Set up first with the page and the bell's id; updateUIStatus then fills the grid.
        board.initControlBoardPresenter(page, null, bell.devId);
        board.updateUIStatus();
        RecyclerView grid = board.findViewById(R.id.rv_controller);
        // measure gets raw sizes, which are read as measure specs: 1080 with no mode bits is an
        // UNSPECIFIED spec. Without measure and layout the grid would have no child views to
        // count.
        grid.measure(1080, 1200);
        grid.layout(0, 0, 1080, 1200);
        assertEquals(2, grid.getChildCount());
        assertEquals("Motion detection", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_panel_func)).getText().toString());

        // The second tile is the album; its click starts the activity from the page, and the
        // shadow records it.
        grid.getChildAt(1).performClick();
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(LocalPhotoOrVideoActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(bell.devId, album.getStringExtra("extra_camera_uuid"));
    }
}

package com.calverex.smart.ipc.camera.doorbellpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calverex.smart.ipc.camera.doorbellpanel.widget.MenuItem;
import com.calverex.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {

    @Test
    public void doorbellMenuButtonShowsTheAnswerIconUntilAnotherIsSet() {
        MenuItem item = new MenuItem(RuntimeEnvironment.getApplication());
        ImageView icon = item.findViewById(R.id.iv_icon_src);
        assertEquals(R.drawable.camera_door_accept_phone_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Drawable hangUp = new ColorDrawable(0xFFE5484D);
        item.setIcon(hangUp);
        item.setIcon((Drawable) null);
        assertSame("a null icon keeps the current one", hangUp, icon.getDrawable());
    }
}

package com.calverex.smart.ipc.presetpoint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.calverex.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivity;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.FrescoManager;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The preset points of a PTZ camera, opened as the settings page opens them: the camera's points
 * are listed, a point's preview plays, turns the camera to the point and saves the current
 * position as the point.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPresetPointRouteTest {

    @Test
    public void presetPointsListTurnToAndSaveAPoint() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Garden",
                "[{\"id\":\"190\",\"code\":\"memory_point_set\",\"type\":\"string\"},{\"id\":\"119\",\"code\":\"ptz_control\",\"type\":\"enum\"}]");
        SoLoader.setInTestMode();
        FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        IResultCallback ok = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        };
        // two points kept on the camera (as the PTZ tab's collection adds them)
        ThingIPCSdk.getPTZInstance(camera.devId).addCollectionPoint("Gate", ok);
        CameraCloudFixture.idle();
        ThingIPCSdk.getPTZInstance(camera.devId).addCollectionPoint("Path", ok);
        CameraCloudFixture.idle();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouterUtils.gotoCameraPresetPointActivity(host, camera.devId);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraPresetPointActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CameraPresetPointActivity> page = Robolectric.buildActivity(CameraPresetPointActivity.class, started).setup();
        CameraCloudFixture.idle();
        RecyclerView list = page.get().findViewById(R.id.rv_preset_point_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        assertEquals(page.get().getString(R.string.ipc_settings_preset_item, "2"),
                ((TextView) second.findViewById(R.id.tv_preset_point_title)).getText().toString());

        second.performClick();
        Intent preview = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(CameraPresetPointPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ActivityController<CameraPresetPointPreviewActivity> point = Robolectric.buildActivity(CameraPresetPointPreviewActivity.class, preview).setup();
        CameraCloudFixture.idle();
        // playing, and the camera was told to turn to point 2
        assertEquals(View.GONE, point.get().findViewById(R.id.camera_loading_img).getVisibility());
        assertEquals(3, JSON.parseObject(String.valueOf(camera.getDps().get("190"))).getIntValue("type"));

        // the menu saves where the camera looks now as point 2
        shadowOf(point.get()).clickMenuItem(R.id.action_preset_set);
        CameraCloudFixture.idle();
        assertEquals(1, JSON.parseObject(String.valueOf(camera.getDps().get("190"))).getIntValue("type"));
    }
}

package com.calverex.smart.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.activity.RoomManageActivity;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The family screens that the app's routes open. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
    }

    @After
    public void tearDown() {
        LocalCloud.get(app).endSession();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long signUpWithHome(String email, List<String> rooms) {
        LocalCloud cloud = LocalCloud.get(app);
        cloud.endSession();
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", email, "secret1", cloud.lastCode(email, 1),
                new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
        long[] id = new long[1];
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", rooms, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                id[0] = bean.getHomeId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        return id[0];
    }

    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void roomManageRouteOpensTheHomesRoomList() {
        long homeId = signUpWithHome("rooms@example.com", Arrays.asList("Kitchen", "Office"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyBean family = new FamilyBean();
        family.setHomeId(homeId);
        family.setFamilyManagerPower(true);
        Bundle extras = new Bundle();
        extras.putSerializable("familybean", family);
        UrlBuilder builder = UrlRouter.makeBuilder(caller, "room_manage");
        builder.putExtras(extras);
        UrlRouter.execute(builder);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(RoomManageActivity.class.getName(), started.getComponent().getClassName());
        RoomManageActivity page = Robolectric.buildActivity(RoomManageActivity.class, started).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.srv_room_list);
        assertEquals(Arrays.asList("Kitchen", "Office"), texts(list, R.id.tv_room));
    }
}

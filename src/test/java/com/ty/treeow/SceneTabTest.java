package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.business.NewSceneTabGetter;
import com.calverex.smart.scene.home.sort.SceneSortActivity;
import com.calverex.smart.scene.lib.service.SceneService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ty.treeow.ui.activity.MainActivity;
import com.ty.treeow.utlis.HomeHelper;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The scene tab (as the app shell gets it from its tab getter): the home's tap-to-run scenes, one run by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
@LazyApplication(LazyLoad.ON)
public class SceneTabTest {

    @After
    public void tearDown() {
        LocalCloud.get(app()).endSession();
    }

    private static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (rowWithText(((ViewGroup) view).getChildAt(i), text) != null) return view;
            }
        }
        return null;
    }

    /** The first view (outermost first) that listens for clicks. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list in the view (lists with that id on every page of the tab) that shows the text. */
    private static View listRow(View view, int listId, String text) {
        if (view instanceof RecyclerView && view.getId() == listId) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View child = ((RecyclerView) view).getChildAt(i);
                if (rowWithText(child, text) != null) return child;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = listRow(((ViewGroup) view).getChildAt(i), listId, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theTabListsTheHomesTapToRunScenesAndATapRunsOne() throws Exception {
        LocalCloud cloud = LocalCloud.get(app());
        AppTestSupport.register("scenetab@example.com", "pw-scene-1");
        HomeHelper.INSTANCE.createHome("Flat");
        assertTrue(await(() -> cloud.session().homes.size() == 1));
        HomeBean home = cloud.session().homes.get(0);
        DeviceBean lamp = cloud.bindDevice(home.getHomeId(), 0, "Lamp", "lamp1", 1);
        NormalScene lightsOn = new NormalScene();
        lightsOn.setName("Lights on");
        lightsOn.setActions(Collections.singletonList(new SceneAction(SceneBuildUtil.buildAction("device",
                new DeviceActionBuilder().setDevId(lamp.getDevId())
                        .setExecutorProperty(Collections.<String, Object>singletonMap("1", true))))));
        NormalScene[] saved = new NormalScene[1];
        SceneService.instance().baseService().saveScene(home.getHomeId(), lightsOn, new IResultCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene result) {
                saved[0] = result;
            }

            @Override
            public void onError(String code, String message) {
                throw new AssertionError(message);
            }
        });
        assertTrue(await(() -> saved[0] != null));

        // the main screen (its tab-launcher pipelines), then the tab's page in a screen of the app's component
        Robolectric.buildActivity(MainActivity.class).setup();
        FragmentActivity host = Robolectric.buildActivity(SceneSortActivity.class).setup().get();
        Fragment tab = new NewSceneTabGetter().getFragment();
        assertNotNull(tab);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View[] row = new View[1];
        assertTrue(await(() -> {
            row[0] = tab.getView() == null ? null
                    : listRow(tab.getView(), com.calverex.smart.scene.home.R.id.rv_normal_linkage, "Lights on");
            return row[0] != null;
        }));

        clickable(row[0]).performClick();
        assertTrue(await(() -> Boolean.TRUE.equals(cloud.device(lamp.getDevId()).getDps().get("1"))));
    }
}

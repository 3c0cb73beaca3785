/*
 * Checks the home's scene tab end to end against the local cloud. The test registers a user,
 * creates a home, binds a lamp and saves a tap-to-run scene whose one action sets the lamp's data
 * point "1" to true. It then puts the tab's fragment into a host screen, waits for the scene's row
 * to show, and taps it. The test passes only if the lamp's data point in the cloud becomes true.
 */
package com.ty.treeow;

import static com.ty.treeow.AppTestSupport.app;
import static com.ty.treeow.AppTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
        // Ends the cloud session the test's registration began, so the next test on this
        // application does not start already logged in.
        LocalCloud.get(app()).endSession();
    }

    @Test
    public void theTabListsTheHomesTapToRunScenesAndATapRunsOne() throws Exception {
        LocalCloud cloud = LocalCloud.get(app());
        AppTestSupport.register("scenetab@example.com", "pw-scene-1");
        HomeHelper.INSTANCE.createHome("Flat");
        // Home creation runs asynchronously, so the test waits for the session to hold exactly one
        // home before reading it; a second home would break the `get(0)` below.
        assertTrue(await(() -> cloud.session().homes.size() == 1));
        HomeBean home = cloud.session().homes.get(0);
        DeviceBean lamp = cloud.bindDevice(home.getHomeId(), 0, "Lamp", "lamp1", 1);
        NormalScene lightsOn = new NormalScene();
        lightsOn.setName("Lights on");
        // The scene's only action targets the bound lamp by its device id and sets data point "1"
        // to true; the last assertion checks that same key and value in the cloud.
        lightsOn.setActions(Collections.singletonList(new SceneAction(SceneBuildUtil.buildAction("device",
                new DeviceActionBuilder().setDevId(lamp.getDevId())
                        .setExecutorProperty(Collections.<String, Object>singletonMap("1", true))))));
        // A one-element array lets the anonymous callback hand the saved scene back to the test's
        // effectively-final local.
        NormalScene[] saved = new NormalScene[1];
        SceneService.instance().baseService().saveScene(home.getHomeId(), lightsOn, new IResultCallback<NormalScene>() {
            @Override
            public void onSuccess(NormalScene result) {
                saved[0] = result;
            }

            @Override
            public void onError(String code, String message) {
                // Any error reported by the save becomes an assertion failure carrying the cloud's
                // message.
                throw new AssertionError(message);
            }
        });
        // Nothing below may run before the save succeeds, since the tab lists only scenes the
        // cloud already holds.
        assertTrue(await(() -> saved[0] != null));

        // the main screen (its tab-launcher pipelines), then the tab's page in a screen of the app's component
        Robolectric.buildActivity(MainActivity.class).setup();
        FragmentActivity host = Robolectric.buildActivity(SceneSortActivity.class).setup().get();
        Fragment tab = new NewSceneTabGetter().getFragment();
        assertNotNull(tab);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View[] row = new View[1];
        // The lookup runs again on each poll: the list fills only after the tab loads, and
        // `row[0]` keeps the latest match for the click below.
        assertTrue(await(() -> {
            // the row of the scenes' list (one on every page of the tab) that shows the scene's name
            row[0] = tab.getView() == null ? null
                    : AppTestSupport.find(tab.getView(), v -> v.getParent() instanceof RecyclerView
                            && ((View) v.getParent()).getId() == com.calverex.smart.scene.home.R.id.rv_normal_linkage
                            && AppTestSupport.find(v, t -> t instanceof TextView && "Lights on".contentEquals(((TextView) t).getText())) != null);
            return row[0] != null;
        }));

        // The tap goes to the first view inside the row that has a click listener, which may be a
        // child of the row rather than the row itself.
        AppTestSupport.find(row[0], View::hasOnClickListeners).performClick();
        assertTrue(await(() -> Boolean.TRUE.equals(cloud.device(lamp.getDevId()).getDps().get("1"))));
    }
}

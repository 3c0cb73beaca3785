/*
 * Tests BaseActivity and BaseFragment through two minimal subclasses, Page and Tab, which inflate
 * toolbar_top_view and use the base toolbar helpers. setUp initialises the home SDK and the
 * wrapper with no-op callbacks and ends any LocalCloud session. tearDown clears the injector
 * passed to AppUiSdkConfig's static setter, so one test's injector cannot reach later tests. The
 * activity test reads started intents from the application shadow. The fragment test logs injector
 * callbacks in seen and compares the full order at the end.
 */
package com.calverex.stencil.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.stencil.app.AppUiSdkConfig;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.base.fragment.BaseFragment;
import com.ty.treeow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePagesTest {
    private Application app;

    /** A page of the app: the shared toolbar and a title. */
    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme comes before super.onCreate, where the activity applies its theme. The
            // NoActionBar theme leaves the layout's own toolbar as the only bar.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.toolbar_top_view);
            // initToolbar runs after setContentView so the toolbar is already in the view tree,
            // and setTitle then reaches it.
            initToolbar();
            setTitle("Rooms");
            initSystemBarColor();
        }

        @Override
        protected String getPageName() {
            return "Page";
        }
    }

    public static class Tab extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.toolbar_top_view, container, false);
            // The toolbar is set up from the newly inflated view, so each new view after detach
            // and attach gets its own lookup.
            initToolbar(view);
            setTitle("Devices");
            return view;
        }

        @Override
        protected String getPageName() {
            return "Tab";
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app);
        ThingWrapper.init(app, (code, builder) -> { }, name -> { });
        LocalCloud.get(app).endSession();
    }

    @After
    public void tearDown() {
        // Resets the static injector to null so later tests run without it.
        AppUiSdkConfig.setInjector(null);
    }

    /** Nobody is logged in: the page asks the login event service to log in again, which restarts the app
     * from its launcher; the page's toolbar shows its title and the status bar takes the theme's B2. */
    @Test
    public void pageNeedingLoginRestartsAppAndShowsTitle() {
        ActivityController<Page> c = Robolectric.buildActivity(Page.class).setup();
        // Drains main-looper tasks so an activity start posted during setup has been recorded
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher.getComponent(), started.getComponent());
        // FLAG_ACTIVITY_CLEAR_TASK means the launcher start replaces the existing task rather than
        // stacking on it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Page page = c.get();
        Toolbar bar = page.getToolBar();
        assertNotNull(bar);
        assertEquals("Rooms", ((TextView) bar.findViewById(R.id.toolbar_title)).getText().toString());
        // The status bar colour is read from the window after initSystemBarColor ran in onCreate.
        assertEquals(Color.WHITE, page.getWindow().getStatusBarColor());
    }

    /** A tab fragment hands each lifecycle step to the configured injector with its toolbar and title
     * colour, and looks its toolbar up again in a new view. */
    @Test
    public void fragmentReportsLifecycleToInjector() {
        List<String> seen = new ArrayList<>();
        // A one-element array lets the anonymous injector hand back the toolbar it received.
        Toolbar[] bars = new Toolbar[1];
        AppUiSdkConfig.setInjector(new AppUiSdkConfig.FragmentViewInjector() {
            public void onAttach(Context context, Fragment fragment) { seen.add("attach"); }
            public void onViewCreated(Fragment fragment, View view, Toolbar toolbar, int titleColor) {
                seen.add("view"); bars[0] = toolbar;
            }
            public void onResume(Fragment fragment) { seen.add("resume"); }
            public void onPause(Fragment fragment) { seen.add("pause"); }
            public void onDestroyView(Fragment fragment) { seen.add("destroyView"); }
            public void onDestroy(Fragment fragment) { seen.add("destroy"); }
            public void onDetach(Fragment fragment) { seen.add("detach"); }
        });
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set between build and setup, so it is in place before the activity's
        // onCreate runs.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        c.setup();
        Tab tab = new Tab();
        // commitNow applies the add at once, so attach, view and resume have already been logged
        // on the next line.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertSame(tab.getToolBar(), bars[0]);
        assertEquals("Devices", ((TextView) bars[0].findViewById(R.id.toolbar_title)).getText().toString());
        // Detaching and then attaching destroys and recreates the fragment's view, which logs
        // pause and destroyView, then view and resume again.
        c.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        c.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        // bars[0] now holds the toolbar from the second onViewCreated, and getToolBar looks it up
        // in the new view, so the two match.
        assertTrue(bars[0] != null && bars[0] == tab.getToolBar());
        // Destroying the activity adds the final pause, destroyView, destroy and detach. Stop is
        // not logged because the injector has no onStop method.
        c.pause().stop().destroy();
        assertEquals(List.of("attach", "view", "resume", "pause", "destroyView", "view", "resume",
                "pause", "destroyView", "destroy", "detach"), seen);
    }
}

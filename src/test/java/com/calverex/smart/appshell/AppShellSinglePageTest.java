/*
 * Checks under Robolectric that a tab list with a single entry makes the app shell build its
 * single-page kind and put that tab's fragment on screen. A host activity supplies the fl_main
 * container, and a TabConfig names the tab widget class by string. The test initialises the
 * wrapper, resolves the page for index 0, then drains the main looper so the fragment transaction
 * has run before it checks identity and attachment.
 */
package com.calverex.smart.appshell;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.appshell.activity.AppShellPage;
import com.calverex.smart.appshell.activity.AppShellSinglePage;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppShellSinglePageTest {

    /**
     * Bare activity whose only content is a FrameLayout carrying the fl_main id, the container the
     * shell page is expected to place its fragment in.
     */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout main = new FrameLayout(this);
            main.setId(com.ty.treeow.R.id.fl_main);
            setContentView(main);
        }
    }

    /**
     * The config names this widget by class name, so it is created by the shell rather than by the
     * test.
     */
    public static class HomeTab extends BaseTabWidget {
        /**
         * Static, so the shell gets this one instance however many widgets it creates, which lets
         * the test compare it by identity and ask whether it was added.
         */
        static final Fragment PAGE = new Fragment();

        @Override
        public View getIndicatorView(Context context) {
            return new View(context);
        }

        @Override
        public Fragment getFragment() {
            return PAGE;
        }
    }

    @Test
    public void singleTabConfigShowsThatTabsPage() {
        // The wrapper is initialised before any shell page is built, with null for its other two
        // arguments.
        ThingWrapper.init(ApplicationProvider.getApplicationContext(), null, null);
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        TabConfig home = new TabConfig();
        home.name = "home";
        home.tabGetter = HomeTab.class.getName();

        // A one-element list with index 0 selected is what leads to the single-page kind asserted
        // below.
        AppShellPage page = AppShellPage.getAppshellPage(activity, Collections.singletonList(home), 0);
        // Fragment transactions are run on the main looper, so without idling it the fragment
        // would not yet report being added.
        ShadowLooper.idleMainLooper();

        assertTrue(page instanceof AppShellSinglePage);
        assertSame(HomeTab.PAGE, page.getCurrentFragment());
        assertTrue(HomeTab.PAGE.isAdded());
    }
}

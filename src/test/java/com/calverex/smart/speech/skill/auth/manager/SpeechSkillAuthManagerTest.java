/*
 * Runs SpeechSkillAuthManager against the app's start-up code under Robolectric. One test
 * initializes the business bundles, opens the skill list page, then passes an empty operation. The
 * other replaces the mini-app service through the redirect service and captures what
 * SpeechSkillPageRefreshManager sends to its listeners. tearDown switches redirection off after
 * every test, since MicroServiceManager is a singleton kept across tests.
 */
package com.calverex.smart.speech.skill.auth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;


import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.speech.skill.auth.manager.bean.IOnPageRefreshListener;
import com.tencent.ai.tvs.VoiceTestSupport;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The speech skill pages: they open in the skill mini app (native fallback without a page), a page refresh when it runs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SpeechSkillAuthManagerTest {

    @After
    public void tearDown() {
        MicroServiceManager.getInstance().setEnableRedirect(false);
    }

    @Test
    public void theSkillPagesOpenInTheSkillMiniAppAndAnOperationWithoutAPageStaysNative() {
        Application app = VoiceTestSupport.app();
        // the app's start: the framework with its theme, which the mini-app container reads when it opens
        com.calverex.smart.bizbundle.initializer.BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        SpeechSkillAuthManager manager = new SpeechSkillAuthManager();
        assertTrue(manager.dealWithOpenSkillListPage(app));
        assertFalse(manager.dealWithSkillOperate(app, ""));
    }

    @Test
    public void aRunningSkillMiniAppIsRefreshedWithTheAlexaBindPage() {
        Application app = VoiceTestSupport.app();
        LauncherApplicationAgent.getInstance().onCreate(app);
        // Redirection is turned on before the RedirectService lookup, so the service registered
        // next replaces the default mini-app service.
        MicroServiceManager.getInstance().setEnableRedirect(true);
        RedirectService redirect = MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        redirect.registerService(AbsMiniAppInterfaceService.class.getName(), new AbsMiniAppInterfaceService() {
            @Override
            public boolean isMiniAppRunning(String miniAppId, String extraId, String uniqueCode) {
                return "tyopj6iszgguzbkgqv".equals(miniAppId);
            }

            @Override
            public void exitMiniApp(Activity activity, String miniAppId, String extraId) {
            }
        });
        List<Map<String, Object>> refreshed = new ArrayList<>();
        // Each refreshed page's parameter map is added to the list.
        IOnPageRefreshListener listener = refreshed::add;
        SpeechSkillPageRefreshManager.INSTANCE.registerOnPageRefreshListener(listener);
        // The listener is removed in finally because the refresh manager is a singleton shared
        // with other tests.
        try {
            assertTrue(new SpeechSkillAuthManager().dealWithOpenAlexaBindPage(app, Uri.parse("https://skill.example/a?b=1")));
        } finally {
            SpeechSkillPageRefreshManager.INSTANCE.unregisterOnPageRefreshListener(listener);
        }
        assertEquals(1, refreshed.size());
        Uri url = Uri.parse((String) refreshed.get(0).get("url"));
        assertEquals("/pages/skill-connect/index", url.getPath());
        assertEquals("alexa", url.getQueryParameter("platformCode"));
        // getQueryParameter decodes the value, so getting back the original link, with its own
        // query, shows it was encoded into skillUrl intact.
        assertEquals("https://skill.example/a?b=1", url.getQueryParameter("skillUrl"));
    }
}

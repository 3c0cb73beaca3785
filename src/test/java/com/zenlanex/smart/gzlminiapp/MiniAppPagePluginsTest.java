package com.zenlanex.smart.gzlminiapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.view.GZLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The universal plugins that act on the open mini program's page, called through the mini program's API channel as its service calls them. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPagePluginsTest {

    /** Opens the mini program and draws its first page. */
    private static GZLActivity openPage(String appId) throws Exception {
        Intent started = MiniAppPagesTest.open(appId, "Porch", "{\"entryPagePath\":\"pages/index/index\",\"pages\":{\"pages/index/index\":{}}}",
                GZLActivity.class.getName());
        GZLActivity page = Robolectric.buildActivity(GZLActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MiniAppPagesTest.drawFirstPage(page);
        return page;
    }

    /** Calls a plugin as the mini program's service does; "ok" or the failure's JSON. */
    private static List<String> call(String appId, String module, String method, String params) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(appId, "");
        List<String> got = new ArrayList<>();
        miniApp.universalApi(appId, module, method, params, "0", new IApiResultCallback<String>() {
                    @Override
                    public void onSuccess(String result, String id) {
                        got.add("ok");
                    }

                    @Override
                    public void onFail(String result, String id) {
                        got.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void theNavigationBarPluginRetitlesTheOpenPage() throws Exception {
        GZLActivity page = openPage("app10");
        assertEquals(List.of("ok"), call("app10", "TUNINavigationBarManager", "setNavigationBarTitle",
                "{\"className\":\"com.calverex.smart.plugin.tuninavigationbarmanager.bean.NavigationBarLoadingParams\",\"data\":{\"title\":\"Front porch\"}}"));
        TextView title = page.findViewById(com.zenlanex.smart.gzlminiapp.R.id.gzl_navigationbar_tv_title);
        assertEquals("Front porch", title.getText().toString());
    }

    /** TUNIExtMiniAppInfoManager: the open mini program's settings page opens from its page. */
    @Test
    public void theMiniAppInfoPluginOpensTheMiniProgramsSettings() throws Exception {
        GZLActivity page = openPage("app11");
        assertEquals(List.of("ok"), call("app11", "TUNIExtMiniAppInfoManager", "openSetting", ""));
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(com.zenlanex.smart.gzlminiapp.core.more.GZLMoreSettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}

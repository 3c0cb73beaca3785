/*
 * Calls TUNIWechatManager through TUNIApiManager on a page built under Robolectric. The test
 * installs a package in the shadow PackageManager, calls isSupportWechat and bindWechat with empty
 * params, and then drains the main looper. The first call must answer success with isSupport
 * false; the second must fail with INTERNAL_ERROR.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The WeChat plugin as a page calls it: WeChat is offered only where a WeChat sign-in is carried. */
@RunWith(RobolectricTestRunner.class)
public class WechatPluginTest {

    @Test
    public void weChatIsNotOfferedAndBindingIsRefusedWithoutAWeChatSignIn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThingWrapper.init(page.getApplication(), null, null);
        TUNIContext context = new TUNIContext(page, TUNIChannelType.MiniAppWeb);
        TUNIApiManager.register(context);
        // the WeChat app is installed, but the app carries no WeChat sign-in
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(wechat);
        List<String> success = new ArrayList<>();
        List<String> fail = new ArrayList<>();

        // Both calls go out before the looper is drained; success and fail are separate lists, so
        // the order the answers land in does not matter.
        TUNIApiManager.call(context, "TUNIWechatManager", "isSupportWechat", "", success::add, fail::add);
        TUNIApiManager.call(context, "TUNIWechatManager", "bindWechat", "", success::add, fail::add);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the isSupportWechat answer may be a success; on a wrong count the fail answers are
        // printed.
        assertEquals(fail.toString(), 1, success.size());
        assertFalse(JSON.parseObject(success.get(0)).getJSONObject("data").getBooleanValue("isSupport"));
        assertEquals(1, fail.size());
        // bindWechat's refusal carries INTERNAL_ERROR as its errorCode.
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), JSON.parseObject(fail.get(0)).getIntValue("errorCode"));
    }
}

/*
 * Checks what happens when a call names a module that no registered plugin serves. After the
 * wrapper is started and the API manager is registered for a mini app web context, the call must
 * be answered through the failure callback with the UNDEFINED_MODULE code.
 */
package com.calverex.android.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUNIApiManagerTest {

    @Test
    public void callToAModuleThatNoPluginProvidesFailsWithUndefinedModule() {
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, null, null);
        TUNIContext context = new TUNIContext(app, TUNIChannelType.MiniAppWeb);
        TUNIApiManager.register(context);

        List<String> success = new ArrayList<>();
        List<String> fail = new ArrayList<>();
        // The callbacks append to lists that are read right after call returns. The test therefore
        // relies on the answer being delivered on the calling thread before call returns.
        TUNIApiManager.call(context, "NoSuchModule", "doIt", "{}", success::add, fail::add);

        assertTrue(success.isEmpty());
        // The failure message is JSON, which is parsed into a plugin result so its error code can
        // be compared.
        ThingPluginResult<?> result = JSON.parseObject(fail.get(0), ThingPluginResult.class);
        assertEquals(TUNIPluginError.UNDEFINED_MODULE.getCode(), result.errorCode);
    }
}

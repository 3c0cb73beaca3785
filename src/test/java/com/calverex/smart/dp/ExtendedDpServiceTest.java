/*
 * Checks that a product's colour-temperature key points become a translation rule for a device's
 * dp. The test signs in a user with one device and configures two key points for temp_value on its
 * product. It looks up the extended-dp service through MicroContext and queries three dps for the
 * device, idling the common-business looper and then the main looper. An observer records the
 * completion for the device and removes itself. The test then translates a raw value through the
 * returned rule and checks that no rule exists for the dp that has no key points.
 */
package com.calverex.smart.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.device.offlinereminder.DevOfflineReminderServiceTest;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudDevice;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtendedDpServiceTest {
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

    @Test
    public void theCloudsColourTemperatureKeyPointsTranslateTheDpValue() {
        DeviceBean device = DevOfflineReminderServiceTest.userWithDevice(app, "dora@example.com");
        String devId = device.getDevId();
        // Two key points: raw 0 shows as 2700 K and raw 1000 shows as 6500 K; values in between
        // are expected to fall on the line joining them.
        CloudDevice.configureKeyPoints(device.getProductId(), "temp_value", JSON.parseArray(
                "[{\"originalValue\":0,\"displayValue\":2700,\"unit\":\"K\"},{\"originalValue\":1000,\"displayValue\":6500,\"unit\":\"K\"}]"));
        AbsExtendedDpService service = MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
        List<String> completed = new ArrayList<>();
        // The observer removes itself inside onComplete, so any later completion leaves the
        // completed list unchanged.
        service.addObserver(new RuleChangeCallback() {
            @Override
            public void onRuleChanged(String bizId, DpTranslateRule newRule, DpTranslateRule oldRule) {
            }

            @Override
            public void onComplete(String bizId) {
                completed.add(bizId);
                service.removeObserver(this);
            }
        });

        // Only temp_value has key points configured, so only that dp is expected to get a rule.
        service.queryCapability(new ArrayList<>(Arrays.asList("temp_value", "bright_value", "switch_led")), devId, "0", 0L);
        // The shared common-business looper is idled first and the main looper after it, so work
        // queued there and anything it then posts to the main looper have both run before the
        // asserts.
        shadowOf(ThreadEnv.getShareLooper("common-business")).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one completion, carrying the device id as bizId.
        assertEquals(Arrays.asList(devId), completed);
        // 500 lies halfway from 0 to 1000, so 2700 + (6500 − 2700) × 500 / 1000 = 2700 + 1900 =
        // 4600, shown with the key points' unit as 4600K.
        assertEquals("4600K", service.getRuleById(devId, "temp_value").translate("temp_value", null, 500));
        // the product has no brightness key points: no rule for that dp
        assertNull(service.getRuleById(devId, "bright_value"));
    }
}

package com.calverex.smart.personal.center.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterRedDotServiceTest {

    @Test
    public void anObserverSeesTheCombinedStatusOfItsTypesAndTheFeedbackCount() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        IPersonalRedDotService service = MicroContext.getServiceManager()
                .findServiceByInterface(IPersonalRedDotService.class.getName());
        List<Boolean> seen = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        service.registerRedDotObserver(IPersonalRedDotService.MESSAGE | IPersonalRedDotService.FEEDBACK, isNew -> {
            seen.add(isNew);
            return kotlin.Unit.INSTANCE;
        });

        service.notifyRedDotStatusChanged(IPersonalRedDotService.MESSAGE, true);
        service.requestFeedbackNew(count -> {
            counts.add(count);
            return kotlin.Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        service.notifyRedDotStatusChanged(IPersonalRedDotService.MESSAGE, false);

        assertEquals(1, counts.size());
        assertEquals(3, seen.size());
        assertTrue(seen.get(0));
        assertTrue(seen.get(1));
        assertEquals(counts.get(0) > 0, seen.get(2));
    }
}

package com.calverex.smart.framework;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.initializer.custompipeline.startPipelineServiceImpl;
import com.calverex.smart.wrapper.api.ThingWrapper;
import com.calverex.utilscore.pipeline.start.api.CustomPipelineStartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    private static boolean agreeTaskStarted() throws Exception {
        Field field = UserAgreeScenarioType.class.getDeclaredField("init");
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    private static void resetAgreeTask() throws Exception {
        Field field = UserAgreeScenarioType.class.getDeclaredField("init");
        field.setAccessible(true);
        field.setBoolean(null, false);
    }

    @Test
    public void agreeingToTheTermsStartsTheUserAgreePipelineThroughServiceAndEvent() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ThingWrapper.init(app, null, null);

        resetAgreeTask();
        CustomPipelineStartService service =
                MicroContext.findServiceByInterface(CustomPipelineStartService.class.getName());
        service.startPipeline(startPipelineServiceImpl.USER_AGREE);
        assertTrue(agreeTaskStarted());

        resetAgreeTask();
        UrlRouter.sendEvent(startPipelineServiceImpl.USER_AGREE);
        assertTrue(agreeTaskStarted());
    }
}

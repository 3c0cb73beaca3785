package com.calverex.smart.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.FeedbackCloud;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.feedback.api.FeedbackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackServiceTest {

    private static <T> Business.ResultListener<T> into(List<Object> out) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                out.add("failed " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                out.add(bizResult);
            }
        };
    }

    @Test
    public void unreadRepliesShowAndAFiledDeviceHasItsTicket() {
        Application app = ApplicationProvider.getApplicationContext();
        BizBundleInitializer.init(app, (code, builder) -> { }, name -> { });
        FeedbackService service = MicroContext.getServiceManager()
                .findServiceByInterface(FeedbackService.class.getName());
        List<Object> out = new ArrayList<>();

        service.feedbackUnRead(into(out));
        service.checkIfSubmitted("AY", "uuid-1", "dev-1", into(out));
        FeedbackCloud.reply();
        String ticket = FeedbackCloud.file("uuid-1");
        service.feedbackUnRead(into(out));
        service.checkIfSubmitted("AY", "uuid-1", "dev-1", into(out));
        ShadowLooper.idleMainLooper();

        assertEquals(false, out.get(0));
        assertNull(out.get(1));
        assertEquals(true, out.get(2));
        assertEquals(ticket, out.get(3));
    }
}

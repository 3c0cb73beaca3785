/*
 * Sets the fixture cloud's AI tags for a camera, then makes the presenter's two switch updates,
 * one refused update and a tag query in a row. Their callbacks record "ok" or the error code, and
 * the query's switch and tag states, into one list. The fixture is idled once after all four
 * calls, and the list is compared as a whole, in call order.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud storage's AI detection settings of a camera: switching detection and one tag is read
 * back from the cloud; a tag the product does not have is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAICloudPresenterTest {

    @Test
    public void detectionAndTagSwitchesAreKeptByTheCloud() throws Exception {
        DeviceBean camera = CameraCloudFixture.camera("Garden", "[]");
        // The product's tags are person and pet; car is not among them.
        CameraCloud.setAIDetectTags(camera.devId, "person", "pet");
        CameraAICloudPresenter presenter = new CameraAICloudPresenter(camera.devId, null);
        List<String> answers = new ArrayList<>();
        IThingResultCallback<Boolean> record = new IThingResultCallback<Boolean>() {
            public void onSuccess(Boolean result) { answers.add("ok"); }
            public void onError(String errorCode, String errorMessage) { answers.add(errorCode); }
        };

        // Detection on, read back later as switch 1.
        presenter.updateAIDetectSwitch(true, record);
        // Only pet is switched here, to 0; person is left alone and reads back 1.
        presenter.updateAIDetectEventSwitch("pet", 0, record);
        // car is not a tag of this product, so this call answers with AI_TAG_NOT_EXIST.
        presenter.updateAIDetectEventSwitch("car", 1, record);
        presenter.queryAITagList(new IThingResultCallback<AIDetectConfigBean>() {
            public void onSuccess(AIDetectConfigBean config) {
                // Renders the config as "switch S" followed by ", code state" for each tag in list
                // order.
                StringBuilder tags = new StringBuilder("switch " + config.getSwitchState());
                for (AIDetectEventBean tag : config.getAiItemList()) {
                    tags.append(", ").append(tag.getAiCode()).append(' ').append(tag.getSwitchState());
                }
                answers.add(tags.toString());
            }

            public void onError(String errorCode, String errorMessage) { answers.add(errorCode); }
        });
        CameraCloudFixture.idle();

        // Two ok answers for the accepted updates, the error for car, then the config: detection
        // on, person 1, pet 0.
        assertEquals("[ok, ok, AI_TAG_NOT_EXIST, switch 1, person 1, pet 0]", answers.toString());
    }
}

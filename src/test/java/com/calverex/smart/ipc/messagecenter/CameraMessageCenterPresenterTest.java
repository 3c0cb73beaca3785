/*
 * Checks CameraMessageCenterPresenter against the fixture's local cloud. alarm() delivers report
 * messages into the cloud session, and a recording view captures each list the presenter shows and
 * each delete result. The test drives query, mark, delete and a second query in that order, idling
 * the fixture after each asynchronous step. The alarms are timed in seconds; one of them is three
 * days old and one comes from another device, which shows what the day's list leaves out.
 */
package com.calverex.smart.ipc.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.ipc.CameraCloudFixture;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.ipc.messagecenter.presenter.CameraMessageCenterPresenter;
import com.calverex.smart.ipc.messagecenter.view.ICameraMessageCenterView;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The message centre's presenter lists a camera's alarm messages of the day from the cloud and deletes the marked one. */
@RunWith(RobolectricTestRunner.class)
public class CameraMessageCenterPresenterTest {

    /**
     * Builds a report-type message sent from the given device, with the code used as both its
     * message code and its type content and the time given in seconds, and delivers it into the
     * cloud's current session.
     */
    private static void alarm(LocalCloud cloud, String devId, String code, long time) {
        MessageBean m = new MessageBean();
        m.setMsgType(MessageType.MSG_REPORT.getType());
        m.setMsgSrcId(devId);
        m.setMsgCode(code);
        m.setMsgTypeContent(code);
        m.setTime(time);
        CloudMessage.deliver(cloud, cloud.session(), m);
    }

    @Test
    public void listsTheDaysAlarmsAndDeletesTheMarkedOne() throws Exception {
        DeviceBean cam = CameraCloudFixture.camera("Porch", "[]");
        LocalCloud cloud = LocalCloud.get(RuntimeEnvironment.getApplication());
        // Seconds, the time unit the messages carry.
        long now = System.currentTimeMillis() / 1000;
        alarm(cloud, cam.devId, "ipc_motion", now - 1);
        alarm(cloud, cam.devId, "ipc_doorbell", now);
        // 3 * 86400 seconds puts this alarm three days back.
        alarm(cloud, cam.devId, "ipc_motion", now - 3 * 86400);
        // Another device's alarm at the same moment shows that the list is filtered by the
        // camera's id.
        alarm(cloud, "otherCamera", "ipc_motion", now);

        List<List<CameraMessageBean>> lists = new ArrayList<>();
        List<Boolean> deleted = new ArrayList<>();
        // Only updateMessageList and deleteCallback record anything; the other callbacks are left
        // empty.
        ICameraMessageCenterView view = new ICameraMessageCenterView() {
            public void showLoading() { }
            public void hideLoading() { }
            public void updateCalendarData(Map<String, List<String>> timeList) { }
            public void updateClassifyData(List<CameraMessageClassifyBean> beans) { }
            public void updateAITags(List<AITagBean> aiTagBeans, boolean isNeedShow) { }
            public void updateMessageList(List<CameraMessageBean> list) {
                // The list is copied so that each entry keeps what was shown, even if the
                // presenter later changes the list it passed in.
                lists.add(new ArrayList<>(list));
            }
            public void deleteCallback(boolean success) {
                deleted.add(success);
            }
        };
        CameraMessageCenterPresenter presenter = new CameraMessageCenterPresenter(RuntimeEnvironment.getApplication(), cam.devId, view);
        // The presenter has to report the fixture camera as initialised before it is queried.
        assertTrue(presenter.checkCameraInit());
        presenter.queryMessageDataList();
        CameraCloudFixture.idle();
        // The last list shown is the one this query produced.
        List<CameraMessageBean> today = lists.get(lists.size() - 1);
        // today's two, newest first; the older one and the other camera's are not listed
        assertEquals(2, today.size());
        // The doorbell alarm at now is newer than the motion alarm at now - 1, so it comes first.
        assertEquals("ipc_doorbell", today.get(0).getMsgCode());

        // Marking puts the message in the waiting set, and deleteChooseMessages deletes that set.
        presenter.switchDeleteMessageToList(today.get(0));
        assertEquals(1, presenter.getWaitingDeleteMessageCount());
        presenter.deleteChooseMessages();
        CameraCloudFixture.idle();
        // Exactly one delete callback arrives, and it reports success.
        assertEquals(List.of(true), deleted);
        assertEquals(1, presenter.getCameraMessageList().size());

        // the cloud no longer lists it
        presenter.queryMessageDataList();
        CameraCloudFixture.idle();
        // After the second query only today's motion alarm is left.
        assertEquals("ipc_motion", lists.get(lists.size() - 1).get(0).getMsgCode());
        assertEquals(1, lists.get(lists.size() - 1).size());
    }
}

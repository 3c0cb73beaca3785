/*
 * Drives the message centre against a local cloud under Robolectric. setUp registers an account
 * with a fixed uid, starts its session and wires the wrapper so that failed routes are collected
 * by code. The message helper delivers messages into that account through CloudMessage, and
 * tearDown ends the session. Results are read back through the message repository and its LiveData
 * result pairs, the personal message core, and the message service from the route table. They are
 * also read through the URL router, the do-not-disturb model with its handler, and the message
 * list fragment. Tests idle the main looper after asynchronous calls before asserting.
 */
package com.calverex.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.test.core.app.ApplicationProvider;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.cloud.CloudMessage;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.message.api.MessageService;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.bean.result.NetworkState;
import com.calverex.smart.message.base.bean.result.Status;
import com.calverex.smart.message.base.lifecycle.repository.MessageRepositoryImpl;
import com.calverex.smart.message.base.model.nodisturb.NodisturbModel;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MessageCentreTest {

    private Application app;
    private LocalCloud cloud;
    private LocalCloud.Account account;
    /**
     * One entry is added for each code passed to the wrapper's first callback; the rtcCall test
     * counts these entries.
     */
    private final List<Integer> routeFailures = new ArrayList<>();

    @Before
    public void setUp() {
        // the app's start runs on first use; the JVM loads no Android native libraries
        SoLoader.setInTestMode();
        app = ApplicationProvider.getApplicationContext();
        // Only the first callback is given; every code it receives is appended to routeFailures.
        ThingWrapper.init(app, (code, builder) -> routeFailures.add(code), null);
        ThingHomeSdk.init(app);
        cloud = LocalCloud.get(app);
        account = new LocalCloud.Account();
        account.user = new User();
        account.user.setUid("u-message");
        account.password = "secret";
        cloud.putAccount("me@example.com", account);
        // The session is started for this account, so delivered messages and the repository's
        // reads refer to the same user. The account's newAlarm and newNotification flags are what
        // the read test checks.
        cloud.startSession(account);
    }

    /** Later tests of this process must not find this user signed in. */
    @After
    public void tearDown() {
        cloud.endSession();
    }

    /**
     * Returns the delivered bean, which carries the id the delete step uses.
     */
    private MessageBean message(int type, String srcId, String content) {
        MessageBean m = new MessageBean();
        m.setMsgType(type);
        m.setMsgSrcId(srcId);
        m.setMsgContent(content);
        return CloudMessage.deliver(cloud, account, m);
    }

    /**
     * A Result pairs two LiveData: t for the data and networkState for success or failure with a
     * code. Each call builds a fresh pair.
     */
    private static <T> com.calverex.smart.message.base.bean.result.Result<T> result() {
        return new com.calverex.smart.message.base.bean.result.Result<>(new MutableLiveData<>(), new MutableLiveData<>());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmListIsReadMarkedAndDeletedThroughTheRepository() {
        // Two messages of type 1 and one notice of type 3 are delivered. The type 1 list and the
        // read step must leave the notice alone.
        message(1, "dev1", "door opened");
        MessageBean latest = message(1, "dev2", "smoke");
        message(3, null, "new version");
        MessageRepositoryImpl repository = new MessageRepositoryImpl();

        com.calverex.smart.message.base.bean.result.Result<List<MessageStatusBean>> list = result();
        repository.requestMessageListByType(1, 0, 15, list);
        idle();
        assertEquals(Status.SUCCESS, list.networkState.getValue().status);
        assertEquals(2, list.t.getValue().size());
        // The message delivered last, "smoke", is listed first.
        assertEquals("smoke", list.t.getValue().get(0).getData().getMsgContent());
        assertEquals("alarm rows use the grouped row type", 5, list.t.getValue().get(0).getType());
        // newAlarm is set before reading. After readAllMessages(1) it turns false, while
        // newNotification, raised by the type 3 notice, stays true.
        assertTrue(account.newAlarm);

        com.calverex.smart.message.base.bean.result.Result<Boolean> read = result();
        repository.readAllMessages(1, read);
        idle();
        assertTrue(read.t.getValue());
        assertFalse(account.newAlarm);
        assertTrue("notices stay unread", account.newNotification);

        com.calverex.smart.message.base.bean.result.Result<Boolean> deleted = result();
        // Deletes the "smoke" message by its id, with null as the other argument.
        repository.deleteMessageByIds(1, latest.getId(), null, deleted);
        idle();
        assertTrue(deleted.t.getValue());
        // Reuses the same result holder; its data LiveData now holds the refreshed list, which has
        // only "door opened".
        repository.requestMessageListByType(1, 0, 15, list);
        idle();
        assertEquals(1, list.t.getValue().size());
        assertEquals("door opened", list.t.getValue().get(0).getData().getMsgContent());
    }

    @Test
    public void aSourcesMessagesAreListedWithoutEncryptedPictures() {
        message(1, "dev1", "door opened");
        message(1, "dev2", "smoke");
        final List<MessageListBean> pages = new ArrayList<>();
        // Asks with page arguments 0 and 15, type 1 and source "dev1", with both flags false. Of
        // the two type 1 messages, only dev1's comes back.
        PersonalMessageCore.newThingSmartMessageCore().getMsgListBySrcIdSplitEncryptImageKey(0, 15, 1, "dev1", false, false,
                new IThingDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean result) {
                        pages.add(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        idle();
        assertEquals(1, pages.size());
        assertEquals(1, pages.get(0).getDatas().size());
        assertEquals("door opened", pages.get(0).getDatas().get(0).getMsgContent());
    }

    @Test
    public void listFailsWithTheCloudErrorWhenTheSessionIsGone() {
        // Ending the session first makes the repository call fail. The failure state carries
        // LocalCloud.SESSION_LOSS as its code, and no data is set.
        cloud.endSession();
        com.calverex.smart.message.base.bean.result.Result<List<MessageStatusBean>> list = result();
        new MessageRepositoryImpl().requestMessageListByType(2, 0, 15, list);
        idle();
        NetworkState state = list.networkState.getValue();
        assertEquals(Status.FAILED, state.status);
        assertEquals(LocalCloud.SESSION_LOSS, state.code);
        assertNull(list.t.getValue());
    }

    @Test
    public void pushSwitchOfTheMessageServiceFoundThroughTheRouteTable() {
        MessageService service = MicroContext.findServiceByInterface(MessageService.class.getName());
        final List<Object> answers = new ArrayList<>();
        // Both callbacks append to the same list. Index 0 is the switch's reply, true, and index 1
        // is the status read back afterwards, "0".
        service.switchPushStatus(false, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                answers.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add(errorCode);
            }
        });
        idle();
        assertFalse("not requested yet: off until the status arrives", service.getPushSettingStatus());
        // A second idle drains anything the first one posted; the cached status still reads off.
        idle();
        assertFalse("the cached status is off", service.getPushSettingStatus());
        service.getPushStatusAsync(new IThingDataCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                answers.add(result.getIsPushEnable());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add(errorCode);
            }
        });
        idle();
        assertEquals(true, answers.get(0));
        assertEquals("0", answers.get(1));
    }

    @Test
    public void rtcCallRouteForwardsByCategory() {
        // The param's extra.category is "dgnzk". The rtcCall route is found, but the page it
        // forwards to for that category is not, which records exactly one failure.
        UrlRouter.execute(UrlRouter.makeBuilder(app, "rtcCall")
                .putString("param", "{\"extra\":{\"category\":\"dgnzk\"}}"));
        assertEquals("rtcCall is served; the central-control call page it forwards to is not", 1, routeFailures.size());
        UrlRouter.execute(UrlRouter.makeBuilder(app, "rtcCall").putString("param", "not json"));
        // A param that is not JSON leaves the count at 1: it forwards nowhere and records no
        // further failure.
        assertEquals("a malformed param routes nowhere", 1, routeFailures.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void doNotDisturbSchedulesAreAddedListedAndRemovedThroughTheModel() {
        final List<android.os.Message> answers = new ArrayList<>();
        // Each message is copied with Message.obtain because the looper recycles a message once
        // its dispatch ends.
        SafeHandler handler = new SafeHandler(msg -> answers.add(android.os.Message.obtain(msg)));
        NodisturbModel model = new NodisturbModel(app, handler);

        model.noDisturbAddAlarm("22:00", "07:00", "{\"devIds\":[]}", "1111111");
        // "25:00" is not a valid hour. The test expects this add to fail with PARAM_ERROR while
        // the 22:00 one succeeds, with replies arriving in call order.
        model.noDisturbAddAlarm("25:00", "07:00", "{\"devIds\":[]}", "1111111");
        idle();
        assertEquals(NodisturbModel.WHAT_ADD_NODISTURB_ALARM_OK, answers.get(0).what);
        assertEquals(NodisturbModel.WHAT_ADD_NODISTURB_ALARM_FAIL, answers.get(1).what);
        assertEquals("PARAM_ERROR", ((Result) answers.get(1).obj).getErrorCode());

        model.getNodisturbList();
        idle();
        // The list reply at index 2 holds only the valid 22:00 schedule.
        List<DeviceAlarmNotDisturbVO> list = (List<DeviceAlarmNotDisturbVO>) ((Result) answers.get(2).obj).getObj();
        assertEquals(1, list.size());
        assertEquals("22:00", list.get(0).getStartTime());

        // The remove and the list are queued before a single idle. Their replies land at indices 3
        // and 4 in call order, and the list is now empty.
        model.removeNodisturb(list.get(0).getId());
        model.getNodisturbList();
        idle();
        assertEquals(NodisturbModel.WHAT_REMOVE_NODISTURB_OK, answers.get(3).what);
        assertTrue(((List<?>) ((Result) answers.get(4).obj).getObj()).isEmpty());
    }

    @Test
    public void messageListPageShowsTheSignedInUsersMessages() {
        message(3, null, "new version");
        androidx.fragment.app.FragmentActivity activity = org.robolectric.Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        com.calverex.smart.message.base.activity.message.MessageFragment fragment =
                com.calverex.smart.message.base.activity.message.MessageFragment.newInstance(3, "Notices");
        // commitNow attaches the fragment synchronously to the plain FragmentActivity before the
        // idle lets its data load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        List<MessageStatusBean> rows = fragment.getData();
        boolean shown = false;
        // Rows with no data are skipped; the test passes if any row holds the delivered notice.
        for (MessageStatusBean row : rows) {
            shown |= row.getData() != null && "new version".equals(row.getData().getMsgContent());
        }
        assertTrue("the cloud's message is a row of the list", shown);
        android.view.View none = fragment.getView().findViewById(R.id.iv_message_none);
        // With a row present, the empty-list image is GONE.
        assertEquals(android.view.View.GONE, none.getVisibility());
    }
}

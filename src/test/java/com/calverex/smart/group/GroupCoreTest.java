/*
 * Covers group creation, editing and member queries for several group types through
 * GroupCoreManager's models, each built from a GroupBuilder and a GroupType. Each test signs up,
 * creates a home and binds devices in LocalCloud. Most then edit device fields, save them, fetch
 * the home detail and set ThingGroupCoreKit's relation id to the home before querying. Model calls
 * report through keep(), which clears and then fills the shared last array. Most results come via
 * the main looper, so idle() runs after a call before last is read. tearDown ends the cloud
 * session so each test signs up from scratch.
 */
package com.calverex.smart.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.builder.GroupBuilder;
import com.calverex.group_usecase_api.core.GroupType;
import com.calverex.group_usecase_api.core.model.IGroupModel;
import com.calverex.group_usecase_api.core.result.CommonGroupResult;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.calverex.group_usecase_api.core.result.ProcessGroupResult;
import com.calverex.group_usecase_api.core.result.MeshGroupResult;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.cloud.CloudHome;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.group.usecase.GroupCoreManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.cloud.LocalCloud;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The group core (GroupCoreManager's models over ThingGroupCoreKit) on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class GroupCoreTest {
    private Application app;
    /**
     * last[0] holds the latest success value and last[1] the latest error code; every callback
     * shares this one pair.
     */
    private final Object[] last = new Object[2];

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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears both slots before returning the callback, so a stale value can't pass for the new
     * call's result.
     */
    private <T> IThingDataCallback<T> keep() {
        last[0] = null;
        last[1] = null;
        return new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                last[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                last[1] = errorCode;
            }
        };
    }

    /**
     * Ends any session, sends a verify code, registers with the code LocalCloud recorded, then
     * creates a home and returns its id. Each step is followed by idle so the next step sees its
     * effect. The result is 0 if home creation never succeeds.
     */
    private long signUpWithHome() {
        LocalCloud cloud = LocalCloud.get(app);
        cloud.endSession();
        IResultCallback none = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        };
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName("group@example.com", "", "1", 1, none);
        idle();
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("1", "group@example.com", "secret1",
                cloud.lastCode("group@example.com", 1), new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String c, String e) {
                    }
                });
        idle();
        long[] id = new long[1];
        // A home named "Flat" with zero coordinates and no rooms; only its id is kept.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.emptyList(), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                id[0] = bean.getHomeId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        return id[0];
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aStandardWifiGroupIsMadeOfOneProductsDevicesAndSavesOnlyChanges() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        // Two devices of product "lamp" and one "fan"; the group is seeded from lamp1.
        DeviceBean lamp1 = cloud.bindDevice(homeId, 0, "Lamp 1", "lamp", 1);
        DeviceBean lamp2 = cloud.bindDevice(homeId, 0, "Lamp 2", "lamp", 1);
        cloud.bindDevice(homeId, 0, "Fan", "fan", 1);
        ThingGroupCoreKit.INSTANCE.setRelationId(homeId);

        GroupBuilder builder = new GroupBuilder.Builder().setDevId(lamp1.getDevId()).setGroupName("Lamps").build();
        IGroupModel model = GroupCoreManager.INSTANCE.newGroupInstance(GroupType.STANDARD_WIFI, builder);
        // Candidates are the devices of lamp1's product, the two lamps but not the fan, both
        // unchecked for a new group.
        model.queryDevices(keep());
        idle();
        List<GroupDeviceDetailBean> offered = (List<GroupDeviceDetailBean>) last[0];
        assertEquals(2, offered.size());
        assertTrue(!offered.get(0).isChecked() && !offered.get(1).isChecked());

        // The selection goes on the builder the model was made from, which createGroup then uses.
        builder.setAllSelectedBeans(new ArrayList<>(java.util.Arrays.asList(lamp1, lamp2)));
        model.createGroup(keep());
        idle();
        long groupId = ((CommonGroupResult) last[0]).getGroupId();
        assertEquals(2, ThingGroupCoreKit.INSTANCE.getGroupDeviceList(groupId).size());

        // Editing starts from a builder that carries only the group id.
        GroupBuilder edit = new GroupBuilder.Builder().setGroupId(groupId).build();
        IGroupModel editor = GroupCoreManager.INSTANCE.newGroupInstance(GroupType.STANDARD_WIFI, edit);
        editor.queryDevicesByGroup(keep());
        idle();
        List<GroupDeviceDetailBean> members = (List<GroupDeviceDetailBean>) last[0];
        // Current members come back already checked.
        assertTrue(members.get(0).isChecked() && members.get(1).isChecked());

        edit.setAllSelectedBeans(new ArrayList<>(java.util.Arrays.asList(lamp1, lamp2)));
        editor.saveGroup(keep());
        // Saving the unchanged selection yields a change size of 0 with no idle, so that path
        // completes before saveGroup returns.
        assertEquals(0, ((ProcessGroupResult) last[0]).getSize());

        // Dropping lamp2 is a real change; after idle the group's ids are lamp1's alone.
        edit.setAllSelectedBeans(new ArrayList<>(Collections.singletonList(lamp1)));
        editor.saveGroup(keep());
        idle();
        assertTrue(last[0] instanceof IGroupResult);
        assertEquals(Collections.singletonList(lamp1.getDevId()),
                ThingGroupCoreKit.INSTANCE.getGroupBean(groupId).getDevIds());

    }

    @Test
    public void aCommonGroupIsCreatedWithTheSelectionAndSavedThroughTheGroupHandle() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        DeviceBean lamp1 = cloud.bindDevice(homeId, 0, "Lamp 1", "lamp", 1);
        DeviceBean lamp2 = cloud.bindDevice(homeId, 0, "Lamp 2", "lamp", 1);
        ThingGroupCoreKit.INSTANCE.setRelationId(homeId);

        // A COMMON group takes its product id from the builder.
        GroupBuilder builder = new GroupBuilder.Builder().setDevId(lamp1.getDevId()).setProductId("lamp")
                .setGroupName("Hall").build();
        IGroupModel model = GroupCoreManager.INSTANCE.newGroupInstance(GroupType.COMMON, builder);
        model.queryDevices(keep());
        idle();
        assertEquals(2, ((List<?>) last[0]).size());
        builder.setAllSelectedBeans(new ArrayList<>(java.util.Arrays.asList(lamp1, lamp2)));
        model.createGroup(keep());
        idle();
        long groupId = ((CommonGroupResult) last[0]).getGroupId();
        assertEquals(2, ThingGroupCoreKit.INSTANCE.getGroupDeviceList(groupId).size());

        // saveGroup on the creating model keeps the group id and replaces the members with lamp2.
        builder.setAllSelectedBeans(new ArrayList<>(Collections.singletonList(lamp2)));
        model.saveGroup(keep());
        idle();
        assertEquals(groupId, ((CommonGroupResult) last[0]).getGroupId());
        assertEquals(Collections.singletonList(lamp2.getDevId()),
                ThingGroupCoreKit.INSTANCE.getGroupBean(groupId).getDevIds());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aSigMeshGroupGetsALocalIdAndTheMeshDevicesOfItsKind() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        // One-element arrays let the anonymous callbacks hand values back.
        String[] meshId = new String[1];
        ((CloudHome) ThingHomeSdk.newHomeInstance(homeId)).createSigMesh(new IThingResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean mesh) {
                meshId[0] = mesh.getMeshId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        DeviceBean light1 = cloud.bindDevice(homeId, 0, "Light 1", "light", 1);
        DeviceBean light2 = cloud.bindDevice(homeId, 0, "Light 2", "light", 1);
        DeviceBean plug = cloud.bindDevice(homeId, 0, "Plug", "plug", 1);
        for (DeviceBean d : java.util.Arrays.asList(light1, light2, plug)) {
            // All three join the new mesh; the plug gets category "0301" and the lights "1201".
            d.meshId = meshId[0];
            d.category = d == plug ? "0301" : "1201";
        }
        // Persists the edited beans; a home detail fetch follows before any group query.
        cloud.save();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();

        // The vendor id matches the lights' category, so two devices are offered and the plug is
        // left out.
        GroupBuilder builder = new GroupBuilder.Builder().setMeshId(meshId[0]).setVendorId("1201").setGroupName("Lights").build();
        IGroupModel model = GroupCoreManager.INSTANCE.newGroupInstance(GroupType.SIG_MESH, builder);
        model.queryDevices(keep());
        idle();
        assertEquals(2, ((List<GroupDeviceDetailBean>) last[0]).size());

        builder.setAllSelectedBeans(new ArrayList<>(java.util.Arrays.asList(light1, light2)));
        model.createGroup(keep());
        idle();
        long groupId = ((MeshGroupResult) last[0]).getGroupId();
        GroupBean group = ThingGroupCoreKit.INSTANCE.getGroupBean(groupId);
        // The new mesh group is expected to get local id "4001" and its members in selection
        // order.
        assertEquals("4001", group.getLocalId());
        assertEquals(java.util.Arrays.asList(light1.getDevId(), light2.getDevId()), group.getDevIds());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aMeshRemoteControlIsOfferedTheMeshDevicesOfItsCategories() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        String[] meshId = new String[1];
        ((CloudHome) ThingHomeSdk.newHomeInstance(homeId)).createSigMesh(new IThingResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean mesh) {
                meshId[0] = mesh.getMeshId();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        DeviceBean remote = cloud.bindDevice(homeId, 0, "Remote", "remote", 1);
        DeviceBean light = cloud.bindDevice(homeId, 0, "Light", "light", 1);
        DeviceBean plug = cloud.bindDevice(homeId, 0, "Plug", "plug", 1);
        for (DeviceBean d : java.util.Arrays.asList(remote, light, plug)) {
            d.meshId = meshId[0];
            // The remote and the light get category code "dj", the plug "cz".
            d.categoryCode = d == plug ? "cz" : "dj";
        }
        cloud.save();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        ThingGroupCoreKit.INSTANCE.setRelationId(homeId);

        // The code list ["dj"] picks mesh devices of that category code; the remote, though also
        // "dj", is left out, so only the light is offered.
        GroupBuilder builder = new GroupBuilder.Builder().setLocalId("0001").setDevId(remote.getDevId()).setMeshId(meshId[0])
                .setMeshType("1").setCategoryCode("ykq").setCodeList(Collections.singletonList("dj")).build();
        IGroupModel model = GroupCoreManager.INSTANCE.newGroupInstance(GroupType.REMOTE_CONTROL_MESH, builder);
        model.queryDevicesByGroup(keep());
        idle();
        List<GroupDeviceDetailBean> offered = (List<GroupDeviceDetailBean>) last[0];
        assertEquals(1, offered.size());
        assertEquals(light.getDevId(), offered.get(0).getDeviceBean().getDevId());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aBleGroupOffersTheBleDevicesOfItsCategoryAndTakesThemOneByOne() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        // Two devices of product "blelamp" and one of "lamp".
        DeviceBean lamp1 = cloud.bindDevice(homeId, 0, "Lamp 1", "blelamp", 1);
        DeviceBean lamp2 = cloud.bindDevice(homeId, 0, "Lamp 2", "blelamp", 1);
        DeviceBean wifiLamp = cloud.bindDevice(homeId, 0, "Wi-Fi lamp", "lamp", 1);
        for (DeviceBean d : java.util.Arrays.asList(lamp1, lamp2, wifiLamp)) {
            d.category = "dj";
            d.supportGroup = true;
            // All three share category "dj" and group support, but only the first two gain BLE, so
            // only they are offered.
            if (d != wifiLamp) d.communications.add(com.calverex.smart.interior.device.bean.CommunicationEnum.BLE);
        }
        cloud.save();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        ThingGroupCoreKit.INSTANCE.setRelationId(homeId);

        GroupBuilder builder = new GroupBuilder.Builder().setDevId(lamp1.getDevId()).setGroupName("BLE lamps").build();
        IGroupModel model = GroupCoreManager.INSTANCE.newGroupInstance(GroupType.BLE, builder);
        model.queryDevices(keep());
        idle();
        assertEquals(2, ((List<GroupDeviceDetailBean>) last[0]).size());

        builder.setAllSelectedBeans(new ArrayList<>(java.util.Arrays.asList(lamp1, lamp2)));
        model.createGroup(keep());
        // Creation takes several looper turns, so the looper is drained up to five times until a
        // MeshGroupResult appears.
        for (int i = 0; i < 5 && !(last[0] instanceof MeshGroupResult); i++) idle();
        long groupId = ((MeshGroupResult) last[0]).getGroupId();
        assertEquals(java.util.Arrays.asList(lamp1.getDevId(), lamp2.getDevId()),
                ThingGroupCoreKit.INSTANCE.getGroupBean(groupId).getDevIds());
    }

    @Test
    public void aBleGroupWithoutDevicesStillOffersTheBleDevicesAndOneWithoutANameIsRefused() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        DeviceBean lamp1 = cloud.bindDevice(homeId, 0, "Lamp 1", "blelamp", 1);
        DeviceBean lamp2 = cloud.bindDevice(homeId, 0, "Lamp 2", "blelamp", 1);
        for (DeviceBean d : java.util.Arrays.asList(lamp1, lamp2)) {
            d.category = "dj";
            d.supportGroup = true;
            d.communications.add(com.calverex.smart.interior.device.bean.CommunicationEnum.BLE);
        }
        cloud.save();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        ThingGroupCoreKit.INSTANCE.setRelationId(homeId);

        GroupBuilder builder = new GroupBuilder.Builder().setDevId(lamp1.getDevId()).setGroupName("BLE lamps").build();
        // The group is created without a selection.
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.BLE, builder).createGroup(keep());
        for (int i = 0; i < 5 && !(last[0] instanceof MeshGroupResult); i++) idle();
        long groupId = ((MeshGroupResult) last[0]).getGroupId();
        GroupBuilder edit = new GroupBuilder.Builder().setGroupId(groupId).build();
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.BLE, edit).queryDevicesByGroup(keep());
        idle();
        // Querying by the new group still offers both BLE lamps.
        assertEquals(2, ((List<?>) last[0]).size());

        GroupBuilder nameless = new GroupBuilder.Builder().setDevId(lamp1.getDevId()).setGroupName("").build();
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.BLE, nameless).createGroup(keep());
        idle();
        // An empty name is refused with "PARAM_ERROR" as the error code.
        assertEquals("PARAM_ERROR", last[1]);
    }

    @Test
    public void withoutAHomeGroupCreationAndRemoteControlQueriesReportAnError() {
        long homeId = signUpWithHome();
        DeviceBean lamp = LocalCloud.get(app).bindDevice(homeId, 0, "Lamp", "lamp", 1);
        // This test never sets the relation id, and creation is expected to fail with an empty
        // error code.
        GroupBuilder builder = new GroupBuilder.Builder().setDevId(lamp.getDevId()).setGroupName("Hall").build();
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.COMMON, builder).createGroup(keep());
        idle();
        assertEquals("", last[1]);

        GroupBuilder remote = new GroupBuilder.Builder().setDevId("remote").setMeshType("1")
                .setCodeList(Collections.singletonList("dj")).build();
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.REMOTE_CONTROL_MESH, remote).queryDevicesByGroup(keep());
        // Both remote-control kinds set the empty code before the call returns, since no idle
        // comes between.
        assertEquals("", last[1]);
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.REMOTE_CONTROL_ZIGBEE, remote).queryDevicesByGroup(keep());
        assertEquals("", last[1]);
    }

    @Test
    public void aBeaconGroupOffersTheBeaconsOfItsKindAndCategory() {
        long homeId = signUpWithHome();
        LocalCloud cloud = LocalCloud.get(app);
        DeviceBean b1 = cloud.bindDevice(homeId, 0, "Beacon 1", "bcn", 1);
        DeviceBean b2 = cloud.bindDevice(homeId, 0, "Beacon 2", "bcn", 1);
        DeviceBean other = cloud.bindDevice(homeId, 0, "Beacon 3", "bcn", 1);
        for (DeviceBean d : java.util.Arrays.asList(b1, b2, other)) {
            d.beacon = true;
            // The third beacon gets beaconCategory "mesh", so only the two marked "beacon" are
            // offered.
            d.getMeta().put("beaconCategory", d == other ? "mesh" : "beacon");
        }
        cloud.save();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        ThingGroupCoreKit.INSTANCE.setRelationId(homeId);

        GroupBuilder builder = new GroupBuilder.Builder().setDevId(b1.getDevId()).setGroupName("Beacons").build();
        GroupCoreManager.INSTANCE.newGroupInstance(GroupType.BEACON, builder).queryDevices(keep());
        idle();
        List<GroupDeviceDetailBean> offered = (List<GroupDeviceDetailBean>) last[0];
        assertEquals(2, offered.size());
    }
}

// Stand-in for the mesh SDK's group calls and the cloud's mesh group ids (no mesh radio here): a
// mesh group is a group of the home that holds the mesh (its mesh id, local id and category); its
// members are devices of that mesh, set through the group handle; a mesh's local ids are handed
// out one by one from 0001 (a SIG mesh group's address is 4000 above the id it was given).
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MeshGroups {
    private static final int FIRST_LOCAL_ID = 0x0001;
    /** the bits of a group address that are the id the cloud handed out */
    private static final int ID_BITS = 0x3fff;

    private MeshGroups() {
    }

    private static LocalCloud cloud() {
        return LocalCloud.get(ThingHomeSdk.getApplication());
    }

    /** The signed-in user's home that holds the mesh, or null. */
    static HomeBean homeOfMesh(LocalCloud cloud, String meshId) {
        LocalCloud.Account a = cloud.session();
        if (a == null || meshId == null) return null;
        for (HomeBean h : cloud.homesOf(a)) {
            List<BlueMeshBean> meshes = new ArrayList<>(h.getMeshList());
            meshes.addAll(h.getSigMeshList());
            for (BlueMeshBean m : meshes) {
                if (meshId.equals(m.getMeshId())) return h;
            }
        }
        return null;
    }

    public static void register() {
        CloudServer.serve("thing.m.device.ble.mesh.local.id.alloc", MeshGroups::allocLocalId);
        CloudServer.serve("thing.m.remote.control.bind.dev.list", MeshGroups::remoteControlDevices);
    }

    /**
     * The devices a remote control (devId) of a mesh can take into its group: the mesh's other
     * devices in the home, of the condition's category codes when it names some. The remote's
     * bindings live in the mesh nodes (no radio here), so none is listed as bound.
     */
    private static Object remoteControlDevices(Map<String, Object> post) throws CloudServer.Failure {
        LocalCloud cloud = cloud();
        synchronized (cloud) {
            String meshId = String.valueOf(post.get("meshId"));
            HomeBean h = homeOfMesh(cloud, meshId);
            if (h == null) throw new CloudServer.Failure("MESH_NOT_EXIST", "The mesh does not exist");
            com.alibaba.fastjson.JSONObject condition = com.alibaba.fastjson.JSON.parseObject(String.valueOf(post.get("condition")));
            List<String> codes = condition == null ? null : condition.getJSONArray("categories") == null ? null
                    : condition.getJSONArray("categories").toJavaList(String.class);
            List<com.calverex.smart.android.device.bean.GroupDeviceRespBean> out = new ArrayList<>();
            for (com.calverex.smart.sdk.bean.DeviceBean d : h.getDeviceList()) {
                if (!meshId.equals(d.getMeshId()) || d.getDevId().equals(post.get("devId"))) continue;
                if (codes != null && !codes.isEmpty() && !codes.contains(d.categoryCode) && !codes.contains(d.category)) continue;
                com.calverex.smart.android.device.bean.GroupDeviceRespBean bean = new com.calverex.smart.android.device.bean.GroupDeviceRespBean();
                bean.setDevId(d.getDevId());
                bean.setProductId(d.getProductId());
                bean.setDevOnline(Boolean.TRUE.equals(d.getIsOnline()));
                out.add(bean);
            }
            return out;
        }
    }

    private static Object allocLocalId(Map<String, Object> post) throws CloudServer.Failure {
        LocalCloud cloud = cloud();
        synchronized (cloud) {
            String meshId = String.valueOf(post.get("meshId"));
            HomeBean h = homeOfMesh(cloud, meshId);
            if (h == null) throw new CloudServer.Failure("MESH_NOT_EXIST", "The mesh does not exist");
            int next = FIRST_LOCAL_ID;
            for (GroupBean g : h.getGroupList()) {
                if (meshId.equals(g.getMeshId()) && g.getLocalId() != null) {
                    next = Math.max(next, (Integer.parseInt(g.getLocalId(), 16) & ID_BITS) + 1);
                }
            }
            return String.format("%04x", next);
        }
    }

    /** A new mesh group in the mesh's home, with the local id the cloud handed out. */
    static void addGroup(String meshId, String name, String category, String localId, IAddGroupCallback callback) {
        LocalCloud cloud = cloud();
        long id;
        synchronized (cloud) {
            HomeBean h = homeOfMesh(cloud, meshId);
            if (h == null || name == null || name.trim().isEmpty() || localId == null) {
                String code = h == null ? "MESH_NOT_EXIST" : "PARAM_ERROR";
                cloud.reply(() -> callback.onError(code, h == null ? "The mesh does not exist" : "Name and local id are needed"));
                return;
            }
            GroupBean g = new GroupBean();
            g.setId(cloud.newId());
            g.setName(name.trim());
            g.setMeshId(meshId);
            g.setLocalId(localId);
            g.setCategory(category);
            h.getGroupList().add(g);
            cloud.save();
            ThingHomeSdk.getStore().putHome(CloudHome.detail(h));
            id = g.getId();
        }
        cloud.reply(() -> callback.onSuccess(id));
    }

    /** The handle of a mesh group: the home group's handle. */
    static IThingBlueMeshGroup group(IThingGroup group) {
        return new IThingBlueMeshGroup() {
            @Override
            public void publishDps(String dps, IResultCallback callback) {
                group.publishDps(dps, callback);
            }

            @Override
            public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
                group.publishDpCodes(dpCodes, callback);
            }

            @Override
            public void registerGroupListener(IGroupListener listener) {
                group.registerGroupListener(listener);
            }

            @Override
            public void unRegisterGroupListener() {
                group.unRegisterGroupListener();
            }

            @Override
            public void onDestroy() {
                group.onDestroy();
            }

            @Override
            public void dismissGroup(IResultCallback callback) {
                group.dismissGroup(callback);
            }

            @Override
            public void renameGroup(String name, IResultCallback callback) {
                group.renameGroup(name, callback);
            }

            @Override
            public void updateDeviceList(List<String> devIds, IResultCallback callback) {
                group.updateDeviceList(devIds, callback);
            }

            @Override
            public void addDevice(String devId, IResultCallback callback) {
                group.addDevice(devId, callback);
            }

            @Override
            public void removeDevice(String devId, IResultCallback callback) {
                group.removeDevice(devId, callback);
            }
        };
    }
}

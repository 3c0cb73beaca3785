// Stand-in for the cloud's home permission service: whether a home's permission management is on
// (m.life.app.home.admin.permission.get/open/close; type 2: the owner switches it without a
// password), the home's custom roles with the devices and scenes each may use
// (m.life.group.role.list/save/name.update/remove, at most ROLE_LIMIT), and the devices, manual
// scenes and automations a role can be given (m.life.app.home.data.list); kept in LocalCloud.
package com.calverex.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.CloudServer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.CustomRoleBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CloudHomeRole {

    /** How many custom roles a home may have. */
    static final int ROLE_LIMIT = 10;
    /** The permission type the cloud gives homes: a switch the owner turns on without a password. */
    static final int PERMISSION_TYPE = 2;

    private CloudHomeRole() {
    }

    private static LocalCloud cloud() {
        if (ThingHomeSdk.getApplication() == null) throw new IllegalStateException("ThingHomeSdk.init was not called");
        LocalCloud cloud = LocalCloud.get(ThingHomeSdk.getApplication());
        if (cloud.session() == null) throw new IllegalStateException(LocalCloud.SESSION_LOSS);
        return cloud;
    }

    /** The home of a call (gid or homeId), which the signed-in account must own or administer. */
    private static long home(LocalCloud cloud, Map<String, Object> post, boolean manage) throws CloudServer.Failure {
        Object id = post.get("gid") != null ? post.get("gid") : post.get("homeId");
        if (id == null) throw new IllegalArgumentException("no home given");
        long homeId = Long.parseLong(String.valueOf(id));
        LocalCloud.Account a = cloud.session();
        if (cloud.home(homeId) == null) throw new CloudServer.Failure("HOME_NOT_EXIST", "The home does not exist");
        LocalCloud.Member m = cloud.memberOf(homeId, a.user.getUid());
        boolean owner = cloud.ownerOf(homeId) == a || a.homes.contains(cloud.home(homeId));
        if (!owner && (m == null || !m.accepted || manage && m.role < 1)) {
            throw new CloudServer.Failure("NO_PERMISSION", "Only the home's administrators can do this");
        }
        return homeId;
    }

    private static List<CustomRoleBean> roles(LocalCloud cloud, long homeId) {
        return cloud.state().homeRoles.computeIfAbsent(String.valueOf(homeId), k -> new ArrayList<>());
    }

    private static CustomRoleBean role(LocalCloud cloud, long homeId, Object roleId) throws CloudServer.Failure {
        for (CustomRoleBean r : roles(cloud, homeId)) {
            if (String.valueOf(r.getRoleId()).equals(String.valueOf(roleId))) return r;
        }
        throw new CloudServer.Failure("ROLE_NOT_EXIST", "The role does not exist");
    }

    private static Object permission(Map<String, Object> post, Boolean turnOn) throws CloudServer.Failure {
        LocalCloud cloud = cloud();
        synchronized (cloud) {
            long homeId = home(cloud, post, turnOn != null);
            if (turnOn == null) {
                JSONObject o = new JSONObject();
                o.put("permType", PERMISSION_TYPE);
                o.put("permState", Boolean.TRUE.equals(cloud.state().homePermissionOn.get(String.valueOf(homeId))) ? 1 : 0);
                return o;
            }
            cloud.state().homePermissionOn.put(String.valueOf(homeId), turnOn);
            cloud.save();
            return true;
        }
    }

    public static void register() {
        CloudServer.serve("m.life.app.home.admin.permission.get", post -> permission(post, null));
        CloudServer.serve("m.life.app.home.admin.permission.open", post -> permission(post, true));
        CloudServer.serve("m.life.app.home.admin.permission.close", post -> permission(post, false));
        CloudServer.serve("m.life.group.role.list", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                JSONObject o = new JSONObject();
                o.put("roleList", roles(cloud, home(cloud, post, false)));
                o.put("roleCreateLimit", ROLE_LIMIT);
                return o;
            }
        });
        CloudServer.serve("m.life.group.role.save", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                long homeId = home(cloud, post, true);
                CustomRoleBean r;
                if (post.get("roleId") != null) {
                    r = role(cloud, homeId, post.get("roleId"));
                } else {
                    if (roles(cloud, homeId).size() >= ROLE_LIMIT) {
                        throw new CloudServer.Failure("ROLE_OVER_LIMIT", "No more roles can be added");
                    }
                    r = new CustomRoleBean();
                    r.setRoleId(cloud.newId());
                    roles(cloud, homeId).add(r);
                }
                if (post.get("name") != null) r.setRoleName(String.valueOf(post.get("name")));
                Object resources = post.get("permissionStr");
                r.setResourceList(resources == null ? new ArrayList<>()
                        : JSON.parseArray(String.valueOf(resources), CustomRoleBean.RoleResourceBean.class));
                cloud.save();
                JSONObject o = new JSONObject();
                o.put("resultCode", 0);
                return o;
            }
        });
        CloudServer.serve("m.life.group.role.name.update", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                CustomRoleBean r = role(cloud, home(cloud, post, true), post.get("roleId"));
                r.setRoleName(String.valueOf(post.get("name")));
                cloud.save();
                return true;
            }
        });
        CloudServer.serve("m.life.group.role.remove", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                long homeId = home(cloud, post, true);
                roles(cloud, homeId).remove(role(cloud, homeId, post.get("roleId")));
                cloud.save();
                return true;
            }
        });
        CloudServer.serve("m.life.app.home.data.list", post -> {
            LocalCloud cloud = cloud();
            synchronized (cloud) {
                long homeId = home(cloud, post, false);
                int classify = Integer.parseInt(String.valueOf(post.get("classify")));
                List<JSONObject> out = new ArrayList<>();
                if (classify == 0) {
                    HomeBean h = cloud.home(homeId);
                    for (DeviceBean d : h.getDeviceList()) {
                        JSONObject o = new JSONObject();
                        o.put("id", d.getDevId());
                        o.put("name", d.getName());
                        o.put("icon", d.getIconUrl());
                        o.put("type", "device");
                        out.add(o);
                    }
                } else {
                    List<JSONObject> scenes = cloud.state().scenes.get(String.valueOf(homeId));
                    for (JSONObject s : scenes == null ? new ArrayList<JSONObject>() : scenes) {
                        boolean auto = CloudScene.genre(s) == CloudScene.AUTOMATION;
                        if (auto != (classify == 2)) continue;
                        JSONObject o = new JSONObject();
                        o.put("id", s.getString("id"));
                        o.put("name", s.getString("name"));
                        o.put("icon", s.getString("coverIcon"));
                        o.put("background", s.getString("displayColor"));
                        o.put("type", auto ? "automation" : "scene");
                        out.add(o);
                    }
                }
                return out;
            }
        });
    }
}

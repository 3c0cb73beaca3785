/*
 * Declares the group-control calls and events. Each call takes its parameter bean, or none, plus a
 * success callback, which some calls type with a result bean, and a fail callback. The four change
 * methods at the end take one bean and no callbacks, the shape of events sent out rather than
 * calls answered. Dp values travel two ways: keyed by code through GroupDpCodeBean and keyed by id
 * through GroupDpDataBean.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceListResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceNumResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DpCodeParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GetGroupPropertyResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupDpCodeBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupDpDataBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupIdListBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfo;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfoList;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfoResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.MeshLocalGroupParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.SetGroupPropertyBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.SigMeshMultiDpDataParams;

/**
 * The calls the TUNIGroupControlManager plugin answers (module methods of the universal plugin API)
 * and the events it sends.
 */
public interface ITUNIGroupControlManagerSpec {
    /**
     * Success carries the group id back with its device list.
     */
    void getGroupDeviceList(GroupBean params, ITUNIChannelCallback<ThingPluginResult<DeviceListResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getGroupDeviceNum(GroupBean params, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Answers with the same DeviceNumResponse as getGroupDeviceNum, but counts only devices
     * supporting the named dp code.
     */
    void getDeviceNumWithDpCode(DpCodeParams params, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Sends dp values keyed by code; success carries no typed body.
     */
    void publishGroupDpCodes(GroupDpCodeBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Needs the mesh localId and pcc besides the group id, unlike publishGroupDps.
     */
    void publishSigMeshMultiDps(SigMeshMultiDpDataParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void openMeshLocalGroup(MeshLocalGroupParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getGroupInfo(GroupBean params, ITUNIChannelCallback<ThingPluginResult<GroupInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes many ids in one call and answers with one GroupInfoList.
     */
    void getGroupInfoList(GroupIdListBean params, ITUNIChannelCallback<ThingPluginResult<GroupInfoList>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Sends dp values keyed by dp id rather than by code.
     */
    void publishGroupDps(GroupDpDataBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The properties come back as a raw Map with no typed fields.
     */
    void getGroupProperty(GroupBean params, ITUNIChannelCallback<ThingPluginResult<GetGroupPropertyResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Saves one code/value pair per call; the value is always a String.
     */
    void setGroupProperty(SetGroupPropertyBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the list of group ids to watch.
     */
    void registerGroupChange(GroupIdListBean groupIdListBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no bean, so it names no particular group.
     */
    void unRegisterGroupChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The event carries only the group id, so the details must be fetched through getGroupInfo.
     */
    void onGroupInfoChange(GroupInfoResponse response);

    void onGroupDpCodeChange(GroupDpCodeBean response);

    void onGroupDpDataChangeEvent(GroupDpDataBean data);

    /**
     * Only the removed group's id is sent.
     */
    void onGroupRemovedEvent(GroupBean data);
}

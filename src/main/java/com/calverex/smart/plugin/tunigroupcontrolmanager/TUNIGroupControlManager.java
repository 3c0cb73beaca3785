/*
 * Exposes device-group queries and control to a plugin channel. Most request methods validate a
 * string groupId, look up the group, its devices or its IThingGroup in the device core cache from
 * BusinessInjectManager, and answer through the success or fail callback via TUNIResultUtil.
 * Control requests go either to a mesh multicast or to IThingGroup publishing, depending on the
 * group's mesh id and type. Shared-group counts and group properties use a lazily created
 * TUNIGroupControlBusiness request. registerGroupChange attaches one listener per group, keeps it
 * in registerMap and re-sends its callbacks as named TUNIEventBus events until
 * unRegisterGroupChange or group removal tears it down.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.group_ui_api.GroupManagerService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceInfo;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceListResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceNumResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DpCodeParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GetGroupPropertyResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GetGroupSupportDPCodeDeviceCountParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GetGroupSupportDPCodeDeviceCountResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupDpCodeBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupDpDataBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupIdListBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfo;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfoList;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfoResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.MeshLocalGroupParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.SetGroupPropertyBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.SigMeshMultiDpDataParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.business.TUNIGroupControlBusiness;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TUNIGroupControlManager extends ThingBaseUniPlugin implements ITUNIGroupControlManagerSpec {
  /**
   * Set by getGroupInfo to the id of the last group it resolved. It stays null until a
   * getGroupInfo call succeeds.
   */
  private Long cGroupId = null;
  /**
   * Cleared and refilled by getGroupInfoFromGroupBean with the non-null member devices of the
   * group it last converted. After getGroupInfoList it therefore holds only the devices of the
   * last group in the list.
   */
  private List<DeviceBean> currentDevices = new ArrayList<>();
  /**
   * Keyed by the group id as a decimal string, for example "1024". Each value is the IThingGroup
   * that received a listener in registerGroupChange. Registering the same id again overwrites the
   * entry.
   */
  private Map<String, IThingGroup> registerMap = new HashMap<>();

  /**
   * Created on the first shared-group count or property request and reused for later requests.
   */
  private TUNIGroupControlBusiness groupControlBusiness;

  public TUNIGroupControlManager(TUNIContext context) {
    super(context);
  }


  /**
   * Returns the second character of a four-character pcc, so "1234" gives "2". A null, empty or
   * differently sized pcc gives "".
   */
  private String getSigMeshSmallProductType(String pcc) {
    if (!TextUtils.isEmpty(pcc) && pcc.length() == 4) {
        return pcc.substring(1, 2);
    }
    return "";
}

  /**
   * Returns the fourth character followed by the first for a four-character pcc, so "1234" gives
   * "41". Any other input gives "".
   */
  private String getSigMeshProductType(String pcc) {
      if (!TextUtils.isEmpty(pcc) && pcc.length() == 4) {
        return pcc.substring(3, 4) + pcc.substring(0, 1);
    }
    return "";
  }


  /**
   * Counts the group's devices whose schema has params.dpCode. For a shared group the count comes
   * from a server request and arrives asynchronously. For any other group it is computed from
   * cached devices and returned at once.
   */
  public void getGroupSupportDPCodeDeviceCount(GetGroupSupportDPCodeDeviceCountParams params, ITUNIChannelCallback<ThingPluginResult<GetGroupSupportDPCodeDeviceCountResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

    if(TextUtils.isEmpty(params.groupId)) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }

    long gIdL;
    GroupBean groupBean;
    // Parsing and the cache lookup share one try block, so a non-numeric id such as "12a" is
    // reported as an invalid group id instead of throwing. Only NumberFormatException is caught
    // here.
    try {
      gIdL = Long.parseLong(params.groupId);
      groupBean = BusinessInjectManager
              .getInstance()
              .getDeviceCoreCache()
              .getGroupBean(gIdL);
    } catch (NumberFormatException e) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }
    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }

    String dpCode;
    try {
      // A null dpCode makes requireNonNull throw, which becomes LACK_OF_PARAM. An empty string is
      // not rejected at this point.
      dpCode = Objects.requireNonNull(params.dpCode);
    } catch (Exception e) {
      TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM, "dpCode is not present");
      return;
    }

    // Shared groups are not counted from the local device list. The callback fires later from the
    // request listener.
    if (groupBean.isShare()) {
      if (groupControlBusiness == null) {
        groupControlBusiness = new TUNIGroupControlBusiness();
      }
      groupControlBusiness.getGroupDpCountByDpCode(gIdL, dpCode, new Business.ResultListener<Integer>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
          // The server's errorCode and errorMsg are passed on with the plugin error.
          TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_GROUP_SUPPORT_DPCODE_DEVICE_COUNT_ERROR, bizResponse.errorCode, bizResponse.errorMsg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
          GetGroupSupportDPCodeDeviceCountResponse res = new GetGroupSupportDPCodeDeviceCountResponse();
          res.count = bizResult;
          TUNIResultUtil.success(success, res);
        }
      });
    } else {
      // Devices with no product or no schema info are skipped. Example: one device with a null
      // product, one whose schema map has the code and one whose map lacks it give count 1.
      int count = 0;
      List<DeviceBean> deviceList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(gIdL);
      if (deviceList != null && deviceList.size() > 0) {
        for (DeviceBean bean : deviceList) {
          ProductBean productBean = bean.getProductBean();
          if(productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if(schemaInfo != null) {
              Map<String, SchemaBean> schemaMap = schemaInfo.getDpCodeSchemaMap();
              if (schemaMap.containsKey(dpCode)) {
                count++;
              }
            }
          }
        }
      }

      GetGroupSupportDPCodeDeviceCountResponse res = new GetGroupSupportDPCodeDeviceCountResponse();
      res.count = count;
      TUNIResultUtil.success(success, res);
    }
  }

  /**
   * Because checkGroupId has already confirmed a positive, parseable id and an existing
   * IThingGroup, the parseLong below cannot throw. A null device list produces an empty deviceList
   * rather than an error, and groupId is echoed back as the caller sent it.
   */
  @Override
  public void getGroupDeviceList(com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean params, ITUNIChannelCallback<ThingPluginResult<DeviceListResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    if (checkGroupId(params.groupId, fail)) return;
    List<DeviceBean> deviceList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(Long.parseLong(params.groupId));
    DeviceListResponse response = new DeviceListResponse();
    response.deviceList = new ArrayList<>();
    response.groupId = params.groupId;
    if (deviceList != null) {
      for (DeviceBean deviceBean : deviceList) {
        DeviceInfo deviceInfo = getDeviceInfoFromDeviceBean(deviceBean);
        response.deviceList.add(deviceInfo);
      }
    }
    TUNIResultUtil.success(success, response);
  }

  @Override
  public void getGroupDeviceNum(com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean params, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    if (checkGroupId(params.groupId, fail)) return;
    DeviceNumResponse response = new DeviceNumResponse();
    GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(params.groupId));
    if (groupBean == null) {
      response.devieNum = 0;
      response.deviceNum = 0;
    } else {
      // Both count fields carry the same value from the cached GroupBean.
      response.devieNum = groupBean.getDeviceNum();
      response.deviceNum = groupBean.getDeviceNum();
    }
    TUNIResultUtil.success(success, response);
  }

  @Override
  public void getDeviceNumWithDpCode(DpCodeParams params, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    if (checkGroupId(params.groupId, fail)) return;
    if (TextUtils.isEmpty(params.dpCode)) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DP_CODE_INVALID);
      return;
    }

    long groupId = Long.parseLong(params.groupId);
    GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);

    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }

    // Only non-shared groups are counted. Example: two members, both of whose schemas have the
    // code, give devieNum and deviceNum of 2.
    if (!groupBean.isShare()) {
      int count = 0;
      List<DeviceBean> deviceList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
      if (deviceList != null && deviceList.size() > 0) {
        for (DeviceBean bean : deviceList) {
          ProductBean productBean = bean.getProductBean();
          if (productBean != null) {
            ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) {
              Map<String, SchemaBean> schemaMap = schemaInfo.getDpCodeSchemaMap();
              if (schemaMap.containsKey(params.dpCode)) {
                count++;
              }
            }
          }
        }
      }

      DeviceNumResponse response = new DeviceNumResponse();
      response.devieNum = count;
      response.deviceNum = count;
      TUNIResultUtil.success(success, response);
    } else {
      // Shared groups always end in this error.
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_GET_DEVICE_NUM_ERROR, "Shared group not support");
    }
  }

  @Override
  public void publishGroupDpCodes(GroupDpCodeBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    if (checkGroupId(params.groupId, fail)) return;

    long groupId = Long.parseLong(params.groupId);
    IThingGroup mThingGroup = BusinessInjectManager
            .getInstance()
            .getDeviceCoreCache()
            .getThingGroup(groupId);
    // checkGroupId already did the same lookup. This fresh call gets its own instance and can
    // still come back null.
    if(mThingGroup==null){
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL, "IThingGroup is null");
      return;
    }

    mThingGroup.publishDpCodes(params.dpCodes, new IResultCallback() {
      @Override
      public void onError(String code, String error) {
       TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_GROUP_DPS_ERROR, code, error);
      }

      @Override
      public void onSuccess() {
        TUNIResultUtil.success(success);
      }
    });

  }

  @Override
  public void publishSigMeshMultiDps(SigMeshMultiDpDataParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    if (checkGroupId(params.groupId, fail)) return;
    if (TextUtils.isEmpty(params.pcc) || TextUtils.isEmpty(params.localId)) {
      TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
      return;
    }
    long groupId = Long.parseLong(params.groupId);
    GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }
    // The instance comes from the group's mesh id, so a GroupBean must exist even though
    // checkGroupId only checked the IThingGroup.
    IThingBlueMeshDevice mThingBlueMeshDevice = BusinessInjectManager
            .getInstance()
            .getDeviceCoreCache()
            .newSigMeshDeviceInstance(groupBean.getMeshId());

    if(mThingBlueMeshDevice==null){
      TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL,"IThingBlueMeshDevice is null");
      return;
    }

    mThingBlueMeshDevice.multicastDps(params.localId, params.pcc, JSONObject.toJSONString(params.dps), new IResultCallback() {
      @Override
      public void onError(String code, String error) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_PUBLISH_SIGMESH_MULTI_DPS_ERROR, code, error);
      }

      @Override
      public void onSuccess() {
        TUNIResultUtil.success(success);
      }
    });
  }

  @Override
  public void openMeshLocalGroup(MeshLocalGroupParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    if (TextUtils.isEmpty(params.vendorIds) || TextUtils.isEmpty(params.localId) || TextUtils.isEmpty(params.deviceId)) {
      TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "deviceId or localId or vendorIds can't empty");
      return;
    }
    // createMeshLocal needs the current activity, so the request fails early without one.
    if (getActivity() == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
      return;
    }
    GroupManagerService groupManagerService = MicroContext.findServiceByInterface(GroupManagerService.class.getName());
    if (groupManagerService == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL, "GroupManagerService is null");
    } else {
      Bundle args = new Bundle();
      args.putString("devId", params.deviceId);
      args.putString("vendorIds", params.vendorIds);
      args.putString("localId", params.localId);
      args.putBoolean("isSupportLowPower", params.isSupportLowPower);

      // pccs and codes are always put, as empty arrays when absent, so the receiver gets non-null
      // arrays. categoryCode and type are added only when non-empty.
      ArrayList<String> pccsList = new ArrayList<>();
      ArrayList<String> codesList = new ArrayList<>();

      if (!TextUtils.isEmpty(params.categoryCode)) {
        args.putString("categoryCode", params.categoryCode);
      }

      if (!TextUtils.isEmpty(params.type)) {
        args.putString("type", params.type);
      }

      if (params.pccs != null && params.pccs.size() > 0) {
        pccsList.addAll(params.pccs);
      }

      if (params.codes != null && params.codes.size() > 0) {
        codesList.addAll(params.codes);
      }

      args.putStringArray("pccs", pccsList.toArray(new String[0]));
      args.putStringArray("codes", codesList.toArray(new String[0]));

      groupManagerService.createMeshLocal(getActivity(), args);
    }
  }

  @Override
  public void getGroupInfo(com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean params, ITUNIChannelCallback<ThingPluginResult<GroupInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    String groupId = params.groupId;
    if (TextUtils.isEmpty(groupId)) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }

    long gIdL;
    GroupBean groupBean;
    try {
      gIdL = Long.parseLong(groupId);
      groupBean = BusinessInjectManager
              .getInstance()
              .getDeviceCoreCache()
              .getGroupBean(gIdL);
    } catch (NumberFormatException e) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }
    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }

    // Recorded only after the group was found, so a failed call keeps the previous value.
    cGroupId = gIdL;
    GroupInfo response = getGroupInfoFromGroupBean(groupBean);
    TUNIResultUtil.success(success, response);
  }

  @Override
  public void getGroupInfoList(GroupIdListBean params, ITUNIChannelCallback<ThingPluginResult<GroupInfoList>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    GroupInfoList response = new GroupInfoList();

    for (int i = 0; i < params.groupIdList.size(); i++) {
      String groupId = params.groupIdList.get(i);
      if (TextUtils.isEmpty(groupId)) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
        return;
      }
      GroupBean groupBean;
      try {
        long gIdL = Long.parseLong(groupId);
        groupBean = BusinessInjectManager
                .getInstance()
                .getDeviceCoreCache()
                .getGroupBean(gIdL);
      } catch (NumberFormatException e) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
        return;
      }
      if (groupBean == null) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
        return;
      }
      GroupInfo info = getGroupInfoFromGroupBean(groupBean);
      response.groupInfoList.add(info);
    }

    TUNIResultUtil.success(success, response);
  }

  @Override
  public void publishGroupDps(GroupDpDataBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    try {
      // The id must parse and be positive: "0" and "-3" are rejected by the comparison and "abc"
      // by the catch.
      if (TextUtils.isEmpty(params.groupId) || Long.parseLong(params.groupId) <= 0) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
        return;
      }
    } catch (NumberFormatException e) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }

    long groupId = Long.parseLong(params.groupId);
    GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }

    // The mesh path needs a non-empty meshId and either group type 1 or isSigMeshLegacyGroup.
    // Example: a type-3 group with a meshId that is standard goes to the else branch.
    if (!TextUtils.isEmpty(groupBean.getMeshId()) && (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean))) {
      // mesh组
      List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
      if (deviceBeans == null || deviceBeans.size() <= 0) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_CONTROL_ERROR, "Group devList is empty");
        return;
      }
      // The first online member is used as the mesh control entry point. Example: [A offline, B
      // online] picks B, and if all are offline the first member A is used.
      String devId = null;
      for (DeviceBean bean : deviceBeans) {
        if(bean.getIsOnline()){
          devId = bean.getDevId();
          break;
        }
      }
      if (devId == null) {
        devId = deviceBeans.get(0).devId;
      }

      // The chosen device must also be in the cache, because its category is sent with the
      // multicast.
      DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
      if (deviceBean == null) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
        return;
      }
      IThingBlueMeshPlugin mThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
      if(mThingBlueMeshPlugin==null){
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlueMeshPlugin is null");
        return;
      }
      // Mesh control is looked up by the chosen device id, not by the group.
      IMeshCommonControl meshControl = mThingBlueMeshPlugin.getMeshControl(devId);
      if(meshControl==null){
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IMeshCommonControl is null");
        return;
      }
      // The multicast targets the group's localId and passes the chosen device's category.
      meshControl.multicastDps(groupBean.getLocalId(), deviceBean.getCategory(), JSON.toJSONString(params.dps), new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_CONTROL_ERROR, code, error);
        }

        @Override
        public void onSuccess() {
          TUNIResultUtil.success(success);
        }
      });

    } else {
      // Non-mesh groups publish through the group object, with the result reported from its
      // callback.
      IThingGroup mThingGroup = BusinessInjectManager
              .getInstance()
              .getDeviceCoreCache()
              .getThingGroup(groupId);
      if (mThingGroup == null) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingGroup is null");
        return;
      }
      mThingGroup.publishDps(JSON.toJSONString(params.dps), new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_CONTROL_ERROR, code, error);
        }

        @Override
        public void onSuccess() {
          TUNIResultUtil.success(success);
        }
      });
    }

  }

  /**
   * True only for group type 3 when the group is not standard.
   */
  private boolean isSigMeshLegacyGroup(GroupBean groupBean) {
    return groupBean.getGroupType() == 3 && !groupBean.isStandard();
  }

  /**
   * Copies group fields into a GroupInfo, adds product data and converted member devices, and as a
   * side effect replaces currentDevices. For group types 1 and 3, productId, dps, dpCodes, pcc,
   * productInfo and schema are then overwritten from a member device.
   */
  private GroupInfo getGroupInfoFromGroupBean(GroupBean groupBean) {
    GroupInfo groupInfo = new GroupInfo();
    String groupId = String.valueOf(groupBean.getId());
    groupInfo.groupId = groupId;

    String productId = groupBean.getProductId();
    groupInfo.productId = productId;

    groupInfo.name = groupBean.getName();
    groupInfo.time = groupBean.getTime();
    groupInfo.iconUrl = groupBean.getIconUrl();
    groupInfo.type = groupBean.getGroupType();
    groupInfo.isShare = groupBean.isShare();
    groupInfo.dps = groupBean.getDps();
    groupInfo.dpCodes = groupBean.getDpCodes();
    groupInfo.deviceNum = groupBean.getDeviceNum();
    groupInfo.localKey = groupBean.getLocalKey();
    groupInfo.pv = NumberUtils.toDouble(groupBean.getPv());

    // The lookup uses the group's own productId. A null result leaves pcc and schema unset at this
    // stage.
    ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(productId);

    groupInfo.productInfo = productBean;

    groupInfo.dpName = groupBean.getDpName();
    groupInfo.localId = groupBean.getLocalId();

    if (productBean != null) {
      groupInfo.pcc = productBean.getMeshCategory();
      ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
      if (schemaInfo != null) {
        // The schema string is parsed into a fastjson array.
        groupInfo.schema = JSONObject.parseArray(schemaInfo.getSchema());
      }
    }

    groupInfo.meshId = groupBean.getMeshId();
    groupInfo.groupKey = groupBean.getGroupKey();

    // Cleared first so the list holds only this group's devices, even when the group has none.
    currentDevices.clear();
    DeviceBean sigMeshDeviceBean = null;
    List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
    if (deviceBeans != null && !deviceBeans.isEmpty()) {
      List<DeviceInfo> deviceInfos = new ArrayList<>(deviceBeans.size());
      for (DeviceBean deviceBean : deviceBeans) {
        if (deviceBean == null) {
          continue;
        }
        currentDevices.add(deviceBean);
        DeviceInfo deviceInfo = getDeviceInfoFromDeviceBean(deviceBean);
        deviceInfo.groupId = groupId;
        deviceInfos.add(deviceInfo);
        // Remembers the first member that is both sig mesh and online, for the override below.
        if (sigMeshDeviceBean == null && deviceBean.isSigMesh() && deviceBean.getIsOnline()) {
          sigMeshDeviceBean = deviceBean;
        }
      }
      // deviceList stays unset when the group has no device list or it is empty.
      groupInfo.deviceList = deviceInfos;
    }



    // mesh groups take product, dps and schema from a member device
    if (groupBean.getGroupType() == 1 || groupBean.getGroupType() == 3) {
      // Without an online sig mesh member, the first listed member is used whatever its state.
      // That member may itself be null, which skips the override.
      if (sigMeshDeviceBean == null) {
        List<DeviceBean> subBeanList = groupBean.getDeviceBeans();
        if (subBeanList != null && !subBeanList.isEmpty()) {
          sigMeshDeviceBean = subBeanList.get(0);
        }
      }

      // If the member has no product, pcc, productInfo and schema keep the values from the group's
      // product.
      if (sigMeshDeviceBean != null) {
        groupInfo.productId = sigMeshDeviceBean.getProductId();
        groupInfo.dps = sigMeshDeviceBean.getDps();
        groupInfo.dpCodes = sigMeshDeviceBean.getDpCodes();
        ProductBean meshProductBean = sigMeshDeviceBean.getProductBean();
        if (meshProductBean != null) {
          groupInfo.pcc = meshProductBean.getMeshCategory();
          groupInfo.productInfo = meshProductBean;
          ProductBean.SchemaInfo meshSchemaInfo = meshProductBean.getSchemaInfo();
          if (meshSchemaInfo != null) {
            groupInfo.schema = JSONObject.parseArray(meshSchemaInfo.getSchema());
          }
        }
      }
    }

    return groupInfo;
  }


  private DeviceInfo getDeviceInfoFromDeviceBean(DeviceBean deviceBean) {

    ProductBean productBean = deviceBean.getProductBean();

    DeviceInfo deviceInfo = new DeviceInfo();
    Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
    if (schemaMap != null) {
      // Schema beans are copied into a list in the map's iteration order. With a null map, schema
      // stays unset.
      deviceInfo.schema = Arrays.asList(schemaMap.values().toArray());
    }
    deviceInfo.dps = deviceBean.getDps();

    deviceInfo.attribute = deviceBean.getAttribute();

    if (productBean != null) {
      deviceInfo.capability = productBean.getCapability();
    }

    deviceInfo.dpName = deviceBean.getDpName();
    deviceInfo.ability = deviceBean.getAbility();

    deviceInfo.icon = deviceBean.getIconUrl();
    deviceInfo.devId = deviceBean.getDevId();
    deviceInfo.verSw = deviceBean.getVerSw();
    deviceInfo.isShare = deviceBean.getIsShare();

    deviceInfo.bv = deviceBean.getBv();
    deviceInfo.uuid = deviceBean.getUuid();
    deviceInfo.panelConfig = deviceBean.getPanelConfig();
    deviceInfo.activeTime = deviceBean.getTime();
    deviceInfo.devAttribute = deviceBean.getDevAttribute();

    // SIGMESH CATEGORY
    if (productBean != null) {
      deviceInfo.pcc = productBean.getMeshCategory();
    }

    deviceInfo.nodeId = deviceBean.getNodeId();
    deviceInfo.parentId = deviceBean.getParentId();
    deviceInfo.category = deviceBean.getCategory();
    deviceInfo.standSchemaModel = deviceBean.getProductStandardConfig();
    deviceInfo.productId = deviceBean.getProductId();

    if (productBean != null) {
      deviceInfo.bizAttribute = productBean.getBizAttribute();
    }

    // BLE or SIG_MESH
    deviceInfo.meshId = deviceBean.getMeshId();
    // The same mesh id goes into both meshId and sigmeshId.
    deviceInfo.sigmeshId = deviceBean.getMeshId();
    deviceInfo.meta = deviceBean.getMeta();
    deviceInfo.isLocalOnline = deviceBean.getIsLocalOnline();
    deviceInfo.isOnline = deviceBean.getIsOnline();

    deviceInfo.dpCodes = deviceBean.getDpCodes();

    deviceInfo.dpsTime = deviceBean.getDpsTime();
    deviceInfo.name = deviceBean.getName();
    deviceInfo.secCategory = deviceBean.getDeviceCategory();

    return deviceInfo;
  }

  @Override
  public void getGroupProperty(com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean params, ITUNIChannelCallback<ThingPluginResult<GetGroupPropertyResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    final String groupId = params.groupId;
    if (TextUtils.isEmpty(groupId)) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }


    GroupBean groupBean;
    try {
      long gIdL = Long.parseLong(groupId);
      groupBean = BusinessInjectManager
              .getInstance()
              .getDeviceCoreCache()
              .getGroupBean(gIdL);
    } catch (NumberFormatException e) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }
    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }
    if (groupControlBusiness == null) {
      groupControlBusiness = new TUNIGroupControlBusiness();
    }

    groupControlBusiness.getDeviceProperty(1, groupId, new Business.ResultListener<Map>() {
      @Override
      public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_CONTROL_ERROR, bizResponse.errorCode, bizResponse.errorMsg);
      }

      @Override
      public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
        GetGroupPropertyResponse getGroupPropertyResponse = new GetGroupPropertyResponse();
        getGroupPropertyResponse.result = bizResult;
        TUNIResultUtil.success(success, getGroupPropertyResponse);
      }
    });
  }

  @Override
  public void setGroupProperty(SetGroupPropertyBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    String groupId = param.groupId;
    if (TextUtils.isEmpty(groupId)) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }
    GroupBean groupBean;
    try {
      long gIdL = Long.parseLong(groupId);
      groupBean = BusinessInjectManager
              .getInstance()
              .getDeviceCoreCache()
              .getGroupBean(gIdL);
    } catch (NumberFormatException e) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return;
    }
    if (groupBean == null) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
      return;
    }
    if (groupControlBusiness == null) {
      groupControlBusiness = new TUNIGroupControlBusiness();
    }

    groupControlBusiness.saveDeviceProperty(1, groupId, param.code, param.value, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
        // A fixed message is sent along with the server's error code and message.
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_CONTROL_ERROR, "saveDeviceProperty failed", bizResponse.errorCode, bizResponse.errorMsg);

      }

      @Override
      public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
        TUNIResultUtil.success(success);
      }
    });
  }


  @Override
  public void registerGroupChange(GroupIdListBean groupIdListBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    List<String> groupIdList = groupIdListBean.groupIdList;
    if (groupIdList.isEmpty()) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_CONTROL_ERROR, "registerGroupDpDataChange list is empty");
      return;
    }

    for (int i = 0; i < groupIdList.size(); i++) {
      long gIdL;
      GroupBean groupBean;
      try {
        gIdL = Long.parseLong(groupIdList.get(i));
        groupBean = BusinessInjectManager
                .getInstance()
                .getDeviceCoreCache()
                .getGroupBean(gIdL);
      } catch (NumberFormatException e) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
        return;
      }
      if (groupBean == null) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
        return;
      }
      IThingGroup iThingGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(gIdL);
      if (iThingGroup == null) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL, "IThingGroup is null");
        return;
      }
      // Each listener turns an SDK callback into a bean and re-sends it through the matching event
      // method.
      iThingGroup.registerGroupListener(new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
          GroupDpDataBean dpDataBean = new GroupDpDataBean();
          // The numeric id becomes a decimal string, and the dps string is parsed into a
          // JSONObject.
          dpDataBean.groupId = groupId + "";
          dpDataBean.dps = JSONObject.parseObject(dps);
          onGroupDpDataChangeEvent(dpDataBean);
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
          GroupDpCodeBean dpCodeBean = new GroupDpCodeBean();
          dpCodeBean.groupId = String.valueOf(groupId);
          dpCodeBean.dpCodes = dpCodes;
          onGroupDpCodeChange(dpCodeBean);
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
          GroupInfoResponse groupInfoResponse = new GroupInfoResponse();
          groupInfoResponse.groupId = String.valueOf(groupId);
          onGroupInfoChange(groupInfoResponse);
        }

        @Override
        public void onGroupRemoved(long groupId) {
          // On removal the event is sent first. The map entry is then dropped and the group is
          // unregistered and destroyed, so a later unRegisterGroupChange does not touch it again.
          com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean mGroupBean = new com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean();
          mGroupBean.groupId = groupId + "";
          onGroupRemovedEvent(mGroupBean);
          registerMap.remove(groupId + "");
          iThingGroup.unRegisterGroupListener();
          iThingGroup.onDestroy();
        }
      });
      // Stored after the listener is attached, under the same string key onGroupRemoved removes.
      registerMap.put(gIdL + "", iThingGroup);
    }
    TUNIResultUtil.success(success);
  }

  @Override
  public void unRegisterGroupChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    for (String key : registerMap.keySet()) {
      IThingGroup iThingGroup = registerMap.get(key);
      if (iThingGroup != null) {
        iThingGroup.unRegisterGroupListener();
        iThingGroup.onDestroy();
      }
    }
    registerMap.clear();
    TUNIResultUtil.success(success);
  }

  @Override
  public void onGroupInfoChange(GroupInfoResponse response) {
    final TUNIContext context = getUniContext();
    if (context != null) {
      TUNIEventBus.sendEvent(context, "TUNIGroupControlManager.onGroupInfoChange", response);
    }
  }

  @Override
  public void onGroupDpCodeChange(GroupDpCodeBean response) {
    final TUNIContext context = getUniContext();
    if (context != null) {
      TUNIEventBus.sendEvent(context, "TUNIGroupControlManager.onGroupDpCodeChange", response);
    }
  }

  @Override
  public void onGroupDpDataChangeEvent(GroupDpDataBean data) {
    final TUNIContext context = getUniContext();
    if (context != null) {
      TUNIEventBus.sendEvent(context, "TUNIGroupControlManager.onGroupDpDataChangeEvent", data);
    }
  }

  @Override
  public void onGroupRemovedEvent(com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean data) {
    final TUNIContext context = getUniContext();
    if (context != null) {
      TUNIEventBus.sendEvent(context, "TUNIGroupControlManager.onGroupRemovedEvent", data);
    }
  }

  /**
   * 检查 groupId 合法性
   *
   * @param groupId 组ID
   * @param fail    fail 回调
   * @return groupId 不合法
   */
  private boolean checkGroupId(String groupId, ITUNIChannelCallback<ThingPluginResult> fail) {
    try {
      // Failures are reported here, so a true return means the caller must return without calling
      // fail again.
      if (TextUtils.isEmpty(groupId) || Long.parseLong(groupId) <= 0) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
        return true;
      }
      // A false return also guarantees the cache holds an IThingGroup for this id, which lets
      // callers parse the id again without a try block.
      IThingGroup mThingGroup = BusinessInjectManager
              .getInstance()
              .getDeviceCoreCache()
              .getThingGroup(Long.parseLong(groupId));
      if (mThingGroup == null) {
        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL, "IThingGroup is null");
        return true;
      }
    } catch (NumberFormatException e) {
      TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
      return true;
    }
    return false;
  }


}

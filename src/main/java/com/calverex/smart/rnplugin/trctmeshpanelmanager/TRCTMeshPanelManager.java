/*
 * Exposes two React Native bridge calls for a Bluetooth SIG mesh panel. One routes to the mesh
 * local-group page with a Bundle built from the JS arguments. The other multicasts a set of data
 * points through a device of the current home whose mesh category matches a comma-separated pcc
 * filter. Both rely on initDeviceInfo, which finds the panel's DeviceBean from the device id in
 * the current activity's intent and, when that bean has a non-empty mesh id, creates the mesh
 * device used for multicasting. The constructor does this once, and each bridge call runs it again
 * while the state it needs is still null.
 */
package com.calverex.smart.rnplugin.trctmeshpanelmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TRCTMeshPanelManager extends ReactContextBaseJavaModule implements ITRCTMeshPanelManagerSpec {

    /**
     * Null while no device id is known or the device cache has no bean for it.
     */
    private DeviceBean devBean;
    /**
     * Created only when the bean's mesh id is non-empty; sigMeshMultiDpDataPublish fails while
     * this is null.
     */
    private IThingBlueMeshDevice mThingBlueMeshDevice;
    /**
     * Cached by getDeviceID once a non-null intent extra has been read.
     */
    private String mDeviceId;
    /**
     * Set to an empty string rather than null when no bean or no mesh id is found.
     */
    private String mMeshId;

    @Override
    @ReactMethod
    public void jumpToMeshLocalGroup(ReadableMap params, Callback success, Callback failure) {
        // Retries lookup in case it found nothing at construction; the route is opened only when a
        // bean exists.
        if (devBean == null) {
            initDeviceInfo();
        }
        if (devBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("devId", devBean.getDevId());
            bundle.putString("vendorIds", params.getString("vendorIds"));
            bundle.putString("localId", params.getString("localId"));

            // Defaults to false when JS leaves out the flag.
            Boolean isSupportLowPower = false;
            if (params.hasKey("isSupportLowPower")) {
                isSupportLowPower = params.getBoolean("isSupportLowPower");
            }
            bundle.putBoolean("isSupportLowPower", isSupportLowPower);

            // Both lists are always put into the Bundle, so the pccs and codes keys are present
            // even when JS omits them or sends empty arrays.
            ArrayList<String> pccsList = new ArrayList<>();
            ArrayList<String> codesList = new ArrayList<>();
            if (params.hasKey("categoryCode")) {
                bundle.putString("categoryCode", params.getString("categoryCode"));
            }
            if (params.hasKey("type")) {
                bundle.putString("type", params.getString("type"));
            }
            if (params.hasKey("pccs")) {
                ReadableArray pccs = params.getArray("pccs");
                if (pccs != null && pccs.size() > 0) {
                    for (int i = 0; i < pccs.size(); i++) {
                        pccsList.add(pccs.getString(i));
                    }
                }
            }
            if (params.hasKey("codes")) {
                ReadableArray codes = params.getArray("codes");
                if (codes != null && codes.size() > 0) {
                    for (int i = 0; i < codes.size(); i++) {
                        codesList.add(codes.getString(i));
                    }
                }
            }
            bundle.putStringArrayList("pccs", pccsList);
            bundle.putStringArrayList("codes", codesList);

            // Success is reported as soon as the route is executed, not when the target page
            // finishes anything.
            UrlBuilder builder = UrlRouter.makeBuilder(getCurrentActivity(), "meshLocalGroup", bundle);
            UrlRouter.execute(builder);
            success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
        } else {
            failure.invoke(TRCTCommonUtil.toErrorResult("devicebean is not exist"));
        }
    }

    @Override
    @ReactMethod
    public void sigMeshMultiDpDataPublish(ReadableMap params, Callback success, Callback failure) {
        if (mThingBlueMeshDevice == null) {
            initDeviceInfo();
        }
        // Checked again after the retry; success or failure then comes from the multicast callback
        // or from the checks below.
        if (mThingBlueMeshDevice == null) {
            failure.invoke(TRCTCommonUtil.toErrorResult("devicebean is not exist"));
        } else {
            String localId = params.getString("localId");
            ReadableMap command = params.getMap("dps");
            // The JS dps map is turned into a Java map and serialized to a JSON string, the form
            // multicastDps takes.
            String dps = JSON.toJSONString(TRCTCommonUtil.parseToMap(command));
            String pcc = params.getString("pcc");
            // A current gid of -1 is handled like a missing relation service: both end the call
            // with "home is not exist".
            long gid = 0;
            AbsRelationService relationService = (AbsRelationService) MicroContext.findServiceByInterface(AbsRelationService.class.getName());

            if (relationService != null) gid = relationService.getCurrentGid();
            if (relationService == null || -1 == gid) {
                failure.invoke(TRCTCommonUtil.toErrorResult("home is not exist"));
                return;
            }

            // Scans the home's devices for the first whose mesh category passes the pcc filter,
            // multicasts with that device's category and schema map, and stops, so at most one
            // multicast is sent.
            List<DeviceBean> deviceBeans = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
            boolean isPccAbled = false;
            if (deviceBeans != null) {
                // The pcc argument may list several categories separated by commas.
                List<String> vendorIdList = getVendorIdList(pcc);
                for (DeviceBean deviceBean : deviceBeans) {
                    // A device without a product bean ends the call with failure at once, even if
                    // a later device would have matched.
                    if (deviceBean.getProductBean() == null) {
                        failure.invoke("ProductBean is not exist");
                        return;
                    }
                    if (isPccAbled(vendorIdList, deviceBean.getProductBean().getMeshCategory())) {
                        isPccAbled = true;
                        mThingBlueMeshDevice.multicastDps(localId, deviceBean.getProductBean().getMeshCategory(),
                                dps, deviceBean.getSchemaMap(), new IResultCallback() {
                                    @Override
                                    public void onError(String s, String s1) {
                                        failure.invoke(TRCTCommonUtil.toErrorResult(s1));
                                    }

                                    @Override
                                    public void onSuccess() {
                                        success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                                    }
                                });
                        break;
                    }
                }
            }
            // Reached without a match when the device list is null or empty or no category passed
            // isPccAbled.
            if (!isPccAbled) {
                failure.invoke(TRCTCommonUtil.toErrorResult("pcc is not exist"));
            }
        }
    }

    /**
     * A filter whose second character is F matches any category with the same product type; any
     * other filter must equal the category exactly. Example: filter 0F03 and category 0203 both
     * give product type 30, so they match, while filter 0203 matches only 0203.
     */
    private boolean isPccAbled(List<String> vendorIds, String meshCategory) {
        for (String filterId : vendorIds) {
            if (getSigMeshSmallProductType(filterId).equals("F")) {
                if (TextUtils.equals(getSigMeshProductType(filterId), getSigMeshProductType(meshCategory))) {
                    return true;
                }
            } else {
                if (TextUtils.equals(filterId, meshCategory)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns the second character of a 4-character code, e.g. 0F03 gives F, and an empty string
     * for null or any other length.
     */
    public String getSigMeshSmallProductType(String pcc) {
        if (TextUtils.isEmpty(pcc) || pcc.length() != 4) {
            return "";
        }
        return pcc.substring(1, 2);
    }

    /**
     * Joins the fourth and first characters of a 4-character code, e.g. 1203 gives 31; any other
     * length gives an empty string, which never equals the non-empty type of a 4-character F
     * filter.
     */
    public static String getSigMeshProductType(String pcc) {
        if (TextUtils.isEmpty(pcc) || pcc.length() != 4) {
            return "";
        }
        return pcc.substring(3, 4) + pcc.substring(0, 1);
    }

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b"; null or empty input gives
     * an empty list. The split result is a fixed-size list.
     */
    private List<String> getVendorIdList(String vendorId) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(vendorId)) {
            return Arrays.asList(vendorId.split(","));
        }
        return list;
    }

    /**
     * Reads the devId extra from the current activity's intent the first time one is available;
     * returns null while there is no activity.
     */
    private String getDeviceID() {
        if (mDeviceId == null && getCurrentActivity() != null) {
            mDeviceId = getCurrentActivity().getIntent().getStringExtra("devId");
        }
        return mDeviceId;
    }

    /**
     * Module name JS uses to reach these methods; the subclass exposes the same behavior under a
     * second name.
     */
    @Override
    public String getName() {
        return "TYRCTMeshPanelManager";
    }

    public TRCTMeshPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        initDeviceInfo();
    }

    /**
     * devBean is always reassigned from the cache, mMeshId changes only when a bean is found, and
     * a non-empty mMeshId creates a fresh mesh device instance on every call.
     */
    private void initDeviceInfo() {
        devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(getDeviceID());
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        if (!TextUtils.isEmpty(mMeshId)) {
            mThingBlueMeshDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshDeviceInstance(mMeshId);
        }
    }
}

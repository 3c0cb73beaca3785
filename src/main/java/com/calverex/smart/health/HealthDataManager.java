/*
 * Routes health data between the device layer, local storage and named API requests. Data points
 * pushed through onDpUpdate are keyed by their data-point code and handed to a store picked by
 * device category. postDataChannel pulls a bulk batch over the BLE data channel and gives it to
 * the common store. requestApi rewrites an interface name, then offers it in turn to eight
 * per-domain dispatchers; each one looks the name up in its own enum and forwards the request and
 * callback to a parser. onDpUpdate, requestApi and deleteVisitor run their work on ThreadEnv's io
 * executor, so callers get results only through callbacks or storage.
 */
package com.calverex.smart.health;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.health.api.BPGApiEnum;
import com.calverex.smart.health.api.CommonApiEnum;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.api.OxiApiEnum;
import com.calverex.smart.health.api.RopeApiEnum;
import com.calverex.smart.health.api.ScaleApiEnum;
import com.calverex.smart.health.api.UnitApiEnum;
import com.calverex.smart.health.api.UserApiEnum;
import com.calverex.smart.health.api.WatchApiEnum;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.parse.CommonReportParse;
import com.calverex.smart.health.parse.UnitParse;
import com.calverex.smart.health.parse.UserParse;
import com.calverex.smart.health.parse.bpg.BpgReportParse;
import com.calverex.smart.health.parse.bpg.BpgUserParse;
import com.calverex.smart.health.parse.oxi.OxiReportParse;
import com.calverex.smart.health.parse.oxi.OxiUserParse;
import com.calverex.smart.health.parse.rope.RopeHonorParse;
import com.calverex.smart.health.parse.rope.RopeReportParse;
import com.calverex.smart.health.parse.rope.RopeUserParse;
import com.calverex.smart.health.parse.scale.ScaleDetailParse;
import com.calverex.smart.health.parse.scale.ScaleReportParse;
import com.calverex.smart.health.parse.watch.WatchReportParse;
import com.calverex.smart.health.parse.watch.WatchUserParse;
import com.calverex.smart.health.store.StoreCommon;
import com.calverex.smart.health.store.StoreTzc;
import com.calverex.smart.health.store.StoreXyj;
import com.calverex.smart.health.utils.LocalPidManager;
import com.calverex.smart.health.utils.RopeDpManager;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.health.utils.WatchDpManager;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and every member is static, so it is used without an instance; the only shared
 * state is the class lock taken by the two synchronized methods.
 */
public class HealthDataManager {

    public static int getApiVersion() {
        return Utils.getApiVersion();
    }

    public static void importDataBase() {
    }

    public static void exportDataBase() {
    }

    /**
     * Starts a data-channel transfer for one device and stores whatever batch the channel returns,
     * using the local config looked up by productId; nothing is returned to the caller, and
     * progress and failure are only logged.
     */
    public static void postDataChannel(String productId, String devId) {
        L.d("health_data_center", "postDataChannel productId:" + productId + ", devId:" + devId);
        // The parameter map is built before the manager check, so a missing BLE manager costs only
        // this allocation.
        Map<String, Object> nativeParam = new HashMap<>();
        nativeParam.put("command", "start");
        nativeParam.put("type", 1);
        nativeParam.put("devId", devId);
        // Without a BLE manager the transfer is skipped silently: no listener is registered and no
        // error is logged.
        if (Utils.getBleManager() == null) {
            return;
        }
        Utils.getBleManager().postDataChannel(nativeParam, new DataCustomChannelListener() {
            @Override
            public void onDataFinish(Map<String, Object> data) {
                L.d("health_data_center", "getBigData:" + JSON.toJSONString(data));

                if (data == null) {
                    L.e("health_data_center", "postDataChannel data is null");
                } else {
                    // The raw value under local_processing_dps_data is turned back into JSON text
                    // and then parsed as a typed list. This round trip converts whatever map or
                    // list structure the channel delivered into ChannelDataDps objects.
                    String dpsDataStr = JSONObject.toJSONString(data.get("local_processing_dps_data"));
                    List<ChannelDataDps> dpsList = JSONArray.parseArray(dpsDataStr, ChannelDataDps.class);
                    StoreCommon.resolveBigData(devId, dpsList, Utils.getLocalConfigBean(productId));
                }
            }

            @Override
            public void onProgress(int i) {
                L.d("health_data_center", "getBigData onProgress:" + i);
            }

            // Failure is only logged; the error code is not used and nothing is stored.
            @Override
            public void onFail(int errCode, String errMsg) {
                L.e("health_data_center", "getBigData onFail:" + errMsg);
            }
        });
    }

    /**
     * Reports through the callback whether the device counts as a local-data device. Both the
     * Utils check and the LocalPidManager check run even when callback is null; in that case the
     * result is simply dropped.
     */
    public static synchronized void isLocalDataDevice(String devId, final HealthDataService.LocalCallback callback) {
        boolean isLocalDataDevice = Utils.isLocalDataDevice(devId);

        boolean noWhiteDevice = LocalPidManager.getInstance().checkDeviceLocal(devId);
        L.i("health_data_center", "isLocalDataDevice devId: " + devId + ", isLocalDataDevice:" + isLocalDataDevice
                + ", noWhiteDevice:" + noWhiteDevice);


        if (callback != null) {
            // The result is true only when both checks pass. For example, isLocalDataDevice true
            // with noWhiteDevice false reports false.
            callback.run(isLocalDataDevice && noWhiteDevice);
        }
    }

    /**
     * The synchronized keyword covers only submitting the task to the io executor, not the parsing
     * and storing inside the lambda, so two updates for the same device can still be processed at
     * the same time.
     */
    public static synchronized void onDpUpdate(String devId, String category, DpsInfoBean dpsInfoBean, LocalConfigBean configBean) {
        ThreadEnv.io().execute(() -> {
            try {
                // A missing bean or missing dps string ends the task quietly, and nothing is
                // stored.
                if (dpsInfoBean == null || dpsInfoBean.getDps() == null) {
                    return;
                }
                // The dps string is a JSON object keyed by data-point id. Each id is translated to
                // its data-point code before the stores see it.
                JSONObject dpObject = JSONObject.parseObject(dpsInfoBean.getDps());
                HashMap<String, Object> dpCodeMap = new HashMap<>();
                for (Map.Entry<String, Object> item : dpObject.entrySet()) {
                    String dpCodeValue = Utils.getDpToDpCode(devId, item.getKey());

                    // The raw id, its code and the value as text are offered to both the watch and
                    // rope managers for every data point; the category is passed along with them.
                    WatchDpManager.saveDp(category, devId, item.getKey(), dpCodeValue, String.valueOf(item.getValue()));
                    RopeDpManager.saveDp(category, devId, item.getKey(), dpCodeValue, String.valueOf(item.getValue()));
                    // If two ids map to the same code, the entry put later replaces the earlier
                    // one in dpCodeMap.
                    dpCodeMap.put(dpCodeValue, item.getValue());
                }

                // The record time is the largest positive value in dpsTime, or 0 when that map is
                // absent or has no positive entry. For example, times 500, 0 and 900 give 900.
                long time = 0L;
                if (dpsInfoBean.getDpsTime() != null) {
                    for (Map.Entry<String, Long> item : dpsInfoBean.getDpsTime().entrySet()) {
                        if (item != null && item.getValue() != null && item.getValue() > 0 && item.getValue() > time) {
                            time = item.getValue();
                        }
                    }
                }

                // Picks the store by category string. A null category makes the string switch
                // throw a NullPointerException, which the catch below logs.
                switch (category) {
                    case "xyj":
                        StoreXyj.resolve(devId, dpCodeMap, time);
                        break;
                    // The labels tzc1 and tzc both reach the same store.
                    case "tzc1":
                    case "tzc":
                        StoreTzc.resolve(devId, dpCodeMap, time);
                        break;
                    // Any other category goes to the common store, the only branch that uses
                    // configBean.
                    default:
                        StoreCommon.resolve(devId, dpCodeMap, configBean, time);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e("health_data_center", e.getMessage());
            }
        });
    }

    /**
     * Runs an interface request on the io executor. The callback is invoked by whichever parser
     * handles the name; if no dispatcher recognises the name, this method never invokes the
     * callback.
     */
    public static void requestApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        ThreadEnv.io().execute(() -> {
            try {
                // Replaces the first four characters of faceName with thing; for example,
                // abcdUserAdd becomes thingUserAdd. A name shorter than four characters, or a null
                // name, throws, and the catch reports the failure.
                String thingFaceName = "thing" + faceName.substring(4);
                L.i("health_data_center", thingFaceName + ": " + request);

                // All eight dispatchers are tried in this order, and each returns at once when its
                // enum does not know the name. An exception in an earlier dispatcher skips all the
                // later ones.
                requestUserApi(thingFaceName, request, callback);
                requestUnitApi(thingFaceName, request, callback);
                requestScaleApi(thingFaceName, request, callback);
                requestBPGApi(thingFaceName, request, callback);
                requestWatchApi(thingFaceName, request, callback);
                requestCommonApi(thingFaceName, request, callback);
                requestOxiApi(thingFaceName, request, callback);
                requestRopeApi(thingFaceName, request, callback);

            } catch (Exception e) {
                e.printStackTrace();
                L.e("health_data_center", e.getMessage());
                // Failures are reported with the exception message and code -1, before any attempt
                // at database recovery.
                if (callback != null) {
                    callback.onFailure(e.getMessage(), -1);
                }

                try {
                    // When the error text says the file is not a database, the database is
                    // re-initialised. An error during re-initialisation is only printed, so it
                    // cannot reach the callback a second time.
                    if (e.toString().contains("file is not a database")) {
                        HealthDataBase.reInit();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Each dispatcher has the same shape: look faceName up in its enum, return on null, then
     * switch to one parser call. Constants that share a handler fall through to the same call.
     */
    private static void requestUserApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        UserApiEnum userApiEnum = UserApiEnum.getItem(faceName);
        if (userApiEnum == null) {
            return;
        }
        switch (userApiEnum) {
            // All three add variants use the same UserParse.add; the request content is what tells
            // them apart.
            case USER_ADD_BRAND:
            case USER_ADD_PRODUCT:
            case USER_ADD_OXI:
                UserParse.add(request, callback);
                break;
            case USER_UPDATE:
                UserParse.update(request, callback);
                break;
            case USER_LIST_BRAND:
                UserParse.getList(request, callback);
                break;
            case USER_DELETE:
            case USER_DELETE_BPG:
                UserParse.delete(request, callback);
                break;
            case USER_LIST_BPG:
                BpgUserParse.getList(request, callback);
                break;
            case USER_ACCOUNT_GET:
                WatchUserParse.get(request, callback);
                break;
            case USER_LIST_OXI:
                OxiUserParse.getList(request, callback);
                break;
            case USER_INFO_GET:
                RopeUserParse.get(request, callback);
                break;
            case USER_INFO_SAVE:
                RopeUserParse.save(request, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only setting and getting the unit; any other constant falls to default and does
     * nothing.
     */
    private static void requestUnitApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        UnitApiEnum unitApiEnum = UnitApiEnum.getItem(faceName);
        if (unitApiEnum == null) {
            return;
        }
        switch (unitApiEnum) {
            case UNIT_SET:
                UnitParse.set(request, callback);
                break;
            case UNIT_GET:
                UnitParse.get(request, callback);
                break;
            default:
                break;
        }
    }

    private static void requestScaleApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        ScaleApiEnum scaleApiEnum = ScaleApiEnum.getItem(faceName);
        if (scaleApiEnum == null) {
            return;
        }
        switch (scaleApiEnum) {
            case SCALE_DATA_REPORT:
                ScaleReportParse.report(request, callback);
                break;
            case SCALE_DATA_UNALLOCATED:
                ScaleReportParse.getUnallocated(request, callback);
                break;
            case SCALE_DATA_DELETE:
                ScaleReportParse.delete(request, callback);
                break;
            case SCALE_DATA_ALLOCATE:
                ScaleReportParse.allocate(request, callback);
                break;
            // Enabling and disabling visitor mode share one parser method, which takes the mode as
            // a boolean.
            case SCALE_VISITOR_MODE_ENABLE:
                ScaleReportParse.visitorModel(request, true, callback);
                break;
            case SCALE_VISITOR_MODE_DISABLE:
                ScaleReportParse.visitorModel(request, false, callback);
                break;
            case SCALE_VISITOR_MODE_CHECK:
                // The mode check ignores the request text and passes only the callback.
                ScaleReportParse.getVisitorModel(callback);
                break;
            case SCALE_VISITOR_REPORT:
                ScaleReportParse.visitorReport(request, callback);
                break;
            case SCALE_DATA_LATEST_CHANGE:
                ScaleDetailParse.getChange(request, callback);
                break;
            case SCALE_DATA_LATEST_DETAIL:
                ScaleDetailParse.getDetail(request, callback);
                break;
            case SCALE_DATA_TREND_DAY:
                ScaleDetailParse.getTrendDay(request, callback);
                break;
            case SCALE_DATA_TREND_WEEK:
                ScaleDetailParse.getTrendWeek(request, callback);
                break;
            case SCALE_DATA_TREND_MONTH:
                ScaleDetailParse.getTrendMonth(request, callback);
                break;
            case SCALE_DATA_HISTORY:
                ScaleDetailParse.getHistory(request, callback);
                break;
            default:
                break;
        }
    }

    private static void requestBPGApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        BPGApiEnum bpgApiEnum = BPGApiEnum.getItem(faceName);
        if (bpgApiEnum == null) {
            return;
        }
        switch (bpgApiEnum) {
            case BPG_DATA_ADD:
                BpgReportParse.add(request, callback);
                break;
            case BPG_DATA_ALLOCATED:
                BpgReportParse.allocated(request, callback);
                break;
            case BPG_DATA_DAYS:
                BpgReportParse.days(request, callback);
                break;
            // Deleting allocated and unallocated blood-pressure data uses the same parser call.
            case BPG_DATA_DELETE:
            case BPG_DATA_UNALLOCATED_DELETE:
                BpgReportParse.delete(request, callback);
                break;
            case BPG_DATA_DETAIL:
                BpgReportParse.detail(request, callback);
                break;
            case BPG_DATA_HISTORY:
                BpgReportParse.history(request, callback);
                break;
            case BPG_DATA_LATEST:
                BpgReportParse.latest(request, callback);
                break;
            case BPG_DATA_REMARK:
                BpgReportParse.remark(request, callback);
                break;
            case BPG_DATA_REPORT:
                BpgReportParse.report(request, callback);
                break;
            case BPG_DATA_TREND:
                BpgReportParse.trend(request, callback);
                break;
            case BPG_DATA_UNALLOCATED_LIST:
                BpgReportParse.unallocatedList(request, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Covers the cross-device queries: count list and report, data query, day check, detail list
     * and delete.
     */
    private static void requestCommonApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        CommonApiEnum commonApiEnum = CommonApiEnum.getItem(faceName);
        if (commonApiEnum == null) {
            return;
        }
        switch (commonApiEnum) {
            case COMMON_COUNT_LIST:
                CommonReportParse.getCountList(request, callback);
                break;
            case COMMON_COUNT_REPORT:
                CommonReportParse.getCountReport(request, callback);
                break;
            case COMMON_DATA_QUERY:
                CommonReportParse.getDataQuery(request, callback);
                break;
            case COMMON_DATA_DAY_HAS:
                CommonReportParse.getDataDayHas(request, callback);
                break;
            case COMMON_DETAIL_LIST:
                CommonReportParse.getDetailList(request, callback);
                break;
            case COMMON_DATA_DELETE:
                CommonReportParse.delete(request, callback);
                break;
            default:
                break;
        }
    }

    private static void requestWatchApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        WatchApiEnum watchApiEnum = WatchApiEnum.getItem(faceName);
        if (watchApiEnum == null) {
            return;
        }
        switch (watchApiEnum) {
            // The blood-oxygen, heart-rate, temperature and trend requests all share
            // getHistoryList, which receives the raw request.
            case WATCH_BO_LIST:
            case WATCH_RATE_LIST:
            case WATCH_TEMPERATURE_LIST:
            case WATCH_TREND_GET:
                WatchReportParse.getHistoryList(request, callback);
                break;
            case WATCH_BP_LIST:
                WatchReportParse.getBPList(request, callback);
                break;
            case WATCH_DATA_TAB:
                WatchReportParse.getTabData(request, callback);
                break;
            case WATCH_HOME_GET:
                WatchReportParse.getHomeSleep(request, callback);
                break;
            case WATCH_SLEEP_GET:
                WatchReportParse.getSleep(request, callback);
                break;
            case WATCH_TRAIN_LIST_RECENT:
                WatchReportParse.getTrainListRecent(request, callback);
                break;
            case WATCH_SPORT_LIST:
                // The sport list takes no request text, only the callback.
                WatchReportParse.getSportList(callback);
                break;
            default:
                break;
        }
    }

    /**
     * Each oxi constant maps to its own OxiReportParse method; none of them share a handler.
     */
    private static void requestOxiApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        OxiApiEnum oxiApiEnum = OxiApiEnum.getItem(faceName);
        if (oxiApiEnum == null) {
            return;
        }
        switch (oxiApiEnum) {
            case OXI_DATA_REPORT:
                OxiReportParse.report(request, callback);
                break;
            case OXI_DATA_DETAIL:
                OxiReportParse.detail(request, callback);
                break;
            case OXI_DATA_DELETE:
                OxiReportParse.delete(request, callback);
                break;
            case OXI_DATA_EXPORT:
                OxiReportParse.export(request, callback);
                break;
            case OXI_DATA_HIS_CHART:
                OxiReportParse.hisChart(request, callback);
                break;
            case OXI_DATA_LATEST_DETAIL:
                OxiReportParse.latest(request, callback);
                break;
            case OXI_DATA_LIST:
                OxiReportParse.getList(request, callback);
                break;
            case OXI_DATA_TREND_CHART:
                OxiReportParse.trendChart(request, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Jump calculation and query go to RopeReportParse, while challenge report and honor query go
     * to RopeHonorParse.
     */
    private static void requestRopeApi(String faceName, String request, HealthDataService.HealthCallback callback) {
        RopeApiEnum ropeApiEnum = RopeApiEnum.getItem(faceName);
        if (ropeApiEnum == null) {
            return;
        }
        switch (ropeApiEnum) {
            case ROPE_CALCULATE:
                RopeReportParse.calculate(request, callback);
                break;
            case ROPE_JUMP_DATA_QUERY:
                RopeReportParse.query(request, callback);
                break;
            case ROPE_JUMP_CHALLENGE_REPORT:
                RopeHonorParse.report(request, callback);
                break;
            case ROPE_JUMP_HONOR_DATA_QUERY:
                RopeHonorParse.query(request, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the device id on the io executor; no stored data is touched here.
     */
    public static void removeDevice(final String devId) {
        ThreadEnv.io().execute(() -> {
            L.d("health_data_center", "HealthDataManager removeDevice : " + devId);
        });
    }

    /**
     * Deletes rows for one fixed user id, passed as the same literal to the user, scale-day and
     * scale-trend DAOs. The three deletes run one after another on the io executor, and an
     * exception in one stops the ones after it.
     */
    public static void deleteVisitor() {
        L.d("health_data_center", "deleteVisitor");
        ThreadEnv.io().execute(() -> {
            HealthDataBase.getInstance().getUserDao().deleteUsers("999999999");
            HealthDataBase.getInstance().getScaleDayDao().deleteUser("999999999");
            HealthDataBase.getInstance().getScaleTrendDao().deleteUser("999999999");
        });
    }
}

/*
 * Wraps a message-setting core object with one method per do-not-disturb operation: reading and
 * toggling the overall status, listing devices and schedules, and adding, editing or removing a
 * schedule. Each method starts an asynchronous call on mMessageCore and, on success, passes the
 * result to resultSuccess tagged with one of the WHAT_ codes declared here, so a receiver tells
 * operations apart by code alone. Only the add and edit calls pass failures on, through
 * resultError with their _FAIL codes; the other failure paths stop after the optional debug toast.
 * The model keeps no schedule data itself, so the calls share no state and can run in any order.
 */
package com.calverex.smart.message.base.model.nodisturb;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageSettingCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;

public class NodisturbModel extends BaseModel implements INoDisturbModel {

    /**
     * Created once in the constructor and used by every operation below; all server work goes
     * through it.
     */
    private final IThingSmartMessageSettingCore mMessageCore;

    /**
     * Codes step by 100 per operation, with each failure code one above its success code: 101,
     * 201, 301/302, 401, 501, 601/602 and 701. They must stay distinct because a receiver can only
     * tell results apart by this number.
     */
    public static final int WHAT_GET_NODISTURB_STATUS_OK = 101;
    public static final int WHAT_GET_NODISTURB_DEVICES_OK = WHAT_GET_NODISTURB_STATUS_OK + 100;
    public static final int WHAT_ADD_NODISTURB_ALARM_OK = WHAT_GET_NODISTURB_DEVICES_OK + 100;
    public static final int WHAT_ADD_NODISTURB_ALARM_FAIL = WHAT_ADD_NODISTURB_ALARM_OK + 1;
    public static final int WHAT_GET_NODISTURB_LIST_OK = WHAT_ADD_NODISTURB_ALARM_OK + 100;
    public static final int WHAT_REMOVE_NODISTURB_OK = WHAT_GET_NODISTURB_LIST_OK + 100;
    public static final int WHAT_UPDATE_NODISTURB_OK = WHAT_REMOVE_NODISTURB_OK + 100;
    public static final int WHAT_UPDATE_NODISTURB_FAIL = WHAT_UPDATE_NODISTURB_OK + 1;
    public static final int WHAT_SET_NODISTURB_STATUS_OK = WHAT_UPDATE_NODISTURB_OK + 100;
    private Context context;
    /**
     * Gates every debug toast in the callbacks; while it is false, the callbacks only forward
     * results.
     */
    private boolean TOAST_DEBUG = false;

    public NodisturbModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        mMessageCore = PersonalMessageCore.newThingSmartMessageSettingCore();
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getNodisturbList() {
        // On success the raw list of schedules is forwarded under code 401; a failure reaches no
        // receiver.
        mMessageCore.getNodisturbList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "refreshList onSuccess:");
                }
                resultSuccess(WHAT_GET_NODISTURB_LIST_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "refreshList onFailure");
                }
            }
        });
    }

    @Override
    public void removeNodisturb(long id) {
        // The server's Boolean is forwarded unchanged, so a false reply still arrives under the
        // success code 501.
        mMessageCore.removeNodisturb(id, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeNodisturbList onSuccess:");
                }
                resultSuccess(WHAT_REMOVE_NODISTURB_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeNodisturbList onFailure:");
                }
            }
        });
    }

    @Override
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops) {
        // Start time, end time, device ids and repeat days are passed through as strings
        // unchanged; no format is checked here.
        mMessageCore.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "editNodisturbAlarm onSuccess:");
                }
                resultSuccess(WHAT_UPDATE_NODISTURB_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "editNodisturbAlarm onFailure:");
                }
                // Besides adding, editing is the only operation whose failure reaches the
                // receiver, carrying the server's code and message under 602.
                resultError(WHAT_UPDATE_NODISTURB_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void nodisturbSetting(boolean open) {
        mMessageCore.nodisturbSetting(open, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                }
                // The requested value open is reported, not the server's reply, and only when the
                // reply is true; a false reply sends nothing onward.
                if (result) {
                    resultSuccess(WHAT_SET_NODISTURB_STATUS_OK, open);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbSetting onFailure");
                }
            }
        });
    }

    @Override
    public void getNoDisturbStatus() {
        mMessageCore.getNoDisturbStatus(new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                }
                // Forwards the server's current overall do-not-disturb flag under code 101.
                resultSuccess(WHAT_GET_NODISTURB_STATUS_OK, result);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbStatus onFailure");
                }

            }
        });
    }

    @Override
    public void getNoDisturbDeviceList() {
        mMessageCore.getNoDisturbDeviceList(new IThingDataCallback<ArrayList<NodisturbDevicesBean>>() {
            @Override
            public void onSuccess(ArrayList<NodisturbDevicesBean> result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbDeviceList onSuccess");
                }
                resultSuccess(WHAT_GET_NODISTURB_DEVICES_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbDeviceList onFailure");
                }

            }
        });
    }

    @Override
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops) {
        mMessageCore.noDisturbAddAlarm(startTime, endTime, devIds, loops, new IThingDataCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbAddAlarm onSuccess");
                }
                // The Long returned by the server is forwarded under code 301; a failure goes out
                // under 302 below.
                resultSuccess(WHAT_ADD_NODISTURB_ALARM_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbAddAlarm onFailure");
                }
                resultError(WHAT_ADD_NODISTURB_ALARM_FAIL, errorCode, errorMessage);
            }
        });
    }


}

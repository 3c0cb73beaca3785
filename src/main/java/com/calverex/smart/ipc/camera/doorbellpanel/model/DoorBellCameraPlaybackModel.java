/*
 * Connects a doorbell playback screen to the camera objects held by the base model. Playback,
 * mute, connect and record queries go to mThingSmartCamera, and SD card calls go to mMQTTCamera.
 * Most results come back later as numbered messages posted to mHandler, not as return values. The
 * month and day record queries parse JSON replies into two maps keyed by the camera's current
 * month or day key, and callers read them through the cache getters once the matching message
 * arrives. Mute state is mirrored locally in muteValue, and onDestroy asks the SDK to stop
 * playback before the base class tears down.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.bean.RecordInfoBean;
import com.calverex.smart.camera.base.model.BaseCameraModel;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorBellCameraPlaybackModel extends BaseCameraModel implements IDoorBellCameraPlaybackModel {
    private static final String TAG = "DoorBellCameraPlaybackModel";
    //回放录像一天的数据缓存  daykey  List TimePieceBean
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();
    //回放录像月的缓存  monthkey  days
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();
    /**
     * A value of 1 means muted (see isMuting); it stays 0 until getMuteValue or a successful
     * mute() sets it.
     */
    private int muteValue;

    public DoorBellCameraPlaybackModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public void generateCameraView(Object renderView) {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.generateCameraView(renderView);
        }
    }

    @Override
    public String getDeviceName() {
        // Yields an empty string instead of null when no device bean is loaded.
        return null == mDeviceBean?"":mDeviceBean.getName();
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public void mute() {
        // Requests the opposite state: a current value of 1 requests 0, and any other value, for
        // example 0, requests 1.
        int muteValueSwitch = (this.muteValue == 1 ? 0 : 1);
        if (mThingSmartCamera != null) {
            mThingSmartCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteValueSwitch, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Stores the value the SDK reports back, not the one requested; data that is
                    // not integer text makes parseInt throw NumberFormatException.
                    muteValue = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // On failure muteValue is left unchanged, so isMuting keeps reporting the old
                    // state, and message 2024 carries arg1 1 instead of 0.
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
        }
    }

    @Override
    public void getMuteValue() {
        if (mThingSmartCamera != null) {
            muteValue = mThingSmartCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
            mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
        }
    }

    @Override
    public void getDataDaysMap(int year, int month) {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackMonthData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getDataDaysMapCache() {
        return mBackDataMonthCache;
    }

    @Override
    public void startPlayback(TimePieceBean timeData) {
        if (mThingSmartCamera != null) {
            // Two callbacks are passed. The first reports the start result as 2025 with the SDK
            // data, or reports error 2039. The second posts 2040, the same message onDestroy posts
            // after stopPlayBack succeeds.
            mThingSmartCamera.startPlayBack(timeData.getStartTime(), timeData.getEndTime(), timeData.getPlayTime(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    resultError(2039, "", "play error");
                }
            }, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2040);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public String getDayKey() {
        // Falls back to an empty string when there is no camera object.
        if (mThingSmartCamera != null) {
            return mThingSmartCamera.getDayKey();
        }
        return "";
    }

    @Override
    public void resumePlayback() {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.resumePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    resultError(2039, "", "play error");
                }
            });
        }
    }

    @Override
    public void pausePlayback() {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.pausePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2026);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public void backDataInquiryByDay(int year, int month, int day) {
        if (mThingSmartCamera != null) {
            // Success leads to 2105 when the record count is zero, or to 2045 after the day cache
            // is updated; failure is reported through resultError with 2046.
            mThingSmartCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    resultError(2046, "", "play error");
                }
            });
        }
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public int stateSDCard() {
        if (mMQTTCamera != null) {
            if (mMQTTCamera.isSupportSDcardStatus()) {
                Object obj = mMQTTCamera.getSDCardStatusValue();
                return obj instanceof Integer ? ((Integer) obj).intValue() : 5;
            } else {
                return 5;
            }
        }
        return 5;
    }

    private void parsePlaybackData(Object data) {
        // Parses the reply's string form, so any object whose toString is the JSON text works
        // here.
        RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
        // A zero count returns early with 2105 and does not touch the cache, so a list stored
        // earlier for that day stays in place.
        if (recordInfoBean.getCount() == 0) {
            mHandler.sendEmptyMessage(2105);
            return;
        }
        List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
        // When the count is nonzero but items are null or empty, nothing is cached and 2045 is
        // still sent, so getPlaybackDataDayCache may return null for that day.
        if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
            if (mThingSmartCamera != null) {
                // Reverses in place, so the stored order is the opposite of the reply: items [a,
                // b, c] are stored as [c, b, a].
                Collections.reverse(timePieceBeanList);
                // The key comes from getDayKey at reply time, not from the year, month and day
                // passed to backDataInquiryByDay.
                mBackDataDayCache.put(mThingSmartCamera.getDayKey(), timePieceBeanList);
            }
        }
        mHandler.sendEmptyMessage(2045);
    }

    private void parsePlaybackMonthData(String data) {
        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
        if (mThingSmartCamera != null) {
            // The month key is read when the reply arrives, the same way the day key is.
            mBackDataMonthCache.put(mThingSmartCamera.getMonthKey(), monthDays.getDataDays());
        }
        mHandler.sendEmptyMessage(2035);
    }

    @Override
    public List<TimePieceBean> getPlaybackDataDayCache(String key) {
        // Yields null for any key that has not been cached yet.
        return mBackDataDayCache.get(key);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        L.d(TAG, "CameraNotifyModel " + cameraNotifyModel.toString());
        // The base class handles the event first; this switch only adds message 2052 for
        // FRAME_DATA.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    @Override
    public void connect() {
        if (mThingSmartCamera != null) {
            mThingSmartCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Connect results share message 2033: arg1 0 means success, and arg1 1 with
                    // errCode means failure.
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (mThingSmartCamera != null) {
            // stopPlayBack reports back asynchronously, and super.onDestroy runs at once without
            // waiting for its callback.
            mThingSmartCamera.stopPlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2040);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
        super.onDestroy();
    }

}

/*
 * Presents the camera message list for one device. View actions set the filters (category, AI
 * tags, selected day), and the presenter turns them into a one-day time range in seconds that it
 * asks CameraMessageCenterModel to query. The model is built with mHandler and answers
 * asynchronously, and handleMessage routes each result code to the view: refreshing the list,
 * calendar, category or AI tag data, or showing a failure toast. The selected day, the filters and
 * the load-more flag are state shared between the query methods and the handlers, so a filter must
 * be set before the query it should affect.
 */
package com.calverex.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.video.bean.MediaType;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.util.CalendarUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.ipc.messagecenter.model.CameraMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.utils.IPCDeviceDpUtil;
import com.calverex.smart.ipc.messagecenter.view.ICameraMessageCenterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CameraMessageCenterPresenter extends BasePresenter implements ICameraMessageCenterPresenter {

    private static final String TAG = "CameraMoreMotionPresenter";

    private Context mContext;
    private ICameraMessageCenterView mView;

    private ICameraMessageCenterModel mModel;
    private String[] selectedAiTags;
    private String devId;

    /**
     * True while a load-more request is pending. It takes the model's return value and is cleared
     * in handleGetMotion when a list reply arrives, so further load-more calls are dropped until
     * then.
     */
    private boolean isLoadingMore;
    private CameraMessageClassifyBean selectClassify;
    /**
     * Start of the selected day in epoch milliseconds. It stays 0 until a query sets it, and
     * queryMoreMessageDataList does nothing while it is 0 or negative.
     */
    private long selectedDate;
    /**
     * Device time zone, read once in the constructor and used to bound days, while
     * queryMessageDataList(String) reads the zone again when it parses a day.
     */
    private TimeZone timeZone;
    /**
     * Read once at construction and handed out as this same array by getDeviceCustomResolution.
     */
    private final int[] deviceCustomResolution;

    public CameraMessageCenterPresenter(Context context, String devId, ICameraMessageCenterView mView) {
        super(context);
        this.mContext = context;
        // The model gets mHandler so that its replies arrive in handleMessage, and it has to exist
        // before the queries below, which answer later through that handler.
        mModel = new CameraMessageCenterModel(context, devId, mHandler);
        this.mView = mView;
        this.devId = devId;
        mModel.setSelectMode(ICameraMessageCenterModel.SelectModeEnum.UN_EDIT);
        mModel.queryCameraMessageClassify(devId);
        // Passes false here, whereas the public queryAITags passes true.
        mModel.queryAITags(devId, false);
        timeZone = CameraTimeUtil.getTimeZone(devId);

        deviceCustomResolution = IPCDeviceDpUtil.INSTANCE.getDeviceCustomResolution(devId);
    }

    @Override
    public void setSelectClassify(CameraMessageClassifyBean classifyBean) {
        selectClassify = classifyBean;
        // Changing the category reloads the selected day with the loading view shown, whereas
        // setSelectAiTags only stores the tags until the next query.
        queryMessageListBySelectedDate(true);
    }

    @Override
    public void queryCalendarData(int year, int month) {
        Map<String, List<String>> dayMap = getCacheDateMap();
        //check month data usable
        String monthKey = String.valueOf(year);
        if (month < 10) {
            monthKey += ("0" + month);
        } else {
            monthKey += String.valueOf(month);
        }
        // A model query goes out when the cache is empty or holds no days for this month;
        // otherwise the cached map is shown at once. handleMessage on code 8000 later pushes the
        // model's cache to the view.
        if (dayMap == null || dayMap.size() == 0) {
            mModel.queryDatesByMonth(year, month);
        } else {
            List<String> days = dayMap.get(monthKey);
            if (days == null || days.size() == 0) {
                mModel.queryDatesByMonth(year, month);
            } else {
                mView.updateCalendarData(dayMap);
            }
        }
    }

    @Override
    public void queryAITags(String devId) {
        mModel.queryAITags(devId, true);
    }

    @Override
    public void setSelectAiTags(String[] tags) {
        selectedAiTags = tags;
    }

    /**
     * query current selectedDay message list
     *
     * @param needShowLoading show loading view or not
     */
    @Override
    public void queryMessageListBySelectedDate(boolean needShowLoading) {
        if (needShowLoading) {
            mView.showLoading();
        }
        queryMessageDataList(selectedDate);
    }

    @Override
    public Map<String, List<String>> getCacheDateMap() {
        return mModel.getCacheDateMap();
    }

    @Override
    public void queryMessageDataList(String selectDay, boolean needShowLoading) {
        // Parses a yyyyMMdd day in the device's time zone, giving that day's midnight in epoch
        // milliseconds. On a ParseException the trace is printed, selectedDate stays unchanged and
        // no query is sent.
        SimpleDateFormat afterFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            afterFormat.setTimeZone(CameraTimeUtil.getTimeZone(devId));
            Date date = afterFormat.parse(selectDay);
            if (date == null) {
                throw new AssertionError();
            }
            selectedDate = date.getTime();
            queryMessageListBySelectedDate(needShowLoading);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryMessageDataList() {
        // Resets the selected day to the current time in the device zone and reloads with loading
        // shown.
        selectedDate = CalendarUtils.getCurrentTimeMillSeconds(timeZone);
        queryMessageListBySelectedDate(true);
    }

    @Override
    public void queryMoreMessageDataList() {
        if (isLoadingMore) {
            L.d(TAG, "queryMoreMessageDataList isLoadingMore true");
            return;
        }
        // Load-more reuses the selected day's range and filters. A false return from the model
        // leaves later calls unblocked.
        if (selectedDate > 0) {
            long startTime = CalendarUtils.getTodayStart(selectedDate, timeZone);
            // One millisecond is taken off the day end, then both bounds are truncated to whole
            // seconds and cast to int; for example, an end of 86,400,000 ms becomes 86,399,999 and
            // then 86399.
            long endTime   = CalendarUtils.getTodayEnd(selectedDate, timeZone) - 1;
            isLoadingMore = mModel.queryCameraMessageList(
                    (int) (startTime / 1000), (int) (endTime / 1000),
                    selectClassify != null ? selectClassify.getMsgCode() : null, selectedAiTags);
        }
    }

    /**
     * Initial load for the day containing mCurrentTime. It calls queryOtherDayMessageList rather
     * than the load-more query, with the same range arithmetic and filters, and passes a null
     * category code when no category is selected.
     */
    private void queryMessageDataList(long mCurrentTime) {
        long startTime = CalendarUtils.getTodayStart(mCurrentTime, timeZone);
        long endTime   = CalendarUtils.getTodayEnd(mCurrentTime, timeZone) - 1;
        mModel.queryOtherDayMessageList((int) (startTime / 1000), (int) (endTime / 1000),
                selectClassify != null ? selectClassify.getMsgCode() : null, selectedAiTags);
    }

    @Override
    public void switchDeleteMessageToList(CameraMessageBean messageBean) {
        mModel.switchDeleteMessageToList(messageBean);
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return mModel.getCameraMessageList();
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return mModel.getWaitingDeleteMessageCount();
    }

    @Override
    public void showMessageDetails(CameraMessageBean messageBean) {
        // A null bean is ignored rather than passed to the model.
        if (messageBean == null) {
            return;
        }
        mModel.showMessageDetails(messageBean);
    }

    private MediaType makeMediaType(CameraMessageBean info) {
        MediaType mediaType = MediaType.PIC;
        if (info.getAttachVideos() != null && info.getAttachVideos().length > 0) {
            mediaType = MediaType.VIDEO;
        } else if (info.getAttachAudios() != null && info.getAttachAudios().length > 0) {
            mediaType = MediaType.VIDEO;
        } else if (info.getAttachPics() != null && info.getAttachPics().length() > 0) {
            mediaType = MediaType.PIC;
        } else {
            mediaType = MediaType.NA;
        }
        return mediaType;
    }

    @Override
    public void setSelectMode(ICameraMessageCenterModel.SelectModeEnum mode) {
        mModel.setSelectMode(mode);
        // Entering SELECT_ALL marks every message for deletion; every other mode empties the
        // pending delete list, so switching modes drops earlier picks.
        switch (mode) {
            case SELECT_ALL:
                mModel.addAllDeleteMessageList();
                break;
            default:
                mModel.clearDeleteMessageList();
                break;
        }
    }

    @Override
    public ICameraMessageCenterModel.SelectModeEnum getSelectMode() {
        return mModel.getSelectMode();
    }

    @Override
    public void deleteChooseMessages() {
        mModel.deleteChooseMessages();
    }

    @Override
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    @Override
    public boolean disableClickSeeMore() {
        return mModel.disableClickSeeMore();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The switch only dispatches; the base handler's result is still returned.
        switch (msg.what) {
            case 2081:
                handleGetMotion(msg);
                break;
            case 2085:
                // arg1 0 is reported to the view as a successful delete, and any other value as a
                // failure.
                mView.deleteCallback(msg.arg1 == 0);
                break;
            case 8000:
                mView.updateCalendarData(mModel.getCacheDateMap());
                break;
            case 8001:
                CameraToastUtil.showToast(mContext, R.string.fail);
                break;
            case 8100:
                handleClassify();
                break;
            case 8110:
                handleAiTags(msg.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleAiTags(Object dataObj) {
        boolean isSupportPerson = false;
        // Only a Boolean payload sets person support; any other object, or null, leaves it false.
        if (dataObj instanceof Boolean) {
            isSupportPerson = (boolean) dataObj;
        }
        mView.updateAITags(mModel.getMessageAiTags(), isSupportPerson);
    }

    private void handleClassify() {
        mView.updateClassifyData(mModel.getCameraMessageClassify());
    }

    private void handleGetMotion(Message msg) {
        // Loading is hidden and the load-more flag is cleared on both outcomes, so a failed page
        // does not block the next request. arg1 0 refreshes the list from the model.
        mView.hideLoading();
        isLoadingMore = false;
        if (msg.arg1 == 0) {
            mView.updateMessageList(mModel.getCameraMessageList());
        } else {
            CameraToastUtil.showToast(mContext, R.string.fail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base teardown runs first, then the model's.
        if (null != mModel) {
            mModel.onDestroy();
        }
    }

    @Override
    public boolean getSupportOSDByDevice() {
        // False when the model is null.
        return mModel != null && mModel.getSupportOSDByDevice();
    }

    @Override
    public int[] getDeviceCustomResolution(){
        return deviceCustomResolution;
    }
}

/*
 * Drives the local alarm time page on a value-dp model. The constructor shows the all-day row if
 * motion_timer_switch is supported, shows the window row only if both dps are supported, fills the
 * window times and shows the current mode. A new time window is checked and published as
 * "start|end". A mode choice publishes the switch unless a window was refused just before. The
 * model's answers redraw on any dp report, close the page on success and show a toast on failure.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.ValueDpSettingModel;
import com.calverex.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

/**
 * When a camera's own alarms are on (the device keeps the time, not the cloud): dp
 * motion_timer_switch true means only between the times of dp motion_timer_setting
 * ("HH:mm|HH:mm", start and end), false all day. A time window whose start is not before its end
 * is refused; once the mode is sent the page closes.
 */
public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {

    private static final String DP_TIMER_SWITCH = "motion_timer_switch";
    private static final String DP_TIMER_SETTING = "motion_timer_setting";
    /**
     * Used whenever the stored window is missing or malformed.
     */
    private static final String DEFAULT_START = "00:00";
    private static final String DEFAULT_END = "23:59";

    private final Context mContext;
    private final ILocalAlarmOpenTimeView mView;
    private final ValueDpSettingModel mModel;
    /**
     * Set by a refused window; it makes the next mode call be dropped once.
     */
    private boolean mTimeRefused;

    public CameraLocalAlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new ValueDpSettingModel(context, devId, mHandler);
        setmModel(mModel);
        mView.isShowAllOpenTime(mModel.isSupport(DP_TIMER_SWITCH));
        mView.isShowSelectedOpenTime(mModel.isSupport(DP_TIMER_SWITCH) && mModel.isSupport(DP_TIMER_SETTING));
        mView.setMitionTimePiece(getTimePiece());
        mView.showAllPanelView(isMotionAlarmModelAll());
    }

    /**
     * Splits on "|", which has to be escaped because split takes a regex: "08:00|20:00" gives both
     * parts. A missing value, a single part or an empty part gives 00:00 to 23:59.
     */
    private String[] getTimePiece() {
        String value = mModel.getValue(DP_TIMER_SETTING, String.class);
        String[] piece = value == null ? new String[0] : value.split("\\|");
        if (piece.length < 2 || TextUtils.isEmpty(piece[0]) || TextUtils.isEmpty(piece[1])) {
            return new String[]{DEFAULT_START, DEFAULT_END};
        }
        return piece;
    }

    /** True while the alarms are on only within the time window. */
    public boolean isMotionAlarmModelAll() {
        return Boolean.TRUE.equals(mModel.getValue(DP_TIMER_SWITCH, Boolean.class));
    }

    public void setMotionMonitorTimePiece(String startTime, String endTime) {
        String[] current = getTimePiece();
        // A null argument keeps that end of the current window, so one end can change alone.
        String start = startTime == null ? current[0] : startTime;
        String end = endTime == null ? current[1] : endTime;
        // Two-digit HH:mm strings compare in time order. Equal times are refused, and so is
        // "22:00" to "06:00", which crosses midnight.
        if (start.compareTo(end) >= 0) {
            mTimeRefused = true;
            mView.showErrorDialog();
            return;
        }
        // A successful send also posts 1327, so it closes the page just as a mode send does.
        mModel.publish(DP_TIMER_SETTING, start + "|" + end);
    }

    public void setMotionAlarmModelAll(boolean openTime) {
        // Drops exactly one mode call after a refused window and resets the flag.
        if (mTimeRefused) {
            mTimeRefused = false;
            return;
        }
        mModel.publish(DP_TIMER_SWITCH, openTime);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1203) {
            // Any dp report redraws the mode panel from the camera's switch value.
            mView.showAllPanelView(isMotionAlarmModelAll());
        } else if (msg.what == 1327 && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        } else if (msg.what == 1328) {
            // The failure only shows a toast; the page stays open.
            CameraToastUtil.shortToast(mContext, R.string.fail);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}

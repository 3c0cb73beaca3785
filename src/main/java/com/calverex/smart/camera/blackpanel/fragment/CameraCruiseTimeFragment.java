/*
 * Shows a dialog for choosing when the camera cruises: either all day or within a start and end
 * time. The "deviceId" argument is read in onActivityCreated to build a presenter. The presenter
 * reports the stored settings through setCruiseTimeMode and setCruiseCustomTime. Row taps update
 * chooseMode and the picker's visibility, and picker changes are kept in startTime and endTime.
 * Confirm sends either an all-day request or a timed request and shows a loading dialog.
 * setSuccess or setFailed then hide that dialog.
 */
package com.calverex.smart.camera.blackpanel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.smart.camera.blackpanel.bean.CameraCruiseTimeBean;
import com.calverex.smart.camera.blackpanel.presenter.CameraCruiseTimePresenter;
import com.calverex.smart.camera.blackpanel.view.ICameraCruiseTimeView;
import com.calverex.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.dialog.BaseDialog;
import com.calverex.smart.camera.uiview.dialog.ViewHolder;
import com.calverex.smart.camera.uiview.view.SETimerPicker;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.timepicker.OnTimePickerChangeListener;

import java.util.Calendar;

public class CameraCruiseTimeFragment extends BaseDialog implements ICameraCruiseTimeView {
    private CameraCruiseTimePresenter cameraCruisePresenter;
    private String deviceId;
    /**
     * Stays null until a row is tapped or the presenter reports a mode. While null, confirm falls
     * through to the timed branch.
     */
    private MemoryTimeCruiseMode chooseMode;
    private RelativeLayout cruiseModelAll;
    private RelativeLayout cruiseModelPre;
    private ImageView cruiseModelAllSel;
    private ImageView cruiseModelPreSel;
    private SETimerPicker seTimerPicker;
    /**
     * Filled by the picker listener, by the stored schedule or by the current-time default in
     * setCruiseCustomTime.
     */
    private String startTime;
    private String endTime;
    private TextView cancelTxt;
    private TextView confirmTxt;

    public static CameraCruiseTimeFragment getInstance(String devid) {
        CameraCruiseTimeFragment cameraSet = new CameraCruiseTimeFragment();
        Bundle b = new Bundle();
        b.putString("deviceId", devid);
        cameraSet.setArguments(b);
        return cameraSet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.camera_fragment_cruise_time);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(true);
        cruiseModelAll = holder.getView(R.id.cruise_model_all);
        cruiseModelPre = holder.getView(R.id.cruise_model_pre);
        cruiseModelAllSel = holder.getView(R.id.cruise_model_all_select);
        cruiseModelPreSel = holder.getView(R.id.cruise_model_pre_select);
        seTimerPicker = holder.getView(R.id.timepicker);
        // INVISIBLE rather than GONE, so the picker keeps its space while the all-day mode is
        // selected.
        seTimerPicker.setVisibility(View.INVISIBLE);
        cancelTxt = holder.getView(R.id.cancel);
        confirmTxt = holder.getView(R.id.confirm);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before initListener, and the listeners use the views bound in convertView.
        initData();
        initListener();
    }

    private void initData() {
        // Without arguments no presenter is created.
        if (null == this.getArguments()) {
            return;
        }
        deviceId = getArguments().getString("deviceId");
        cameraCruisePresenter = new CameraCruiseTimePresenter(getActivity(), deviceId, this);
    }

    private void initListener() {
        cruiseModelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = MemoryTimeCruiseMode.ALL_DAY;
                cruiseModelAllSel.setVisibility(View.VISIBLE);
                cruiseModelPreSel.setVisibility(View.GONE);
                seTimerPicker.setVisibility(View.INVISIBLE);
            }
        });
        cruiseModelPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = MemoryTimeCruiseMode.SCHEDULE;
                cruiseModelAllSel.setVisibility(View.GONE);
                cruiseModelPreSel.setVisibility(View.VISIBLE);
                seTimerPicker.setVisibility(View.VISIBLE);
            }
        });
        seTimerPicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String mStartTime, String mEndTime) {
                startTime = mStartTime;
                endTime = mEndTime;
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All day ignores any picked times. Otherwise both times must be non-empty. If
                // either is empty, the tap does nothing and no loading dialog appears.
                if (chooseMode == MemoryTimeCruiseMode.ALL_DAY) {
                    cameraCruisePresenter.setCruise24Hours();
                } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    cameraCruisePresenter.setCruiseTiming(startTime, endTime);
                } else {
                    return;
                }
                if (getActivity() != null) {
                    CameraDialogUtil.getInstance().showLoadingDialog(getActivity(), getString(R.string.loading), true);
                }
            }
        });
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode memoryTimeCruiseMode) {
        // Any mode other than ALL_DAY is shown as the scheduled layout with the picker visible.
        chooseMode = memoryTimeCruiseMode;
        if (chooseMode == MemoryTimeCruiseMode.ALL_DAY) {
            cruiseModelAllSel.setVisibility(View.VISIBLE);
            cruiseModelPreSel.setVisibility(View.GONE);
            seTimerPicker.setVisibility(View.INVISIBLE);
        } else {
            cruiseModelAllSel.setVisibility(View.GONE);
            cruiseModelPreSel.setVisibility(View.VISIBLE);
            seTimerPicker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCruiseCustomTime(String strTime) {
        try {
            if (getActivity() == null) {
                return;
            }
            // A null result means there is no stored schedule, and the picker gets a default
            // instead.
            CameraCruiseTimeBean mBean = JSON.parseObject(strTime, CameraCruiseTimeBean.class);
            if (mBean == null) {
                // No stored schedule: default both ends to the current time
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    Calendar ca = Calendar.getInstance();
                    int mHour = ca.get(Calendar.HOUR_OF_DAY);
                    int mMinute = ca.get(Calendar.MINUTE);
                    startTime = endTime = (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinute < 10 ? "0" + mMinute : mMinute);
                }
                // The picker's first argument is the negation of CameraTimeUtil.is24hoursModel().
                seTimerPicker.setStartEndTime(!CameraTimeUtil.is24hoursModel(), startTime, endTime);
                return;
            }

            startTime = mBean.getTimeStart();
            endTime = mBean.getTimeEnd();
            seTimerPicker.setStartEndTime(!CameraTimeUtil.is24hoursModel(), startTime, endTime);

        } catch (JSONException e) {
            // A parse error is only logged, and the picker keeps its previous times.
            L.e("JSONException--", "Json parse error" + e);
        }

    }

    @Override
    public void setSuccess() {
        // On success, the loading dialog from confirm is hidden and this dialog closes.
        CameraDialogUtil.getInstance().hideLoadingDialog();
        dismiss();
    }

    @Override
    public void setFailed() {
        // On failure, the dialog stays open so the user can retry. The toast is shown only while
        // an activity is attached.
        CameraDialogUtil.getInstance().hideLoadingDialog();
        if (getActivity() != null) {
            CameraToastUtil.showToast(getActivity(), R.string.fail);
        }
    }

    @Override
    public void onDestroy() {
        cameraCruisePresenter.onDestroy();
        super.onDestroy();
    }
}

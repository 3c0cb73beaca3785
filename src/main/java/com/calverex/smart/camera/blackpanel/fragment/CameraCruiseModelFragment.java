/*
 * A dialog fragment: getInstance packs the device id and the point count into arguments, and
 * onActivityCreated reads them, builds a CameraCruiseModel with a main-looper handler and
 * preselects the camera's current mode. Tapping a row only marks a choice. Confirm sends it
 * through the model, except that collection points with fewer than two saved show a toast instead.
 * The model's reply, message 7102, closes the dialog when arg1 is 0 and shows a failure toast
 * otherwise; the model is released in onDestroy.
 */
package com.calverex.smart.camera.blackpanel.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.blackpanel.model.CameraCruiseModel;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.dialog.BaseDialog;
import com.calverex.smart.camera.uiview.dialog.ViewHolder;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The cruise mode picker of a PTZ camera: the whole view, or its collection points (which needs
 * two points). The camera's report of the chosen mode closes the picker.
 */
public class CameraCruiseModelFragment extends BaseDialog {
    /**
     * Stays null when the fragment has no arguments, which is why onDestroy checks it.
     */
    private CameraCruiseModel cruiseModel;
    /**
     * Null until choose runs; confirm with no choice does nothing.
     */
    private MemoryCruiseMode chooseMode;
    private int pointCount;
    private ImageView allSelect;
    private ImageView preSelect;

    public static CameraCruiseModelFragment getInstance(String devId, int pointCount) {
        CameraCruiseModelFragment fragment = new CameraCruiseModelFragment();
        Bundle b = new Bundle();
        b.putString("deviceId", devId);
        b.putInt("pointCount", pointCount);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.camera_fragment_cruise_model);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(true);
        allSelect = holder.getView(R.id.cruise_model_all_select);
        preSelect = holder.getView(R.id.cruise_model_pre_select);
        holder.getView(R.id.cruise_model_all).setOnClickListener(v -> choose(MemoryCruiseMode.FULL_CURISE));
        holder.getView(R.id.cruise_model_pre).setOnClickListener(v -> choose(MemoryCruiseMode.MEMORY_CURISE));
        holder.getView(R.id.cancel).setOnClickListener(v -> dismiss());
        holder.getView(R.id.confirm).setOnClickListener(v -> {
            // For example, with one saved point, confirming collection points shows the limit
            // toast and sends nothing.
            if (chooseMode == MemoryCruiseMode.MEMORY_CURISE && pointCount < 2) {
                CameraToastUtil.showToast(getActivity(), R.string.ipc_errmsg_cruise_memorypint_limit);
            } else if (chooseMode != null) {
                cruiseModel.setCruiseMode(chooseMode);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        pointCount = getArguments().getInt("pointCount");
        cruiseModel = new CameraCruiseModel(getActivity(), getArguments().getString("deviceId"),
                new SafeHandler(Looper.getMainLooper(), msg -> {
                    if (msg.what == 7102) {
                        if (msg.arg1 == 0) {
                            dismiss();
                        } else if (getActivity() != null) {
                            CameraToastUtil.showToast(getActivity(), R.string.fail);
                        }
                    }
                    return true;
                }));
        // The camera's mode is compared as the dp string. Any value other than the collection
        // point mode, including none, preselects the whole view.
        choose(MemoryCruiseMode.MEMORY_CURISE.getDpValue().equals(String.valueOf(cruiseModel.getCruiseMode()))
                ? MemoryCruiseMode.MEMORY_CURISE : MemoryCruiseMode.FULL_CURISE);
    }

    private void choose(MemoryCruiseMode mode) {
        chooseMode = mode;
        allSelect.setVisibility(mode == MemoryCruiseMode.FULL_CURISE ? View.VISIBLE : View.GONE);
        preSelect.setVisibility(mode == MemoryCruiseMode.MEMORY_CURISE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        if (cruiseModel != null) {
            cruiseModel.onDestroy();
        }
        super.onDestroy();
    }
}

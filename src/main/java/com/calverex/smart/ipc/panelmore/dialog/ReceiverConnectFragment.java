/*
 * Guides the user through connecting a receiver in five screens chosen by currentStep: 0
 * introduction, 1 and 2 needing a ticked confirmation before the main button enables, 3 checking
 * connection status, and 4 reached only from the link on step 3. showStep rewrites the image,
 * texts, visibilities and button state for a step, and the confirm handler decides the next step.
 * Confirming step 2 asks the host activity to send the pairing command, and finishing or
 * cancelling asks it to hide the dialog. Both calls happen only when the host is a
 * CameraIndoorReceiverSetActivity.
 */
package com.calverex.smart.ipc.panelmore.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraIndoorReceiverSetActivity;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.stencil.base.fragment.BaseFragment;

public class ReceiverConnectFragment extends BaseFragment {
    public static final String TAG = "ReceiverConnectFragment";
    private ImageView receiverOperaIcon;
    private TextView receiverOperaTitle;
    private TextView receiverOperaContent;
    private TextView receiverOperaTip;
    private TextView receiverOperaLink;
    private Button receiverCancel;
    private Button receiverConfirm;
    private CheckBoxWithAnim receiverOperaTipCB;
    private LinearLayout receiverOperaTipLL;

    /**
     * Whether the confirmation row is ticked; toggled by row taps and cleared on confirm and
     * reset.
     */
    private boolean isSelected;
    /**
     * Runs from 0 to 4; any other value would display the step 0 screen.
     */
    private int currentStep;

    /**
     * Stores the device id in the fragment arguments under the key "deviceId".
     */
    public static ReceiverConnectFragment getInstance(String deviceId) {
        ReceiverConnectFragment fragment = new ReceiverConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_receiver_connect, container, false);
        initView(view);
        initListen();
        return view;
    }

    private void initView(View view) {
        receiverOperaIcon = (ImageView) view.findViewById(R.id.iv_receiver);
        receiverOperaTitle = (TextView) view.findViewById(R.id.tv_receiver_title);
        receiverOperaContent = (TextView) view.findViewById(R.id.tv_receiver_content);
        receiverOperaTip = (TextView) view.findViewById(R.id.tv_receiver_tip);
        receiverOperaLink = (TextView) view.findViewById(R.id.tv_receiver_link);
        // Underlines the link text so it reads as a link.
        receiverOperaLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        receiverCancel = (Button) view.findViewById(R.id.btn_cancel);
        receiverConfirm = (Button) view.findViewById(R.id.btn_confirm);
        receiverOperaTipCB = (CheckBoxWithAnim) view.findViewById(R.id.cb_receiver_tip);
        receiverOperaTipLL = (LinearLayout) view.findViewById(R.id.ll_receiver_tip);
        // Every new view starts at the introduction screen; no earlier step is restored.
        currentStep = 0;
        showStep(0);
    }

    private void initListen() {
        // Checkbox taps are forwarded to the row so a single handler keeps isSelected and the
        // checkbox in step.
        receiverOperaTipCB.setOnClickListener(v -> receiverOperaTipLL.performClick());

        receiverOperaTipLL.setOnClickListener(v -> {
            isSelected = !isSelected;
            checkboxTipEnable(isSelected);
            // The main button is enabled only while the confirmation is ticked.
            confirmBtnEnable(isSelected);
        });

        receiverOperaLink.setOnClickListener(v -> {
            // The link is visible only on step 3, so this jumps from the status check to the
            // failure screen.
            currentStep = 4;
            showStep(currentStep);
        });

        receiverCancel.setOnClickListener(v -> {
            resetDefault();
        });

        receiverConfirm.setOnClickListener(v -> {
            // Cleared because steps 1 and 2 are shown with the checkbox unticked.
            isSelected = false;
            // Transitions: 0 to 1, 1 to 2, 2 sends pairing then goes to 3, 3 returns to 0 and
            // hides the dialog, and 4 (retry) returns to 0.
            if (currentStep < 3) {
                if (currentStep == 2) {
                    // The pairing command is sent when leaving step 2, before the status check
                    // screen appears.
                    if (getActivity() instanceof CameraIndoorReceiverSetActivity) {
                        ((CameraIndoorReceiverSetActivity) getActivity()).sendDingDongPair();
                    }
                }
                currentStep++;
            } else if (currentStep == 3) {
                currentStep = 0;
                if (getActivity() instanceof CameraIndoorReceiverSetActivity) {
                    ((CameraIndoorReceiverSetActivity) getActivity()).hideConnectReceiverDialog();
                }
            } else {
                currentStep = 0;
            }
            showStep(currentStep);
        });
    }

    /**
     * 更新五个步骤的UI
     */
    private void showStep(int step) {
        // Each case sets every view it can change, so the screen does not depend on which step
        // came before.
        switch (step) {
            case 1:
                receiverOperaIcon.setImageResource(R.drawable.camera_receiver_operation);
                receiverOperaTitle.setText(R.string.ipc_receiver_operate);
                receiverOperaContent.setVisibility(View.VISIBLE);
                receiverOperaContent.setText(R.string.ipc_receiver_operate_hint1);
                receiverOperaTipLL.setVisibility(View.VISIBLE);
                receiverOperaTip.setText(R.string.ipc_receiver_operate_hint2);
                // Unticks the checkbox so each arrival at this step starts unconfirmed.
                checkboxTipEnable(false);
                receiverOperaLink.setVisibility(View.GONE);
                receiverCancel.setVisibility(View.VISIBLE);
                receiverCancel.setText(R.string.cancel);
                receiverConfirm.setText(R.string.next);
                //灰色
                confirmBtnEnable(false);
                break;
            case 2:
                receiverOperaIcon.setImageResource(R.drawable.camera_receiver_pair);
                receiverOperaTitle.setText(R.string.ipc_doorbell_operate);
                receiverOperaContent.setVisibility(View.VISIBLE);
                receiverOperaContent.setText(R.string.ipc_doorbell_operate_hint);
                receiverOperaTipLL.setVisibility(View.VISIBLE);
                receiverOperaTip.setText(R.string.ipc_doorbell_operate_confirm);
                checkboxTipEnable(false);
                receiverOperaLink.setVisibility(View.GONE);
                receiverCancel.setVisibility(View.VISIBLE);
                receiverCancel.setText(R.string.cancel);
                receiverConfirm.setText(R.string.ipc_doorbell_operate_pairing_code);
                //灰色
                confirmBtnEnable(false);
                break;
            case 3:
                receiverOperaIcon.setImageResource(R.drawable.camera_receiver_connect);
                receiverOperaTitle.setText(R.string.ipc_check_connection_status);
                receiverOperaContent.setVisibility(View.VISIBLE);
                receiverOperaContent.setText(R.string.ipc_check_connection_status_operate);
                // Hides the tip row and cancel button, leaving only Finish and the failure link.
                receiverOperaTipLL.setVisibility(View.GONE);
                receiverOperaLink.setVisibility(View.VISIBLE);
                receiverCancel.setVisibility(View.GONE);
                receiverConfirm.setText(R.string.finish);

                confirmBtnEnable(true);
                break;
            case 4:
                receiverOperaIcon.setImageResource(R.drawable.camera_receiver_opera);
                receiverOperaTitle.setText(R.string.ipc_receiver_operate_hint3);
                receiverOperaContent.setVisibility(View.VISIBLE);
                receiverOperaContent.setText(R.string.ipc_doorbell_pairing_failure);
                receiverOperaTipLL.setVisibility(View.GONE);
                receiverOperaLink.setVisibility(View.GONE);
                receiverCancel.setVisibility(View.VISIBLE);
                receiverCancel.setText(R.string.cancel);
                receiverConfirm.setText(R.string.ipc_receiver_operate_retry);
                confirmBtnEnable(true);
                break;
            // Covers step 0 and any value outside 1 to 4.
            default:
                receiverOperaIcon.setImageResource(R.drawable.camera_receiver_opera);
                receiverOperaTitle.setText(R.string.ipc_receiver_connect);
                receiverOperaContent.setVisibility(View.GONE);
                receiverOperaTipLL.setVisibility(View.GONE);
                receiverOperaLink.setVisibility(View.GONE);
                receiverCancel.setVisibility(View.VISIBLE);
                receiverCancel.setText(R.string.cancel);
                receiverConfirm.setText(R.string.ipc_receiver_connect_connect);
                confirmBtnEnable(true);
                break;
        }
    }

    /**
     * 恢复默认值
     */
    private void resetDefault() {
        // Returns to step 0 and hides the dialog, whichever step was showing.
        isSelected = false;
        currentStep = 0;
        showStep(currentStep);
        if (getActivity() instanceof CameraIndoorReceiverSetActivity) {
            ((CameraIndoorReceiverSetActivity) getActivity()).hideConnectReceiverDialog();
        }
    }

    /**
     * 设置多选框状态
     */
    private void checkboxTipEnable(boolean enable) {
        receiverOperaTipCB.setChecked(enable);
    }

    /**
     * 设置确认按钮状态
     */
    private void confirmBtnEnable(boolean enable) {
        receiverConfirm.setEnabled(enable);
        // A disabled button is drawn at half opacity.
        receiverConfirm.setAlpha(enable ? 1.0f : 0.5f);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}

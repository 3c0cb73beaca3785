/*
 * Turns the card presenter's verdicts into dialogs and toasts on the given context, and routes the
 * user's choices in those dialogs back to the same presenter. Confirming the recharge dialog asks
 * it for the value-added page. Confirming the certification dialog opens the url, and cancelling
 * that dialog returns home through backToHome. The view and the presenter reference each other, so
 * the presenter passed in is the one that receives every choice.
 */
package com.calverex.smart.sim.view;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.sim.R;
import com.calverex.smart.sim.contract.IotCardContract;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;

/**
 * The card flow's tips: dialogs that lead to the recharge or certification page, and toasts.
 */
public class IotCardDataViewImpl implements IotCardContract.IIotCardDataView {

    private final Context mContext;

    private final IotCardContract.IIotCardPresenter mPresenter;

    public IotCardDataViewImpl(Context context, IotCardContract.IIotCardPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public void showRechargeTip(final String devId, boolean isShared) {
        // A shared device's user gets a single-button dialog with a null listener, so confirming
        // it triggers nothing further and the method returns before the recharge dialog is built.
        if (isShared) {
            FamilyDialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.thing_iot_card_flow_out),
                    mContext.getString(R.string.thing_iot_card_flow_out_shared), mContext.getString(R.string.thing_confirm), null);
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.thing_iot_card_flow_out),
                mContext.getString(R.string.thing_iot_card_recharge_tip), mContext.getString(R.string.thing_iot_card_recharge),
                mContext.getString(R.string.thing_iot_card_cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // devId is captured when the dialog is built and used only when the user
                        // confirms.
                        mPresenter.requestValueAddedUrl(devId);
                        return true;
                    }
                });
    }

    @Override
    public void showErrorTip(String errorCode, String errorMessage) {
        // Falls back to the error code when the message is null or empty. If both are empty,
        // showToast shows nothing.
        showToast(TextUtils.isEmpty(errorMessage) ? errorCode : errorMessage);
    }

    @Override
    public void showCertificationTip(final String url) {
        // Unlike the recharge dialog, this one passes an extra false argument to the dialog
        // utility and also handles cancel, so declining certification leads back home instead of
        // just closing.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.thing_real_name_auth_title),
                mContext.getString(R.string.thing_real_name_auth_tip), mContext.getString(R.string.thing_real_name_auth_go),
                mContext.getString(R.string.thing_iot_card_cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mPresenter.gotoCertification(url);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        mPresenter.backToHome();
                        return true;
                    }
                });
    }

    @Override
    public void showToast(String message) {
        // Null or empty messages are skipped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(mContext, message);
        }
    }
}

/*
 * Drives the ONVIF password-change form. changePwd shows loading, reads the current and new
 * password from the view, packs them under the keys oldpwd and newpwd, and hands the map to the
 * model. The model reports back through the shared handler. Code 1 ends loading and tells the view
 * the change succeeded. Code 2 ends loading and shows a confirm dialog whose text is chosen from
 * the int error code in obj. Every message also reaches the base presenter.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panelmore.model.CameraOnvifChangePwdModel;
import com.calverex.smart.ipc.panelmore.model.ICameraOnvifChangePwdModel;
import com.calverex.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;

import java.util.HashMap;

public class CameraOnVifChangePwdPresenter extends BasePanelMorePresenter {

    ICameraOnvifChangePwdModel mModel;
    ICameraOnvifChangePwdView mView;
    /**
     * Kept so handleMessage can resolve strings and build the error dialog.
     */
    Context context;

    public CameraOnVifChangePwdPresenter(Context context, ICameraOnvifChangePwdView view, String devId) {
        super(context);
        this.context = context;
        mView = view;
        mModel = new CameraOnvifChangePwdModel(context, devId, mHandler);
        super.setmModel(mModel);
    }

    public void changePwd() {
        mView.showLoading();
        String oldpwd = mView.getCurrentPwd();
        String newpwd = mView.getNewPwd();
        // Both values go to the model exactly as the view returns them; this presenter does no
        // checking of its own.
        HashMap<String, String> pwdHashMap = new HashMap<>();
        pwdHashMap.put("oldpwd", oldpwd);
        pwdHashMap.put("newpwd", newpwd);
        mModel.changePwd(pwdHashMap);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mView.hideLoading();
                mView.changeSucc();
                break;
            case 2:
                mView.hideLoading();
                // Error codes other than 1 and 2 keep the tip empty, so the dialog still appears
                // but has no message text.
                String tip = "";
                // obj must be a boxed Integer here, or the unboxing cast throws.
                int errcode = (int) msg.obj;
                if (errcode == 1) {
                    tip = context.getString(R.string.ipc_errmsg_onvif_wrong_pwd);
                } else if (errcode == 2) {
                    tip = context.getString(R.string.ipc_errmsg_onvif_illegal_pwd);
                }
                // The dialog has an empty title and a single confirm button; the two booleans are
                // passed through to the dialog utility as given.
                CameraDialogUtil.getInstance().getConfirmDialog(context, "",
                        tip, context.getString(R.string.thing_confirm),
                        true, false,
                        new DialogBuilder.DialogClick() {
                            @Override
                            public boolean onClick(DialogBuilder dialog, DialogBuilder.CLICK click) {
                                // Every click returns true to the dialog builder, whichever button
                                // was pressed.
                                return true;
                            }
                        }
                ).show();
                break;
            default:
        }
        return super.handleMessage(msg);
    }
}

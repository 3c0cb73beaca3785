/*
 * Presenter that, given a device id and a link, asks the model which family (home) the device
 * belongs to and then routes to that link. The model is handed this presenter's handler, so its
 * results come back through handleMessage as what 101 (success) or 102 (failure). On success,
 * processGroupBean either opens the link at once or first asks the user to switch to the device's
 * home. A loading dialog spans the request and is closed on either result.
 */
package com.calverex.smart.pushcenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.pushcenter.PushAlarmModel;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.GroupBean;
import com.calverex.smart.pushcenter.view.IPushAlarmView;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Map;

public class PushAlarmPresent extends BasePresenter {

    private Context context;

    private IPushAlarmView view;

    PushAlarmModel model;

    public PushAlarmPresent(Context context, IPushAlarmView view) {
        this.context = context;
        this.view = view;
        // mHandler comes from BasePresenter; passing it lets the model post its results back to
        // this presenter's handleMessage.
        this.model = new PushAlarmModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            // Releases the model's work together with the presenter.
            model.onDestroy();
        }
    }

    public void getFamilyByDevice(String devId, String link) {
        // The dialog shown here is dismissed only in handleMessage under 101 or 102, so it stays
        // up until one of them arrives.
        view.showLoadingDialog();
        model.getFamilyByDevice(devId, link);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // family lookup succeeded
            case 101:
                Result result = (Result) msg.obj;
                // The payload is expected to be a map holding "bean" (a GroupBean) and "link" (a
                // String); a null map skips routing but the dialog is still dismissed.
                Map<String, Object> data = (Map<String, Object>) result.getObj();
                if (data != null) {
                    GroupBean groupBean = (GroupBean) data.get("bean");
                    String link = (String) data.get("link");
                    processGroupBean(groupBean, link);
                }
                view.dismissLoaddingDialog();
                break;
            // family lookup failed
            case 102:
                view.dismissLoaddingDialog();
                result = (Result) msg.obj;
                String error = result.getError();
                view.showErrorDialog(error);
                break;
            default:
                break;
        }

        // The parent handler still receives every message, including 101 and 102.
        return super.handleMessage(msg);
    }

    private void processGroupBean(GroupBean groupBean, String link) {
        if (groupBean == null) {
            return;
        }
        // Both services are looked up from the micro-service registry; if either is missing, the
        // method returns without routing or showing anything.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        AbsPanelCallerService panelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (familyService == null || panelCallerService == null) {
            return;
        }
        if (familyService.getCurrentHomeId() == groupBean.getId() || groupBean.isSharing()) {
            view.finishActivity();
            // go device
            UrlRouter.execute(context, "thingSmart://" + link);
            return;
        }
        // Otherwise a confirm dialog names the device's home, filled in from groupBean.getName();
        // confirming switches home and routes, cancelling does neither.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.thing_messageCenter_deviceShowInHome_tips), groupBean.getName()),
                "", context.getString(R.string.thing_messageCenter_change_home),
                context.getString(R.string.thing_ez_status_failed_know),
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // change home
                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                        // The home is switched before the screen closes and the link opens, so the
                        // device page is reached in its own home.
                        view.finishActivity();
                        // go device
                        UrlRouter.execute(context, "thingSmart://" + link);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Cancel keeps the current home and leaves this screen open.
                        return true;
                    }
                });
    }

}

/*
 * Runs the screen shown when the user has no family. On construction it requests the families
 * waiting on this user and then shows their invitations one at a time; it can also create a
 * default family. The model replies through a SafeHandler that wraps this presenter as its
 * Handler.Callback. A successful create first starts a BLE mesh for the new home and then informs
 * the view. The activity finishes when a page-close or family-join event arrives or when the
 * family service reports a shift, and onDestroy removes both registrations.
 */
package com.calverex.smart.family.main.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.event.FamilyJoinEvent;
import com.calverex.smart.family.event.FamilyJoinEventModel;
import com.calverex.smart.family.main.model.INoFamilyModel;
import com.calverex.smart.family.main.model.impl.NoFamilyModel;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.api.view.INoFamilyView;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.PageCloseEvent;
import com.calverex.stencil.event.type.PageCloseEventModel;

import java.util.List;

public class NoFamilyPresenter extends BasePresenter implements PageCloseEvent, OnFamilyChangeObserver, FamilyJoinEvent, Handler.Callback {

    public static final String TAG = NoFamilyPresenter.class.getSimpleName();

    private Activity mContext;
    private INoFamilyView mNoFamilyView;
    private INoFamilyModel mNoFamilyModel;
    /**
     * Filled by message 1000; while it is null, showInvitationDialog has nothing to show.
     */
    private List<FamilyBean> waitingFamilyList;
    /**
     * Index of the invitation on screen; it starts at 0 and only grows.
     */
    private int currentInvitation;
    private AbsFamilyService absFamilyService;
    
    public NoFamilyPresenter(Activity mContext, INoFamilyView mNoFamilyView) {

        L.i(TAG, "NoFamilyPresenter on create");
        this.mContext = mContext;
        this.mNoFamilyView = mNoFamilyView;
        ThingSdk.getEventBus().register(this);
        // Because the handler wraps this presenter, model replies reach handleMessage below rather
        // than the base handler.
        mNoFamilyModel = new NoFamilyModel(mContext,new SafeHandler(this));
        mNoFamilyModel.getWaitingFamily();

        // The service is cast and used at once, so it must be registered; onDestroy null-checks it
        // before unregistering.
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        absFamilyService.registerFamilyShiftObserver(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1000:
                Result result = (Result) msg.obj;
                waitingFamilyList = (List<FamilyBean>)result.obj;
                showInvitationDialog(false);
                break;
            case 1001:
                Result createResult = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean)createResult.obj;
                IThingBlePlugin mThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
                // Creates a BLE mesh for the new home before success is reported to the view.
                mThingBlePlugin.getBleMeshManager().createBleMesh(familyBean.getHomeId(),null);
                L.d("NoFamilyModel","createBleMesh");
                mNoFamilyView.createSuc(familyBean);
                break;
            case 1002:
                Result failResult = (Result)msg.obj;
                String error = failResult.error;
                String errorCode = failResult.errorCode;
                mNoFamilyView.createFail(error,errorCode);
                break;
        }
        // Returns false and does not call the base handler, unlike the other presenters.
        return false;
    }

    /**
     * A continue call advances the index before the checks. With two waiting families, the first
     * call shows index 0 and a continue shows index 1. A second continue makes the index 2, which
     * equals the size, so nothing more is shown.
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            currentInvitation++;
        }
        L.d(TAG,"showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentInvitation);
        if (waitingFamilyList == null || waitingFamilyList.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
            return;
        }
        if (currentInvitation >= waitingFamilyList.size()) {
            L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
            return;
        }

        FamilyBean familyBean = waitingFamilyList.get(currentInvitation);
        if (mNoFamilyView != null) {
            mNoFamilyView.showInvitationDialog(familyBean);
        }
    }

    public void createDefaultFamily() {
        // Uses the localized default home name from resources; the reply is handled in
        // handleMessage.
        mNoFamilyModel.createFamily(mContext.getString(R.string.thing_home_default_home_name));
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        mContext.finish();
    }

    @Override
    public void onEvent(FamilyJoinEventModel familyJoinEventModel) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if (mContext != null)mContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
        if (absFamilyService != null) {
            absFamilyService.unRegisterFamilyShiftObserver(this);
        }
    }

    @Override
    public void onFamilyShift(long newFamilyId, String newFamilyName) {
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.." + newFamilyId + "--" + newFamilyName);
        // Any family shift closes this screen, since the user now has a family.
        mContext.finish();
    }
}

/*
 * Drives the family-management screen. It asks FamilyManageModel for the family list or one
 * family's details. The model replies on the inherited mHandler, and handleMessage turns each
 * reply into a view update or a further request. A message whose what equals REQUEST_FAMILY_MANAGE
 * opens either the add-family or the family-setting screen for the family stored from message 4,
 * so that family must arrive first. The presenter is registered on the SDK event bus from
 * construction until onDestroy, and it reloads the list when a family-complete event arrives.
 */
package com.calverex.smart.family.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.event.CompleteFamilyEventModel;
import com.calverex.smart.family.event.FamilyCompleteEvent;
import com.calverex.smart.family.main.model.IFamilyManageModel;
import com.calverex.smart.family.main.model.impl.FamilyManageModel;
import com.calverex.smart.family.main.view.api.view.IFamilyManageView;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManagePresenter extends BasePresenter implements FamilyCompleteEvent {
    private static final String TAG = "FamilyManagePresenter";
    private Activity mActivity;
    private IFamilyManageModel mModel;
    private IFamilyManageView mView;
    /**
     * Set only by message 4 and read by familyAddOrSet, so it stays null until that message has
     * been handled.
     */
    private FamilyBean mFamilyBean;

    /**
     * Serves as the join-family request code and also as a handler message code, sharing the code
     * space with 1 and 4 in handleMessage.
     */
    public static final int REQUEST_FAMILY_MANAGE = 5;

    /**
     * The view must itself be an Activity, because it is cast for routing and the completeness
     * check; the model gets mHandler so that its replies reach handleMessage.
     */
    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        mModel = new FamilyManageModel(context, mHandler);
        mView = view;
        mActivity = (Activity) view;
        ThingSdk.getEventBus().register(this);
    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    public void getHomeData(long familyId,FamilyBean familyBean){
        mModel.getFamilyBeanWithRoom(familyId,familyBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message hides the loading indicator first, whether or not its code is handled
        // below.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                List<FamilyBean> data = (List<FamilyBean>)result.obj;
                mView.updateData(filterRejectFamily(data));
                break;
            // 获取家庭相关信息成功
            case 4:
                Result getFamilyResult = (Result) msg.obj;
                FamilyBean mData = (FamilyBean)getFamilyResult.obj;
                mFamilyBean = mData;
                // Chains a second request for the same home id; the view is not updated at this
                // point.
                mModel.getFamilyExtraInfo(mData.getHomeId());
                break;
            case REQUEST_FAMILY_MANAGE:
                familyAddOrSet();
                break;
            default:
                break;
        }
        // Each message, handled or not, is also passed on to the base handler.
        return super.handleMessage(msg);
    }

    private void familyAddOrSet(){
        if (!isFamilyInfoCompleted(mActivity,mFamilyBean)){
            mView.toAddFamily(mFamilyBean);
        }else{
            mView.toFamilySetting(mFamilyBean);
        }
    }

    /**
     * Without a registered family business service or default-family logic, the family counts as
     * complete and familyAddOrSet opens settings. Otherwise a HomeBean carrying only the id and
     * name is judged by that logic.
     */
    private boolean isFamilyInfoCompleted(Context context,FamilyBean familyBean){
        AbsFamilyBusinessService absFamilyService = (AbsFamilyBusinessService)MicroServiceManager.getInstance().
                findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (absFamilyService != null && absFamilyService.obtainDefaultFamilyLogic(context) != null){
            IDefaultFamilyLogic familyLogic = absFamilyService.obtainDefaultFamilyLogic(context);
            HomeBean homeBean = new HomeBean();
            homeBean.setHomeId(familyBean.getHomeId());
            homeBean.setName(familyBean.getFamilyName());
            return familyLogic.isHomeInfoCompleted(homeBean);
        }else{
            return true;
        }
    }

    /**
     * Returns a new list without status-3 entries, keeping the original order; statuses [1, 3, 2]
     * yield the first and third families. A null or empty input is returned as is, so the view may
     * receive null.
     */
    private List<FamilyBean> filterRejectFamily(List<FamilyBean> familyList){
        if (familyList == null || familyList.isEmpty()){
            return familyList;
        }
        List<FamilyBean> rejectFamilyList = new ArrayList<>();
        for (FamilyBean familyBean : familyList) {
            //拒绝加入的家庭不显示在list里面
            if (familyBean.getFamilyStatus() != 3) {
                rejectFamilyList.add(familyBean);
            }
        }
        return rejectFamilyList;
    }

    public void joinFamily() {
        UrlBuilder urlBuilder = new UrlBuilder(mActivity, "join_family");
        // The request code lets the result of the join-family page be matched when it returns to
        // the activity.
        urlBuilder.requestCode = FamilyManagePresenter.REQUEST_FAMILY_MANAGE;
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the activity makes onEvent ignore any event that arrives after destruction.
        mActivity = null;
        ThingSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(CompleteFamilyEventModel completeFamilyEventModel) {
        // Refreshes only while the activity is alive and not finishing.
        if (mActivity != null && !mActivity.isFinishing()){
            L.d(TAG,"Ready to request data again.....");
            getFamilyData();
        }
    }
}

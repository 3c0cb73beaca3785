/*
 * Drives the device-category picker screen: it asks a model for categories, turns the answers into
 * view calls, and routes a chosen product to its pairing guide. The model is built with this
 * presenter's mHandler and reports back through handleMessage, where the message code selects the
 * step: level-one list, level-two grid, level-three detail, failure, or second guide page.
 * Level-one names, codes and types are kept in parallel lists that currentLevel1Index points into.
 * The static gotoTipActivity and its helpers need no instance. onDestroy clears the shared target
 * category, the model's memory cache and any pending notice dialog.
 */
package com.calverex.smart.activator.home.entrance.devicelist.contract.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean;
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean;
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean;
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.home.entrance.R;
import com.calverex.smart.activator.home.entrance.devicelist.DeviceListQuitHelper;
import com.calverex.smart.activator.home.entrance.devicelist.contract.model.NDeviceTypeModel;
import com.calverex.smart.activator.home.entrance.devicelist.contract.model.interfaces.INDeviceTypeModel;
import com.calverex.smart.activator.home.entrance.devicelist.contract.view.IDeviceTypeView;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.bean.GrideData;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypePresenter extends BasePresenter {

    /**
     * level1Names, level1Codes and level1Types are parallel: position i of each describes the same
     * level-one category, in the order the model returned them.
     */
    private List<String> level1Names = new ArrayList<>();
    private List<String> level1Codes = new ArrayList<>();
    private List<Integer> level1Types = new ArrayList<>();
    private IDeviceTypeView mView;
    private Activity mContext;
    private INDeviceTypeModel inDeviceTypeModel;

    /**
     * Index into the three level-one lists of the tab whose level-two data is currently shown or
     * being loaded.
     */
    private int currentLevel1Index;
    /**
     * Taken from the first level-one category. It sets whether level-two header rows span 2
     * columns (big cards) or 3.
     */
    private boolean isBigCard = false;
    /**
     * dialogHandler and dialogRunnable are static, so they are shared by every presenter instance
     * and by the static notice-dialog path.
     */
    private static Handler dialogHandler;
    private static Runnable dialogRunnable;

    private IThingUserPlugin userPlugin;
    private static final String TAG = "DeviceTypePresenter";
    private ThingCommonDialog mGuestDialog = null;

    public DeviceTypePresenter(Activity context, IDeviceTypeView view) {
        super(context);


        mContext = context;
        mView = view;
        // The model posts its results to mHandler, and they come back into handleMessage below.
        inDeviceTypeModel = new NDeviceTypeModel(context, mHandler);
        //刷新一下wifi网关配置数据缓存
        refreshCacheGatewayConfigureInfoData();
    }


    /**
     * Starts the gateway configuration request. Both listener callbacks are empty, so neither
     * result is used here.
     */
    private void refreshCacheGatewayConfigureInfoData() {

        ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().requestGatewayConfigureInfoData(new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> bizResult, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> bizResult, String apiName) {

            }
        });

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every handled code expects msg.obj to be a Result, so the cast comes before the switch.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // level-1 categories loaded
            case 1021111: {
                List<CategoryLevelOneBean> categoryLevelOneBeans = (List<CategoryLevelOneBean>) result.obj;
                getDefaultShowData(categoryLevelOneBeans);
                if (categoryLevelOneBeans.size() > 0) {
                    CategoryLevelOneBean categoryLevelOneBean = categoryLevelOneBeans.get(0);
                    // Right after the tabs are built, the first tab's level-two grid comes from
                    // the model's cached data rather than a new request. This matches
                    // currentLevel1Index being reset to 0 in queryDefaultShowData.
                    getCategoryLevel2ShowData(inDeviceTypeModel.getCacheCategoryLevel2Data(categoryLevelOneBean.getLevel1Code(), categoryLevelOneBean.getType()));
                }
                break;
            }
            // level-2 categories loaded
            case 1041111: {
                List<CategoryLevelTwoBean> categoryLevelTwoBeans = (List<CategoryLevelTwoBean>) result.obj;
                getCategoryLevel2ShowData(categoryLevelTwoBeans);
                break;
            }
            // level-3 detail loaded
            case 1061111:
                CategoryLevelThirdBean categoryLevelThirdBean = (CategoryLevelThirdBean) result.obj;
                // Detail fetched after a cache miss in gotoConfigTipsView. The gateway beans here
                // come from the model's getCache accessors, not the memory-cache ones checked
                // there.
                gotoTipActivity(mContext, categoryLevelThirdBean, inDeviceTypeModel.getCacheCableGatewayBean(), inDeviceTypeModel.getCacheWifiGatewayBean(), null, false);
                break;

            // request failed
            case 1011111:
                // Any failed request reports its code and message to the view and clears the
                // loading indicator, so the spinner does not stay up.
                mView.getErrMsg(result.getErrorCode(), result.getError());
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                break;
            // second-step guide info loaded
            case 1081111:
                ThingGuideInfoBean thingGuideInfoBean = (ThingGuideInfoBean)result.obj;
                mView.showGuideSecond(thingGuideInfoBean);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Hides the loading indicator only after the grid has been handed to the view. Both the cached
     * path and the requested path end here.
     */
    private void getCategoryLevel2ShowData(List<CategoryLevelTwoBean> categoryLevelTwoBeans) {
        List<GrideData> dataList = parseLevel2Data(categoryLevelTwoBeans);
        mView.showCategoryLevel2(dataList);
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    /**
     * Flattens level-two groups into grid rows. A header row (viewType 0, full width) is added
     * unless the tag code is "undefined", followed by one single-span item row (viewType 1) per
     * level-three bean. For example, group A tagged "undefined" with 2 items and group B with 3
     * items give 2 + 1 + 3 = 6 rows. A group whose level-three list is null is skipped completely,
     * header included.
     */
    private List<GrideData> parseLevel2Data(List<CategoryLevelTwoBean> categoryLevelTwoBeans) {
        List<GrideData> dataList = new ArrayList();
        if (categoryLevelTwoBeans == null || categoryLevelTwoBeans.isEmpty()) {
            return dataList;
        }
        for (CategoryLevelTwoBean categoryLevelTwoBean : categoryLevelTwoBeans) {
            List<CategoryLevelThirdBean> level3Bean = categoryLevelTwoBean.getLevel3Items();
            if (level3Bean == null) {
                continue;
            }
            if (!TextUtils.equals(categoryLevelTwoBean.getTagCode(), "undefined")) {
                GrideData grideData = new GrideData();
                grideData.setTitle(categoryLevelTwoBean.getName());
                if (isBigCard) {
                    // The header span equals the column count of the layout, 2 for big cards and 3
                    // otherwise, so the title fills a whole row.
                    grideData.setSpanCount(2);
                } else {
                    grideData.setSpanCount(3);
                }
                grideData.setViewType(0);
                dataList.add(grideData);
            }

            for (CategoryLevelThirdBean categoryLevelThirdBean : level3Bean) {
                GrideData grideData = new GrideData();
                grideData.setSpanCount(1);
                grideData.setViewType(1);
                grideData.setCategoryLevelThirdBean(categoryLevelThirdBean);
                dataList.add(grideData);
            }
        }
        return dataList;
    }

    /**
     * Appends each level-one category to the three parallel lists. Only the first entry decides
     * the background flag and whether cards are big, which happens when cardType equals 1. An
     * empty or null list leaves the view untouched.
     */
    private void getDefaultShowData(List<CategoryLevelOneBean> categoryLevelOneBeans) {
        if (categoryLevelOneBeans == null || categoryLevelOneBeans.isEmpty()) {
            return;
        }
        boolean isShowBackground = true;

        for (int i = 0; i < categoryLevelOneBeans.size(); i++) {
            level1Names.add(categoryLevelOneBeans.get(i).getName());
            level1Codes.add(categoryLevelOneBeans.get(i).getLevel1Code());
            level1Types.add(categoryLevelOneBeans.get(i).getType());
            if (i == 0) {
                CategoryLevelOneBean bean = categoryLevelOneBeans.get(i);
                isShowBackground = bean.isCardBackground();
                isBigCard = bean.getCardType() == 1;
            }
        }

        mView.showCategoryLevel1(level1Names, level1Codes, level1Types, isShowBackground, isBigCard);
    }

    /**
     * Entry point for the screen's initial load. The reply arrives as code 1021111.
     */
    public void queryDefaultShowData() {
        showHideProgress();
        inDeviceTypeModel.requestCategoryLevel1Data();
        // Resets the selection to the first tab, the one whose cached level-two data handleMessage
        // shows first.
        currentLevel1Index = 0;
    }

    /**
     * Shows the loading indicator on the handler's thread. The activity is checked again inside
     * the posted block because it may finish between posting and running.
     */
    private void showHideProgress() {
        if (mContext == null || mContext.isFinishing() || mContext.isFinishing()) {
            return;
        }
        mHandler.post(() -> {
            if (mContext == null || mContext.isFinishing() || mContext.isFinishing()) {
                return;
            }
            ProgressUtil.showLoading(mContext);
        });
    }

    /**
     * index must be a valid position in the level-one lists, or the get calls throw. The new grid
     * arrives as code 1041111.
     */
    public void queryCategoryLevel2Data(int index) {
        //防止重复点击当前选中项
        if (index == currentLevel1Index) {
            return;
        }
        // The click is reported before the selection changes, with the name and code at the tapped
        // position.
        ThingActivatorEventPointsUploadKit.getInstance().firstLevelClick(level1Names.get(index), level1Codes.get(index));
        currentLevel1Index = index;
        showHideProgress();
        inDeviceTypeModel.requestCategoryLevel2Data(level1Codes.get(index), level1Types.get(index));
    }

    /**
     * Returns true only when three things hold: the dynamic guest-pairing flag is on, the user
     * type is 8 (checked only when a user is available), and the current tab's code is "sxj". For
     * example, flag on, no user plugin and current code "sxj" gives true, because the user check
     * is skipped. Flag off always gives false.
     */
    private boolean isNeedShowTouristDialog() {
        if (userPlugin == null){
            // Looked up lazily on first use and kept; it stays null if the plugin service is not
            // registered.
            userPlugin = PluginManager.service(IThingUserPlugin.class);
        }

        boolean isNeedForbidTouristEntrance = DynmicConfigManager.INSTANCE.getGustUsePairDevice();
        if (isNeedForbidTouristEntrance && userPlugin != null && userPlugin.getUserInstance() != null && userPlugin.getUserInstance().getUser() != null){
            isNeedForbidTouristEntrance = userPlugin.getUserInstance().getUser().getUserType() == 8;
        }

        if (isNeedForbidTouristEntrance && this.level1Codes != null && !this.level1Codes.isEmpty() && level1Codes.size() > currentLevel1Index && TextUtils.equals(level1Codes.get(currentLevel1Index), "sxj")){
            isNeedForbidTouristEntrance = true;
        }else {
            isNeedForbidTouristEntrance = false;
        }

        ThingActivatorLogKt.logi("isNeedShowTouristDialog = " + isNeedForbidTouristEntrance, TAG);

        return isNeedForbidTouristEntrance;

    }

    /**
     * When the tourist rule blocks the entrance, the exposure is reported and the guest dialog
     * shown instead of the guide.
     */
    public void gotoConfigTipsView(CategoryLevelThirdBean categoryLevelThirdBean, int capabilityType, String capabilityValue) {
        if (categoryLevelThirdBean == null) {
            return;
        }

        if (isNeedShowTouristDialog()){
            uploadPoint(categoryLevelThirdBean);
            showTouristDialog();
            return;
        }

        CategoryLevelThirdBean memoryCacheCategoryLevelThirdBean = inDeviceTypeModel.getMemoryCacheThirdDetailData(capabilityType, capabilityValue);
        CategoryLevelThirdBean memoryCacheCableGatewayBean = inDeviceTypeModel.getMemoryCacheCableGatewayBean();
        CategoryLevelThirdBean memoryCacheWifiGatewayBean = inDeviceTypeModel.getMemoryCacheWifiGatewayBean();

        // All three memory-cached beans are needed for the fast path. If any is missing, the full
        // detail is requested, and the reply is handled as code 1061111.
        if (memoryCacheCategoryLevelThirdBean == null || memoryCacheCableGatewayBean == null || memoryCacheWifiGatewayBean == null){
            showHideProgress();
            inDeviceTypeModel.requestCategoryLevel3DataDetail(categoryLevelThirdBean, capabilityType, capabilityValue);
        }else {
            // The clicked bean is updated in place with the cached display, lead, link-mode and
            // manual data before it is passed on.
            categoryLevelThirdBean.setDisplay(memoryCacheCategoryLevelThirdBean.getDisplay());
            categoryLevelThirdBean.setEnableLead(memoryCacheCategoryLevelThirdBean.isEnableLead());
            categoryLevelThirdBean.setLinkModes(memoryCacheCategoryLevelThirdBean.getLinkModes());
            categoryLevelThirdBean.setManualType(memoryCacheCategoryLevelThirdBean.getManualType());
            categoryLevelThirdBean.setManualUrl(memoryCacheCategoryLevelThirdBean.getManualUrl());
            // For capability type 1 the capability value serves as the product id when the bean
            // has none.
            if (capabilityType == 1 && TextUtils.isEmpty(categoryLevelThirdBean.getPid())){
                categoryLevelThirdBean.setPid(capabilityValue);
            }
            gotoTipActivity(mContext, categoryLevelThirdBean, memoryCacheCableGatewayBean, memoryCacheWifiGatewayBean, null, false);
        }
    }

    private void uploadPoint(CategoryLevelThirdBean levelThirdBean) {
        int capability = levelThirdBean.getCapability();
        // A capability of 0 counts as absent, so the product id is reported instead. For example,
        // capability 5 reports "5", while capability 0 with pid "p1" reports "p1".
        String typeString = capability == 0 ? null : String.valueOf(capability);
        if (TextUtils.isEmpty(typeString)) {
            typeString = levelThirdBean.getPid();
        }
        ThingActivatorEventPointsUploadKit.getInstance().exposeGuestIpcEntrance(typeString);
    }

    private void showTouristDialog(){
       // Built once per presenter and then reused on each later call.
       if(mGuestDialog == null) {
            mGuestDialog = new ThingCommonDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.thing_activator_pair_not_complete_account))
                    .setMessageGravity(Gravity.START)
                    .setMessage(mContext.getString(R.string.thing_activator_pair_complete_account_message))
                    .setPositiveButton(mContext.getString(R.string.thing_alert_confirm))
                    .setDismissOnTouchOutside(true).create();
        }

        mGuestDialog.show();
    }

    private void dismissTouristDialog(){
        if(mGuestDialog != null){
            mGuestDialog.dismiss();
        }
    }

    /**
     * Hides any loading indicator first, so both the early returns and the navigations leave no
     * spinner behind.
     */
    public static void gotoTipActivity(Context context, CategoryLevelThirdBean categoryLevelThirdBean, CategoryLevelThirdBean cableGatewayBean, CategoryLevelThirdBean wifiGatewayBean, String gatewayId, boolean isCableConfig) {
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }

        if (categoryLevelThirdBean == null) {
            return;
        }

        // A non-empty sale text stops the flow. The text is shown in a notice that dismisses
        // itself after 1000 ms, and no guide opens.
        if (!TextUtils.isEmpty(categoryLevelThirdBean.getSale())) {
            showUserNoticeDialog(context, categoryLevelThirdBean.getSale(), 1000L);
            return;
        }
        List<Integer> list = categoryLevelThirdBean.getLinkModeTypes();

        // A product with no link modes cannot be paired, so nothing is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        ThingActivatorLogKt.logi("", "linkmode = " + list);

        // 先把目标产品的数据缓存到内存中
        ActivatorContext.INSTANCE.setTargetActivatorCategory(categoryLevelThirdBean);
        // If either the AP_H5 or the BT_H5 link mode is present, the product goes through a
        // mini-program page, even when other modes are listed too.
        if (list.contains(ConfigModeEnum.AP_H5.getType()) || list.contains(ConfigModeEnum.BT_H5.getType())) {
            goToMiniProgram(context, categoryLevelThirdBean.getPid());
        }else {
            DeviceListQuitHelper.INSTANCE.gotoTipActivity(context, categoryLevelThirdBean, cableGatewayBean, wifiGatewayBean, gatewayId, isCableConfig);
        }
    }

    /**
     * Looks up the mini-program path for the product id. The loading indicator is hidden in both
     * callbacks.
     */
    private static void goToMiniProgram(Context context, String pid) {
        ProgressUtil.showLoading(context);
        ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().getMiniProgramPathByPid(pid, new Business.ResultListener<ArrayList<LinkModeMiniProgramBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<LinkModeMiniProgramBean> bizResult, String apiName) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                ThingToast.show(context, bizResponse.errorMsg);
                ThingActivatorLogKt.loge("", "getMiniProgramPathByPid failure : " + bizResponse.errorCode + " --- " + bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<LinkModeMiniProgramBean> bizResult, String apiName) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                ThingActivatorLogKt.logi("", "getMiniProgramPathByPid success : " + bizResult.toString());
                // An empty result shows the contact hint; otherwise only the first entry's H5 URL
                // is opened.
                if (bizResult.isEmpty()) {
                    ThingToast.show(context, context.getString(R.string.contact));
                } else {
                    UrlRouter.execute(context, bizResult.get(0).getH5JumpUrl());
                }
            }
        });
    }

    /**
     * Shows a non-dismissable notice and schedules its dismissal on the main looper after
     * dismissOffsetTime milliseconds.
     */
    private static void showUserNoticeDialog(Context context, String sale, long dismissOffsetTime) {
        Dialog loading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.config_user_notice_layout, null);
        TextView loadingText = view.findViewById(R.id.tv_user_notice_content);
        if (!TextUtils.isEmpty(sale)) {
            loadingText.setText(sale);
        }
        loading.setContentView(view);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        if (dialogHandler == null) {
            dialogHandler = new Handler(Looper.getMainLooper());
        }
        // Overwrites the static runnable, so only the most recent notice's dismissal is reachable
        // from onDestroy.
        dialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        };
        dialogHandler.postDelayed(dialogRunnable, dismissOffsetTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the target category that gotoTipActivity stored in the shared ActivatorContext.
        ActivatorContext.INSTANCE.setTargetActivatorCategory(null);
        inDeviceTypeModel.cleanMemoryCache();
        if (null != dialogHandler && null != dialogRunnable){
            // The pending dismissal is removed and then run at once, so the notice closes now
            // instead of firing later after the screen is gone.
            dialogHandler.removeCallbacks(dialogRunnable);
            dialogRunnable.run();
            dialogRunnable = null;
        }
        dismissTouristDialog();

    }

    /**
     * Once the "config_guide_step" preference is true, the model is not asked again. Otherwise the
     * second guide page is shown through code 1081111 in handleMessage.
     */
    public void judgeConfigGuideSecond() {
        boolean isNewConfigGuideStep = ThingSecurityPreferenceGlobalUtil.getBoolean("config_guide_step");
        if (isNewConfigGuideStep){
            //已经显示过二级页面了
            return;
        }

        inDeviceTypeModel.judgeConfigGuideSecond();
    }


}

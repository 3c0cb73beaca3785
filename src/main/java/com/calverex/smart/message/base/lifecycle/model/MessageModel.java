/*
 * A ViewModel for the message list screen: it loads pages of messages through a repository into
 * LiveData result holders, tracks edit mode and selection, deletes or marks read the checked
 * messages, and turns a tapped message into navigation. The repository is built once per instance
 * and released in onCleared, so every request it starts is tied to this ViewModel's lifetime.
 * refresh fills mBeanResult while loadMore fills mLoadMoreResult, which lets observers tell a
 * replaced first page from an appended one. Device and scene links first look up the owning family
 * and may ask the user to switch the current home before navigating.
 */
package com.calverex.smart.message.base.lifecycle.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.message.MessageRouterConstants;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.bean.result.Result;
import com.calverex.smart.message.base.business.SecurityMessageBusiness;
import com.calverex.smart.message.base.lifecycle.repository.MessageRepository;
import com.calverex.smart.message.base.lifecycle.repository.MessageRepositoryImpl;
import com.calverex.smart.message.utils.StatUtils;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.video.activity.VideoActivity;
import com.calverex.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel extends ViewModel {

    public MessageModel() {
    }

    SecurityMessageBusiness securityMessageBusiness = new SecurityMessageBusiness();
    /**
     * Upper bound on unread messages that readChecked will send in one request; above it a dialog
     * is shown and nothing is sent.
     */
    private static final int MAXIMUM_SELECT_NUM = 200;
    /**
     * Page size used by both refresh and loadMore.
     */
    public static final int LIMIT = 15;
    // Message information list after screening
    public Result<List<MessageStatusBean>> mBeanResult = new Result<>(new MutableLiveData(), new MutableLiveData());
    /**
     * Kept apart from mBeanResult so results of later pages can be appended by the observer
     * instead of replacing the list.
     */
    public Result<List<MessageStatusBean>> mLoadMoreResult = new Result<>(new MutableLiveData(), new MutableLiveData());
    // Have you deleted the message
    public Result<Boolean> mIsDeleteMutableResult = new Result<>(new MutableLiveData(), new MutableLiveData());
    // Marked as read or not
    public Result<Boolean> mHasReadCheckedResult = new Result<>(new MutableLiveData(), new MutableLiveData());

    // Whether all messages have been read
    public Result<Boolean> mHasReadAllResult = new Result<>(new MutableLiveData(), new MutableLiveData());

    /**
     * Posted by changeEdit so the view can switch between normal and selection layouts.
     */
    public MutableLiveData<Boolean> mIsEdit = new MutableLiveData<>();

    // Whether to show the loading progress
    public MutableLiveData<Boolean> mIsShowProgress = new MutableLiveData<>();

    protected final MessageRepository mRepository;

    {
        // Built in an instance initializer, which runs before the constructor body, so the final
        // field is set for every instance and onCleared always has a repository to release.
        mRepository = new MessageRepositoryImpl();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Lets the repository drop its pending work when the screen's ViewModel is discarded.
        mRepository.onDestroy();
    }

    public void refresh(int type, String msgSrcId) {
        // Type 4 is fetched by message source id with a fixed 1 passed as the type; every other
        // type is fetched by type. Offset 0 always requests the first page.
        if (type != 4) {
            mRepository.requestMessageListByType(type, 0, LIMIT, mBeanResult);
        } else {
            mRepository.requestMessageBySrcId(1, msgSrcId, 0, LIMIT, mBeanResult);
        }
    }

    /**
     * Same branching as refresh, but the caller-supplied offset is passed unchanged and results go
     * to mLoadMoreResult.
     */
    public void loadMore(int type, String msgSrcId, int offset) {
        if (type != 4) {
            mRepository.requestMessageListByType(type, offset, LIMIT, mLoadMoreResult);
        } else {
            mRepository.requestMessageBySrcId(1, msgSrcId, offset, LIMIT, mLoadMoreResult);
        }
    }

    /**
     * Entering edit mode unchecks every bean so a new selection starts empty; leaving edit mode
     * keeps the checked flags. postValue lets this be called off the main thread, with observers
     * notified later on it.
     */
    public void changeEdit(boolean isEdit, List<MessageStatusBean> beans) {
        for (MessageStatusBean bean : beans) {
            bean.setEdit(isEdit);
            if (isEdit)
                bean.setChecked(false);
        }
        mIsEdit.postValue(isEdit);
    }

    /**
     * Only beans of type 5 react to a click; they open the message_details route with type 4 and
     * their source id, which makes that screen's refresh take the source-id branch.
     */
    public void onItemClick(Activity activity, MessageStatusBean bean) {
        if (bean.getType() == 5) {
            Bundle b = new Bundle();
            b.putInt("type", 4);
            b.putString("msg_src_id", bean.getData().getMsgSrcId());
            UrlRouter.execute(activity, MessageRouterConstants.getUri("message_details"), b);
        }
    }

    /**
     * Type 1 sends the checked beans' source ids and leaves ids empty; any other type sends the
     * checked beans' ids and leaves source ids empty. When nothing is checked the method returns
     * before any request. The repository receives the first bean's type rather than the type
     * parameter.
     */
    public void delete(Context context, List<MessageStatusBean> data, final int type, String srcType) {
        if (data != null && data.size() != 0) {
            String ids = "";
            String scrIds = "";
            StringBuilder builder = new StringBuilder();
            if (type == 1) {
                scrIds = getMsgSrcIds(data);
                if (TextUtils.isEmpty(scrIds)) {
                    return;
                }
            } else {
                for (MessageStatusBean bean : data) {
                    if (bean.isChecked() && bean.getData() != null) {
                        builder.append(bean.getData().getId()).append(",");
                    }
                }
                // Drops the trailing comma, so ids "a" and "b" become "a,b" rather than "a,b,".
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                ids = builder.toString();
                if (TextUtils.isEmpty(ids)) {
                    return;
                }
            }
            mRepository.deleteMessageByIds(data.get(0).getType(), ids, scrIds, mIsDeleteMutableResult);
        }
    }

    /**
     * Joins the source ids of checked beans that carry data with commas; returns an empty string
     * when none qualify, which callers treat as nothing to send.
     */
    protected String getMsgSrcIds(List<MessageStatusBean> data) {
        StringBuilder builder = new StringBuilder();
        for (MessageStatusBean bean : data) {
            if (bean.isChecked() && bean.getData() != null) {
                builder.append(bean.getData().getMsgSrcId()).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Same joining as getMsgSrcIds but with message ids, e.g. checked ids 7 and 9 give "7,9".
     */
    protected String getIds(List<MessageStatusBean> data) {
        StringBuilder builder = new StringBuilder();
        for (MessageStatusBean bean : data) {
            if (bean.isChecked() && bean.getData() != null) {
                builder.append(bean.getData().getId()).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Only type 1 messages can be marked read here; other types return without posting any result.
     */
    public void readChecked(final Context context, List<MessageStatusBean> data, final int type) {
        if (type != 1) {
            return;
        }
        if (data != null) {
            // Unread filtering happens before the checked filter in getIds, so the limit check
            // below counts every unread bean in the list, checked or not.
            data = filterHasNotRead(data);
        }
        // With the cap of 200, a list of 201 unread beans shows the too-many dialog and sends
        // nothing.
        if (data != null && data.size() > MAXIMUM_SELECT_NUM) {
            String hint = String.format(context.getString(R.string.thing_message_info_selected_too_many), MAXIMUM_SELECT_NUM);
            // The confirm listener does nothing; the dialog only informs.
            FamilyDialogUtils.showConfirmAndCancelDialog(context, hint, "", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                }
            });
            return;
        }
        String scrIds = getIds(data);
        // If no checked unread message remains, true is posted directly so observers continue as
        // if the request had succeeded.
        if (!TextUtils.isEmpty(scrIds)) {
            mRepository.readMessageByIds(type, scrIds, mHasReadCheckedResult);
        } else {
            mHasReadCheckedResult.t.postValue(true);
        }
    }

    /**
     * Keeps only beans whose data reports unread, preserving their order in a new list and leaving
     * the input untouched.
     */
    private List<MessageStatusBean> filterHasNotRead(List<MessageStatusBean> data) {
        List<MessageStatusBean> result = new ArrayList<>();
        for (MessageStatusBean bean : data) {
            if (bean.getData().isHasNotRead()) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Like readChecked, marking all as read applies only to type 1.
     */
    public void readAll(int type) {
        if (type != 1)
            return;
        mRepository.readAllMessages(type, mHasReadAllResult);
    }

    /**
     * Logs a stat event carrying the message id, then picks the destination from the host of the
     * message's action URL; messages without an action URL go nowhere.
     */
    public void router(final Activity context, final MessageStatusBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("message_id", bean.getData().getId());
        StatUtils.event("19u83Z9wofCEb6uY6U5t1", map);
        final String actionURL = bean.getData().getActionURL();
        if (TextUtils.isEmpty(actionURL))
            return;

        final Uri parse = Uri.parse(actionURL);
        // Device links carry the device id as a query parameter; a progress indicator stays up
        // while the device's family is looked up and is hidden on both success and failure.
        if (TextUtils.equals(parse.getHost(), "panel") || TextUtils.equals(parse.getHost(), "cameraPanel")) {
            final String devId = parse.getQueryParameter("devId");
            mIsShowProgress.postValue(true);
            mRepository.getFamilyByDevice(devId, new Business.ResultListener<FamilyGroupBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FamilyGroupBean groupBean, String s) {
                    mIsShowProgress.postValue(false);
                    NetworkErrorHandler.showErrorTip(context, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final FamilyGroupBean groupBean, String s) {
                    mIsShowProgress.postValue(false);

                    AbsFamilyService familyService =
                            (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    if (familyService == null) {
                        return;
                    }

                    // Inspection messages go straight to the report screen with the resolved
                    // family id, skipping the home-switch check below.
                    if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getMsgCode())
                            && "ipc_inspection".equals(bean.getData().getMsgCode())) {
                        jumpIpcInspectionReport(context, bean, groupBean.getId(), devId);
                        return;
                    }
                    // A device in another home that is not shared triggers a dialog; shared
                    // families and the current home navigate without switching.
                    if (familyService.getCurrentHomeId() != groupBean.getId() && !groupBean.isSharing()) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                                String.format(context.getString(R.string.thing_messageCenter_deviceShowInHome_tips), groupBean.getName()),
                                "",
                                context.getString(R.string.thing_messageCenter_change_home),
                                context.getString(R.string.thing_ez_status_failed_know),
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        ProgressUtils.showLoadingViewFullPage(context);
                                        // After switching, navigation waits for the home detail
                                        // callback so the target opens with the new home loaded;
                                        // the loading view is hidden in both callbacks.
                                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                                        familyService.getHomeDetail(new IThingHomeResultCallback() {
                                            @Override
                                            public void onSuccess(HomeBean bean) {
                                                ProgressUtils.hideLoadingViewFullPage();
                                                // Panel links go through the panel caller service,
                                                // which checks the device and shows the
                                                // removed-device tip; camera panel links use the
                                                // action URL directly.
                                                if (TextUtils.equals(parse.getHost(), "panel")) {
                                                    AbsPanelCallerService panelCallerService =
                                                            (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                                                    if (panelCallerService != null) {
                                                        panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.thing_messageCenter_deviceRemove_tips);
                                                    }
                                                } else {
                                                    UrlRouter.execute(context, actionURL);
                                                }
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMsg) {
                                                ProgressUtils.hideLoadingViewFullPage();
                                                NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg);
                                            }
                                        }, false);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        return true;
                                    }
                                }
                        );


                    } else if (TextUtils.equals(parse.getHost(), "panel")) {
                        AbsPanelCallerService panelCallerService =
                                (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                        if (panelCallerService != null) {
                            panelCallerService.goPanelWithCheckAndTip(context, devId, R.string.thing_messageCenter_deviceRemove_tips);
                        }
                    } else {
                        UrlRouter.execute(context, actionURL);
                    }
                }
            });

            return;
        }

        // Scene links resolve the scene's family without a progress indicator. Unlike the device
        // path, confirming the switch navigates at once, without waiting for home detail.
        if (TextUtils.equals(parse.getHost(), "editScene")) {
            String sceneId = parse.getQueryParameter("sceneId");

            mRepository.getFamilyByScene(sceneId, new Business.ResultListener<FamilyGroupBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, FamilyGroupBean groupBean, String s) {
                    NetworkErrorHandler.showErrorTip(context, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, final FamilyGroupBean groupBean, String s) {
                    AbsFamilyService familyService =
                            (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    if (familyService == null) {
                        return;
                    }
                    if (familyService.getCurrentHomeId() == groupBean.getId()) {
                        UrlRouter.execute(context, actionURL);
                    } else {
                        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                                String.format(context.getString(R.string.thing_messageCenter_autoShowInHome_tips), groupBean.getName()),
                                "",
                                context.getString(R.string.thing_messageCenter_change_home),
                                context.getString(R.string.thing_ez_status_failed_know),
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object o) {
                                        familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                                        UrlRouter.execute(context, actionURL);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        return true;
                                    }
                                }
                        );
                    }
                }
            });
            return;
        } else if (TextUtils.equals(parse.getHost(), "executeFail")) {
            Bundle bundle = new Bundle();
            bundle.putLong("time", bean.getData().getTime());
            UrlRouter.execute(context, actionURL, bundle);
            return;
        }
        // Any other host is opened directly from the action URL.
        UrlRouter.execute(context, actionURL);
    }

    /**
     * The report id is read from the message's extend params JSON as an integer and turned into a
     * string; it stays empty when the key is absent. The route is built for cameraPanel from
     * extras, not from the action URL, with the home id passed as a string.
     */
    private void jumpIpcInspectionReport(Context context, MessageStatusBean bean, long homeId, String devId) {
        String reportId = "";
        if (bean.getData().getExtendParams() != null && JSON.parseObject(bean.getData().getExtendParams()).containsKey("inspectionReportId")) {
            reportId = "" + JSON.parseObject(bean.getData().getExtendParams()).getInteger("inspectionReportId");
        }

        UrlBuilder urlBuilder  = UrlRouter.makeBuilder(context, "cameraPanel");
        Bundle bundle = new Bundle();
        bundle.putString("type", "ipc_inspection");
        bundle.putString("reportId", reportId);
        bundle.putString("devId", devId);
        bundle.putString("homeId", "" + homeId);

        bundle.putLong("time", bean.getData().getTime());
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Collects everything the video screen needs into one bundle, with the media type stored by
     * its enum name.
     */
    public void media(Context context, String url, MediaType type, MessageStatusBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", type.name());
        bundle.putString("message_media_title", bean.getData().getMsgTypeContent());
        bundle.putLong("message_media_date", bean.getData().getTime());
        bundle.putInt("message_media_rotate", bean.getData().getImageRotate());
        final String actionURL = bean.getData().getActionURL();
        // The camera id extra is added only when the action URL points to a panel or camera panel;
        // otherwise the video screen gets no device id.
        if (!TextUtils.isEmpty(actionURL)) {
            Uri parse = Uri.parse(actionURL);
            if (TextUtils.equals(parse.getHost(), "panel") || TextUtils.equals(parse.getHost(), "cameraPanel")) {
                final String devId = parse.getQueryParameter("devId");
                bundle.putString("extra_camera_uuid", devId);
            }
        }
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}

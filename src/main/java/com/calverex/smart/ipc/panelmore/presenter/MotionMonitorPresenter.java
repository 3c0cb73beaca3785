/*
 * Presents one device's motion-monitoring settings list and turns the model's result messages into
 * list refreshes, toasts and navigation to detail screens. The constructor builds the model around
 * the shared mHandler, shows the model's first list and starts bird identity setup. User actions
 * reach the model through onClick, onSwitched and onChecked, which show loading first. The model
 * posts its results back, and handleMessage hides loading, acts on the code and then passes every
 * message to the base presenter. onResume redraws the list, and onDestroy releases the model.
 */
package com.calverex.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraMultiScreenNapShotActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraOutOffBoundsActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraPIRAlarmIntervalActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraRecordingTimeActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.calverex.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.calverex.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;
import com.calverex.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.calverex.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class MotionMonitorPresenter extends BasePanelMorePresenter{

    /**
     * Context used for intents, toasts, string resources and the router.
     */
    private Context mContext;
    /**
     * Created once in the constructor and handed to the base presenter through setmModel, so both
     * work on the same model instance.
     */
    private IMotionMonitorModel mModel;
    private IBaseListView mView;

    public MotionMonitorPresenter(Context context, IBaseListView baseListView, String devId) {
        super(context);
        this.mContext = context;
        this.mView = baseListView;
        // The model gets mHandler so that its results come back through handleMessage. setmModel
        // follows so the base presenter is bound before any list is drawn.
        mModel = new MotionMonitorModel(context, mHandler, devId);
        setmModel(mModel);
        // The list is rendered from the model's current data before initBirdIdentity starts.
        mView.updateSettingList(mModel.getListShowData());
        mModel.initBirdIdentity();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Loading is hidden first for every message, including unhandled codes. Loading shown by
        // onClick, onSwitched or onChecked therefore ends on whatever the model posts next.
        mView.hideLoading();
        switch (message.what) {
            case 1218:
                Intent soundIntent = CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mModel.getDevId(),mContext);
                mView.gotoActivity(soundIntent);
                break;
            case 1677:
                // Code 1677 either opens the area screen or only redraws the list, as decided in
                // handleMsgMotionScreenSetting.
                handleMsgMotionScreenSetting(message);
                break;
            case 1678:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case 1679:
                // Codes 1679 and 1680 only toast. They do not redraw the list, unlike 1690 and
                // 1691.
                CameraToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1680:
                mView.hideLoading();
                CameraToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 1681:
                mView.hideLoading();
                // Code 1681 builds the switch entries for the alarm screen in a fixed order:
                // motion first, then humanoid and pet, then sound. For example, if motion is
                // supported but off and sound is supported, the list has two entries: "134" with
                // value 0 and "139".
                List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();
                if (mModel.isSupportMotionMonitor()){
                    // Each entry holds a code, a title, the open and close labels, and the current
                    // state mapped to 1 for on and 0 for off.
                    AlarmDpBean mAlarmDpBeanMotion = PanelMoreUtils.alarmParam("134",
                            mContext.getResources().getString(R.string.ipc_motion_detected_switch_settings),
                            mContext.getResources().getString(R.string.open),
                            mContext.getResources().getString(R.string.close),
                            mModel.isMotionMonitorOpen()?1:0);
                    alarmDpBeanList.add(mAlarmDpBeanMotion);
                }
                // The humanoid and pet switches are offered only while the motion switch itself is
                // supported and on.
                if (mModel.isSupportMotionMonitor() && mModel.isMotionMonitorOpen()){
                    if (mModel.isSupportHumanoidFilter()){
                        AlarmDpBean mAlarmDpBeanBaby = PanelMoreUtils.alarmParam("170",
                                mContext.getResources().getString(R.string.ipc_humanoid_filter_settings),
                                mContext.getResources().getString(R.string.open),
                                mContext.getResources().getString(R.string.close),
                                mModel.isHumanoidFilter()?1:0);
                        alarmDpBeanList.add(mAlarmDpBeanBaby);
                    }
                    if (mModel.isSupportPetDetection()){
                        AlarmDpBean mAlarmDpBeanPet = PanelMoreUtils.alarmParam("187",
                                mContext.getResources().getString(R.string.ipc_settings_pet_detection),
                                mContext.getResources().getString(R.string.open),
                                mContext.getResources().getString(R.string.close),
                                mModel.isPetDetection()?1:0);
                        alarmDpBeanList.add(mAlarmDpBeanPet);
                    }
                }
                if (mModel.isSupportSoundCheck()){
                    AlarmDpBean mAlarmDpBeanBabyCheck = PanelMoreUtils.alarmParam("139",
                            mContext.getResources().getString(R.string.ipc_sound_detected_switch_settings),
                            mContext.getResources().getString(R.string.open),
                            mContext.getResources().getString(R.string.close),
                            mModel.isSoundOpen()?1:0);
                    alarmDpBeanList.add(mAlarmDpBeanBabyCheck);
                }

                // The list becomes a JSON array string. If no feature is supported the string is
                // an empty array, and the alarm screen still opens.
                String params = JSONArray.toJSONString(alarmDpBeanList);
                PanelMoreUtils.startAlarmActivity(mContext, mModel.getDevId(), params, "movement");
                break;
            case 1682:
                // Opens the sensitivity page through the URL router by its route name instead of
                // building an Intent.
                UrlRouterUtils.gotoActivityWithDevId(mContext, mModel.getDevId(), "camera_motion_sensitivity");
                break;
            case 1683:
                // Code 1683 always opens the area screen, without the support and state checks
                // that 1677 applies.
                gotoScreenNapShotActivity();
                break;
            case 1684:
                Intent timeIntentMsg = CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mModel.getDevId(),mContext);
                mView.gotoActivity(timeIntentMsg);
                break;
            case 1685:
                Intent intervalIntent = CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mModel.getDevId(),mContext);
                mView.gotoActivity(intervalIntent);
                break;
            case 1687:
                // This screen and the one for 1688 build their intents through a companion object.
                Intent intent = CameraRecordingTimeActivity.Companion.getActivityIntent(mModel.getDevId(),mContext);
                mView.gotoActivity(intent);
                break;
            case 1688:
                Intent motionDetectionIntervalActivityIntent = CameraPIRAlarmIntervalActivity.Companion.getActivityIntent(mModel.getDevId(), mContext);
                mView.gotoActivity(motionDetectionIntervalActivityIntent);
                break;
            case 1689:
                mView.gotoActivity(CameraOutOffBoundsActivity.getCameraOutOffBoundsActivityIntent(mModel.getDevId(), mContext));
                break;
            case 1690:
                // Codes 1690 and 1691 redraw the list as well as toasting, so the switches show
                // the model's state after the change.
                mView.updateSettingList(mModel.getListShowData());
                CameraToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case 1691:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                CameraToastUtil.shortToast(mContext, R.string.fail);
                break;
            case 1692:
                gotoSmartFrame();
                break;
            case 1693:
                // Code 1693 carries the new switch state in message.obj.
                switchPackageDetection(message.obj);
                break;
            default:
                break;
        }

        // The base presenter also sees every message after the handling here.
        return super.handleMessage(message);
    }

    private void switchPackageDetection(Object object) {
        // A null or non-Boolean obj is ignored, so nothing is sent to the model.
        if (object instanceof Boolean) {
            mModel.switchPackageDetection((Boolean) object);
        }
    }

    private void gotoSmartFrame(){
        UrlRouterUtils.gotoActivityWithDevId(mContext, mModel.getDevId(), "camera_smart_frame");
    }

    private void handleMsgMotionScreenSetting(Message message) {
        // The area screen opens automatically only when the feature is supported, turned on and
        // getScreenNapShot returns false. In every other case, such as after turning the feature
        // off, the list is just redrawn.
        if (mModel.isSupportMotionScreen() && mModel.isMotionScreenOpen() && !mModel.getScreenNapShot()){
            gotoScreenNapShotActivity();
        }else{
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    private void gotoScreenNapShotActivity() {
        // Devices that support polygon areas get the multi-region editor. All others get the
        // single-rectangle screen.
        if (mModel.isSupportDetectionPolygonArea()){
            Intent intent = CameraMultiScreenNapShotActivity.Companion.getScreenNapShotActivityIntent(mModel.getDevId(), mContext);
            mView.gotoActivity(intent);
        }else {
            Intent intent = CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext);
            mView.gotoActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the redraw on return to the screen, so the list reflects changes made on detail
        // screens.
        if (mModel !=null){
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    public void onClick(String id) {
        // An id with no matching function does nothing and shows no loading. Otherwise the
        // function reports through mHandler, which clears loading.
        ICameraFunc cameraFunc = mModel.getFuncById(id);
        if (null!=cameraFunc){
            mView.showLoading();
            cameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false,mHandler);
        }
    }

    public void onSwitched(String id, boolean state){
        // Loading is shown before the model call and hidden by the next message the model posts.
        mView.showLoading();
        mModel.onOperate(id,  ICameraFunc.OPERATE_TYPE.SWITCH,state);
    }

    public void onChecked(String id, boolean state) {
        mView.showLoading();
        mModel.onOperate(id,  ICameraFunc.OPERATE_TYPE.CHECK,state);
    }

    /**
     * The model is released before the base presenter is torn down.
     */
    @Override
    public void onDestroy() {
        ((BaseModel)mModel).onDestroy();
        super.onDestroy();
    }
}

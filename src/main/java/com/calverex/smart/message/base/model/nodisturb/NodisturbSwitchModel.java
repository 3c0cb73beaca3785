/*
 * Builds the data for a push-notification settings screen: it fetches each push type's on/off
 * state from the server, stores it through SwitchUtils, and turns the stored flags into menu rows.
 * The constructor runs init(), which waits for pushStatusModel, asks integrationModel for extra
 * push types, records whether phone and SMS are enabled, then queries the four base types plus
 * those extras. Phone and SMS states are also checked against their service package, and a
 * separate query fills the do-not-disturb subtitle. The get...SwitchList methods rebuild rows from
 * the stored flags on each call, so they show whatever updates have finished.
 */
package com.calverex.smart.message.base.model.nodisturb;

import android.content.Context;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus;
import com.calverex.smart.message.base.activity.remind.usecase.ServerType;
import com.calverex.smart.message.base.utils.MenuUtils;
import com.calverex.smart.message.base.utils.PushStatusUtils;
import com.calverex.smart.message.utils.SwitchUtils;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.personal.message.core.bean.AlarmTimesCount;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class NodisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {
    /**
     * Subtitle for the schedule row; it starts as the none text and is replaced once the schedule
     * list and device setting arrive. This initializer runs after super(context, mHandler) and
     * before init().
     */
    private String deviceAlarmNotDisturbVOListStr = mContext.getString(R.string.thing_message_alarm_dnd_schedule_none);
    private PushStatusModel pushStatusModel = new PushStatusModel();
    private ThirdIntegrationModel integrationModel = new ThirdIntegrationModel();

    public NodisturbSwitchModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);

        // Starts the asynchronous refresh during construction, so results can arrive before any
        // menu list is requested.
        init();
    }

    @Override
    public boolean getAlarm() {
        return SwitchUtils.isAlarmSwitch();
    }

    @Override
    public void init() {
        // The fetched push status bean is ignored; its arrival only triggers the push type lookup.
        pushStatusModel.dealPushStatus(pushStatusBean -> {
            requestSupportPhoneSMS();
        });
    }

    private void requestSupportPhoneSMS() {
        // Base types are queried on every refresh and the integration model's types are appended,
        // so a type present in both lists is queried twice.
        List<PushType> list = new ArrayList<>();
        list.add(PushType.PUSH_ALARM);
        list.add(PushType.PUSH_ALARM_SYSTEM);
        list.add(PushType.PUSH_FAMILY);
        list.add(PushType.PUSH_NOTIFY);
        integrationModel.getPushTypes(pushTypes -> {
            list.addAll(pushTypes);
            // Enable flags are written before any status query starts, so getSystemSwitchList sees
            // them by the time the first status result arrives.
            updateThirdIntegrationEnable(pushTypes);
            updatePushTypeSwitch(list);
        });
    }

    private void updatePushTypeSwitch(List<PushType> list) {
        for (final PushType pushType : list) {
            ThingHomeSdk.getPushInstance().getPushStatusByType(pushType, new IThingDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Phone and SMS need a second lookup of their service package before their
                    // stored state is set, so they report later than the other types.
                    if (pushType == PushType.PUSH_ALARM_PHONE || pushType == PushType.PUSH_ALARM_SMS) {
                        mergeServerStatus(pushType, aBoolean);
                    } else {
                        setChecked(pushType, aBoolean);
                        // Example: with PUSH_ALARM_PHONE added to the four base types, a full
                        // refresh fires resultSuccess(100, null) six times, four here, one after
                        // the phone package check and one for the schedule subtitle. Failed
                        // queries fire nothing, so the count can be lower.
                        resultSuccess(100, null);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
        // Runs alongside the per-type queries, not after them, so its result can arrive at any
        // point among theirs.
        ThingHomeSdk.getMessageInstance().getDNDList(new IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                // An empty schedule list sets the none text without asking for the device setting;
                // otherwise the subtitle becomes the on or off text from the device do-not-disturb
                // setting.
                if (result.size() == 0) {
                    deviceAlarmNotDisturbVOListStr = mContext.getString(R.string.thing_message_alarm_dnd_schedule_none);
                    resultSuccess(100, null);
                } else {
                    ThingHomeSdk.getMessageInstance().getDeviceDNDSetting(new IThingDataCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            deviceAlarmNotDisturbVOListStr = result.booleanValue() ? mContext.getString(R.string.thing_message_alarm_dnd_schedule_on) : mContext.getString(R.string.thing_message_alarm_dnd_schedule_off);
                            resultSuccess(100, null);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    private void mergeServerStatus(final PushType pushType, final boolean aBoolean) {
        if (pushType == PushType.PUSH_ALARM_PHONE) {
            PersonalMessageCore.newThingSmartMessagePushCore().getAlarmPhoneTimesCount(new Business.ResultListener<AlarmTimesCount>() {
                @Override
                public void onSuccess(BusinessResponse bizResponse, AlarmTimesCount bizResult, String apiName) {
                    ServerStatus status = ServerStatus.Companion.getValue(bizResult.getPackageStatus());
                    // A package that is not purchased, expired or used up forces the switch off
                    // whatever the server flag says; for example a true push flag with an EXPIRED
                    // package is stored as false.
                    if (status == ServerStatus.NOT_PURCHASED || status == ServerStatus.EXPIRED || status == ServerStatus.USED_UP) {
                        setChecked(pushType, false);
                    } else {
                        setChecked(pushType, aBoolean);
                    }
                    resultSuccess(100, null);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, AlarmTimesCount bizResult, String apiName) {

                }
            });
        } else if (pushType == PushType.PUSH_ALARM_SMS) {
            // Same rule as the phone branch, applied to the package counted under ServerType.SMS.
            PersonalMessageCore.newThingSmartMessagePushCore().getAlarmSMSTimesCount(ServerType.SMS.getValue(), new Business.ResultListener<AlarmTimesCount>() {
                @Override
                public void onSuccess(BusinessResponse bizResponse, AlarmTimesCount bizResult, String apiName) {
                    ServerStatus status = ServerStatus.Companion.getValue(bizResult.getPackageStatus());
                    if (status == ServerStatus.NOT_PURCHASED || status == ServerStatus.EXPIRED || status == ServerStatus.USED_UP) {
                        setChecked(pushType, false);
                    } else {
                        setChecked(pushType, aBoolean);
                    }
                    resultSuccess(100, null);
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, AlarmTimesCount bizResult, String apiName) {

                }
            });

        }
    }

    private void updateThirdIntegrationEnable(List<PushType> pushTypes) {
        // The phone and SMS rows in getSystemSwitchList depend on these flags, which are set only
        // when the integration model lists those types.
        SwitchUtils.setAlarmPhoneEnable(pushTypes.contains(PushType.PUSH_ALARM_PHONE));
        SwitchUtils.setAlarmSMSEnable(pushTypes.contains(PushType.PUSH_ALARM_SMS));
    }

    @Deprecated
    public void switchPushStatus(boolean open) {
        // Turns all push on or off in one call; the local value is written only after the server
        // succeeds, and a failure is reported as -100 with the server's code and message.
        ThingHomeSdk.getPushInstance().setPushStatus(open, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                updatePushStatus(open);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    @Deprecated
    private void updatePushStatus(boolean status) {
        // Stores 1 for on and 0 for off, then reports the new state under code 909.
        PushStatusUtils.updateLocalPushStatus(status ? 1 : 0);
        resultSuccess(909, status);
    }

    @Override
    public void onDestroy() {
        // Cancels pending message requests and calls onDestroy on the push instance that the
        // queries above use.
        ThingHomeSdk.getMessageInstance().cancelAll();
        ThingHomeSdk.getPushInstance().onDestroy();
    }

    @Override
    public void switchPushStatusByType(final PushType pushType, final boolean open) {
        // A request matching the locally stored state returns with no server call and no result.
        // PUSH_MARKETING is compared with the preference nodisturb_switch_other, which counts as
        // on when it is unset.
        if (pushType == PushType.PUSH_ALARM && open == SwitchUtils.isAlarmSwitch()) {
            return;
        } else if (pushType == PushType.PUSH_ALARM_SYSTEM && open == SwitchUtils.isAlarmSystemSwitch()) {
            return;
        } else if (pushType == PushType.PUSH_ALARM_PHONE && open == SwitchUtils.isAlarmPhoneSwitch()) {
            return;
        } else if (pushType == PushType.PUSH_ALARM_SMS && open == SwitchUtils.isAlarmSMSSwitch()) {
            return;
        } else if (pushType == PushType.PUSH_FAMILY && open == SwitchUtils.isFamilySwitch()) {
            return;
        } else if (pushType == PushType.PUSH_NOTIFY && open == SwitchUtils.isNotifySwitch()) {
            return;
        } else if (pushType == PushType.PUSH_MARKETING && open == PreferencesUtil.getBoolean("nodisturb_switch_other", true)) {
            return;
        }

        // The local flag changes only after the server accepts the change, so a failed call leaves
        // the stored switch and the menu rows as they were.
        ThingHomeSdk.getPushInstance().setPushStatusByType(pushType, open, new IThingDataCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                setChecked(pushType, open);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-100, errorCode, errorMessage);
            }
        });
    }

    /**
     * Maps a push type to its stored flag; types outside these six, such as PUSH_MARKETING, are
     * not stored here.
     */
    private void setChecked(PushType pushType, boolean open) {
        if (pushType == PushType.PUSH_ALARM) {
            SwitchUtils.setAlarmSwitch(open);
        } else if (pushType == PushType.PUSH_ALARM_SYSTEM) {
            SwitchUtils.setAlarmSystemSwitch(open);
        } else if (pushType == PushType.PUSH_ALARM_PHONE) {
            SwitchUtils.setAlarmPhoneSwitch(open);
        } else if (pushType == PushType.PUSH_ALARM_SMS) {
            SwitchUtils.setAlarmSMSSwitch(open);
        } else if (pushType == PushType.PUSH_FAMILY) {
            SwitchUtils.setFamilySwitch(open);
        } else if (pushType == PushType.PUSH_NOTIFY) {
            SwitchUtils.setNotifySwitch(open);
        }
    }

    @Override
    public List<MenuBean> getAlarmSwitchList() {
        List<List<IMenuBean>> iMenuBeans = new ArrayList<>();
        // Read once so that the switch row and the schedule row agree within one build.
        boolean isAlarmSelected = SwitchUtils.isAlarmSwitch();
        List<IMenuBean> iMenuBeanList1 = new ArrayList<>();
        IMenuBean iMenuBean1 = new IMenuBean();
        iMenuBean1.setTag("TAG_ALARM");
        iMenuBean1.setTitle(MicroContext.getApplication().getString(R.string.thing_system_warin));
        // Switch mode 1 marks on and 2 marks off; getNotifySwitchList uses the same pair.
        if (isAlarmSelected) {
            iMenuBean1.setSwitchMode(1);
        } else {
            iMenuBean1.setSwitchMode(2);
        }
        iMenuBean1.setTarget("");
        iMenuBeanList1.add(iMenuBean1);

        // The schedule row exists only while alarm push is on; its subtitle is whatever the last
        // refresh stored.
        if (isAlarmSelected) {
            IMenuBean iMenuBean2 = new IMenuBean();
            iMenuBean2.setTag("TAG_ALARM_DND");
            iMenuBean2.setTitle(MicroContext.getApplication().getString(R.string.message_dnd_schedule));
            iMenuBean2.setClick("1");
            iMenuBean2.setSubTitle(deviceAlarmNotDisturbVOListStr);
            iMenuBean2.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_message_no_disturbing));
            iMenuBean2.setTarget("");
            iMenuBeanList1.add(iMenuBean2);
        }
        iMenuBeans.add(iMenuBeanList1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);

    }

    @Override
    public List<MenuBean> getSystemSwitchList() {
        List<List<IMenuBean>> iMenuBeans = new ArrayList<>();
        List<IMenuBean> iMenuBeanList2 = new ArrayList<>();
        boolean isAlarmSelected = SwitchUtils.isAlarmSwitch();
        // With alarm push off this returns one empty group rather than no group.
        if (isAlarmSelected) {
            IMenuBean iMenuBean3 = new IMenuBean();
            iMenuBean3.setTag("TAG_ALARM_SYSTEM");
            iMenuBean3.setTitle(MicroContext.getApplication().getString(R.string.thing_system_notice));
            // These rows show on or off as a clickable subtitle rather than carrying a switch
            // mode.
            if (SwitchUtils.isAlarmSystemSwitch()) {
                iMenuBean3.setSubTitle(mContext.getString(R.string.thing_message_alarm_dnd_schedule_on));
            } else {
                iMenuBean3.setSubTitle(mContext.getString(R.string.thing_message_alarm_dnd_schedule_off));
            }
            iMenuBean3.setTitleDesc(MicroContext.getApplication().getString(R.string.thing_mobile_push));
            iMenuBean3.setTarget("");
            iMenuBean3.setClick("1");
            iMenuBeanList2.add(iMenuBean3);

            // Reads the enable flag written by updateThirdIntegrationEnable; the SMS row below
            // follows the same rule with its own flag.
            if (SwitchUtils.isAlarmPhoneEnable()) {
                IMenuBean iMenuBean4 = new IMenuBean();
                iMenuBean4.setTag("TAG_ALARM_PHONE");
                iMenuBean4.setTitle(MicroContext.getApplication().getString(R.string.thing_phone_notice));
                if (SwitchUtils.isAlarmPhoneSwitch()) {
                    iMenuBean4.setSubTitle(mContext.getString(R.string.thing_message_alarm_dnd_schedule_on));
                } else {
                    iMenuBean4.setSubTitle(mContext.getString(R.string.thing_message_alarm_dnd_schedule_off));
                }
                iMenuBean4.setTarget("");
                iMenuBean4.setClick("1");
                iMenuBeanList2.add(iMenuBean4);
            }

            if (SwitchUtils.isAlarmSMSEnable()) {
                IMenuBean iMenuBean5 = new IMenuBean();
                iMenuBean5.setTag("TAG_ALARM_MESSAGE");
                iMenuBean5.setTitle(MicroContext.getApplication().getString(R.string.thing_short_note_notice));
                if (SwitchUtils.isAlarmSMSSwitch()) {
                    iMenuBean5.setSubTitle(mContext.getString(R.string.thing_message_alarm_dnd_schedule_on));
                } else {
                    iMenuBean5.setSubTitle(mContext.getString(R.string.thing_message_alarm_dnd_schedule_off));
                }
                iMenuBean5.setTarget("");
                iMenuBean5.setClick("1");
                iMenuBeanList2.add(iMenuBean5);
            }
        }
        iMenuBeans.add(iMenuBeanList2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }

    @Override
    public List<MenuBean> getNotifySwitchList() {
        List<List<IMenuBean>> iMenuBeans = new ArrayList<>();
        boolean isFamilySelected = SwitchUtils.isFamilySwitch();
        boolean isNotifySelected = SwitchUtils.isNotifySwitch();
        List<IMenuBean> iMenuBeanList3 = new ArrayList<>();
        IMenuBean iMenuBean6 = new IMenuBean();
        iMenuBean6.setTag("TAG_FAMILY");
        // Only the title changes with home-management support; the tag stays TAG_FAMILY either
        // way.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            iMenuBean6.setTitle(MicroContext.getApplication().getString(R.string.thing_message_family_enable));
        } else {
            iMenuBean6.setTitle(MicroContext.getApplication().getString(R.string.thing_message_device_enable));
        }
        if (isFamilySelected) {
            iMenuBean6.setSwitchMode(1);
        } else {
            iMenuBean6.setSwitchMode(2);
        }
        iMenuBean6.setTitleDesc(MicroContext.getApplication().getString(R.string.thing_only_system_notice));
        iMenuBean6.setTarget("");
        iMenuBeanList3.add(iMenuBean6);

        // Unlike the other two lists, this one always returns both rows, whatever the alarm switch
        // says.
        IMenuBean iMenuBean7 = new IMenuBean();
        iMenuBean7.setTag("TAG_NOTIFY");
        iMenuBean7.setTitle(MicroContext.getApplication().getString(R.string.thing_message_notice_enable));
        if (isNotifySelected) {
            iMenuBean7.setSwitchMode(1);
        } else {
            iMenuBean7.setSwitchMode(2);
        }
        iMenuBean7.setTitleDesc(MicroContext.getApplication().getString(R.string.thing_only_system_notice));
        iMenuBean7.setTarget("");
        iMenuBeanList3.add(iMenuBean7);
        iMenuBeans.add(iMenuBeanList3);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeans);
    }
}

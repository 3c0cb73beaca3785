/*
 * Contract and presenter for the notification and do-not-disturb settings screen. The presenter
 * creates a NodisturbSwitchModel bound to its handler, lets init start the model, and on refresh
 * reads three menu lists (alarm, system, notify) from the model and pushes them to the view
 * together. Row clicks are routed by the row's tag to one of the view's navigation methods, while
 * switch toggles map tags to push types and go to the model. Handler messages from the model
 * trigger a refresh, with an error tip shown first on failure, and onDestroy must be forwarded so
 * the model is released too.
 */
package com.calverex.smart.message.base.controller;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.mvp.view.IView;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.model.nodisturb.INodisturbSwitchModel;
import com.calverex.smart.message.base.model.nodisturb.NodisturbSwitchModel;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.stencil.bean.MenuBean;

import java.util.List;

public interface NodisturbSwitchController {
    interface NodisturbSwitchView extends IView {

        void updateList(List<MenuBean> alarmlist, List<MenuBean> systemlist, List<MenuBean> notifylist);

        void jumpNoDisturbListActivity();

        void jumpNoDisturbSettingActivity();

        void jumpLineNotifyActivity();

        void jumpPhoneOrMessageRemindActivity(String tag);

        void jumpSystemAlarmActivity();

        void jumpNoDisturbMoreSettingActivity();
    }

    class NodisturbSwitchPresenter extends BasePresenter {

        private INodisturbSwitchModel mModel;
        private NodisturbSwitchView mView;
        private Context mContext;

        public NodisturbSwitchPresenter(Context context, NodisturbSwitchView view) {
            super(context);
            mView = view;
            mContext = context;
            // The model is given the inherited mHandler, so the messages it posts arrive in
            // handleMessage below.
            mModel = new NodisturbSwitchModel(context, mHandler);
        }

        /**
         * All three lists are read and handed over in one call, so every refresh redraws every
         * section at once.
         */
        public void refresh(){
            List<MenuBean> alarmlist = mModel.getAlarmSwitchList();
            List<MenuBean> systemlist = mModel.getSystemSwitchList();
            List<MenuBean> notifylist = mModel.getNotifySwitchList();
            mView.updateList(alarmlist, systemlist, notifylist);
        }

        public void init(){
            mModel.init();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mModel.onDestroy();
        }

        public void onItemClick(Context context, MenuBean menuBean) {
            // Tags not matched here, including the switch tags, fall to default and do nothing.
            switch (menuBean.getTag()) {
                case "TAG_ALARM_DND":
                    // A DND row whose subtitle equals the localized no-schedule text opens the
                    // list screen; any other subtitle opens the setting screen.
                    if (context.getString(R.string.thing_message_alarm_dnd_schedule_none).contentEquals(menuBean.getSubTitle())) {
                        mView.jumpNoDisturbListActivity();
                    } else {
                        mView.jumpNoDisturbSettingActivity();
                    }
                    break;
                case "TAG_MORE":
                    mView.jumpNoDisturbMoreSettingActivity();
                    break;
                case "TAG_ALARM_PHONE":
                // Phone and message rows share one screen; the tag is passed on so that screen can
                // tell which row was tapped.
                case "TAG_ALARM_MESSAGE":
                    mView.jumpPhoneOrMessageRemindActivity(menuBean.getTag());
                    break;
                case "TAG_ALARM_SYSTEM":
                    mView.jumpSystemAlarmActivity();
                    break;
                default:
                    break;
            }
        }

        public void onSwitchChecked(MenuBean menuBean, boolean enable){
            // Only these three tags change push status; the new checked state goes straight to the
            // model, and other tags are ignored.
            switch (menuBean.getTag()) {
                case "TAG_ALARM":
                    mModel.switchPushStatusByType(PushType.PUSH_ALARM, enable);
                    break;
                case "TAG_FAMILY":
                    mModel.switchPushStatusByType(PushType.PUSH_FAMILY, enable);
                    break;
                case "TAG_NOTIFY":
                    mModel.switchPushStatusByType(PushType.PUSH_NOTIFY, enable);
                    break;
                default:
                    break;
            }
        }

        public void onClickLineItem() {
            mView.jumpLineNotifyActivity();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Codes 100, 101 and 909 only refresh. -100 carries a Result whose error code and text
            // are shown before refreshing, so the switches are redrawn from the model after a
            // failed change.
            switch (msg.what) {
                case 100:
                case 101:
                case 909:
                    refresh();
                    break;

                case -100:
                    Result result = (Result) msg.obj;
                    NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                    refresh();
                    break;
                default:
                    break;
            }
            // Every message is still passed to the base class, and its return value is what this
            // method returns.
            return super.handleMessage(msg);
        }
    }
}

/*
 * ViewModel behind the message home page. initData loads the entry list from the repository into
 * initBeans and then decides whether to show the alarm-reminder tip. onTabClick lets the
 * repository fill beans with new messages, and onCleared cancels the repository's pending work
 * when the ViewModel ends.
 */
package com.calverex.smart.message.base.lifecycle.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calverex.smart.message.base.bean.MessageContainerBean;
import com.calverex.smart.message.base.lifecycle.repository.MessageContainerRepository;
import com.calverex.smart.message.base.lifecycle.repository.MessageContainerRepositoryImpl;
import com.calverex.smart.message.base.utils.AlarmRemindTipUtils;
import com.calverex.smart.message.utils.NotificationSettingUtil;

import java.util.List;

/**
 * home page data
 */
public class MessageContainerModel extends ViewModel {

    public MutableLiveData<List<MessageContainerBean>> initBeans = new MutableLiveData<>();
    public MutableLiveData<List<MessageContainerBean>> beans = new MutableLiveData<>();
    private final MutableLiveData<Boolean> _showAlarmRemindTip = new MutableLiveData<>();
    /**
     * The mutable tip value stays private; observers get only this read-only view.
     */
    public LiveData<Boolean> showAlarmRemindTip = _showAlarmRemindTip;
    public MessageContainerRepository mRepository = new MessageContainerRepositoryImpl();

    public void initData(Context context) {
        List<MessageContainerBean> mList = mRepository.getMessageList(context);
        // postValue is used, so these updates can come from any thread and reach observers later
        // on the main thread.
        initBeans.postValue(mList);
        getNotificationListenerEnabled(context);
    }


    public void onTabClick(Context context) {
        mRepository.requestMessageNew(context, beans);
    }

    public void getNotificationListenerEnabled(Context context) {
        // The tip shows only while it has not been closed and system notifications are off; once
        // closed it is always false.
        if (!AlarmRemindTipUtils.isClosed()) {
            _showAlarmRemindTip.postValue(!NotificationSettingUtil.isNotificationEnabled(context));
        } else {
            _showAlarmRemindTip.postValue(false);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mRepository.cancelAll();
    }
}

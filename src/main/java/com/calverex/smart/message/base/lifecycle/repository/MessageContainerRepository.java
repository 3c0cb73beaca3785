package com.calverex.smart.message.base.lifecycle.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.message.base.bean.MessageContainerBean;

import java.util.List;

/** The tabs of the message centre and their new-message flags. */
public interface MessageContainerRepository {

    void requestMessageNew(Context context, MutableLiveData<List<MessageContainerBean>> beans);

    List<MessageContainerBean> getMessageList(Context context);

    void cancelAll();
}

/*
 * The data access contract for the message centre. The list, delete and read calls take a Result
 * whose value and network state are to be filled in, and the home lookups for a scene or device
 * answer through a Business.ResultListener. onDestroy ends the repository's work.
 */
package com.calverex.smart.message.base.lifecycle.repository;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.bean.result.Result;
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean;

import java.util.List;

/** The messages of the message centre: lists, delete, read marks, and the home of a device or scene. */
public interface MessageRepository {

    /**
     * offset and limit pick which page of rows is requested.
     */
    void requestMessageListByType(int msgType, int offset, int limit, Result<List<MessageStatusBean>> mBeanResult);

    void requestMessageBySrcId(int msgType, String msgSrcId, int offset, int limit, Result<List<MessageStatusBean>> mBeanResult);

    void deleteMessageByIds(int msgType, String ids, String msgSrcId, Result<Boolean> mDeleteBeanLiveData);

    void getFamilyByScene(String sceneId, Business.ResultListener<FamilyGroupBean> beanResultListener);

    void getFamilyByDevice(String devId, Business.ResultListener<FamilyGroupBean> beanResultListener);

    void readMessageByIds(int msgType, String msgSrcId, Result<Boolean> result);

    void readAllMessages(int msgType, Result<Boolean> result);

    void onDestroy();
}

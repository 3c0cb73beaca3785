/*
 * Builds the fixed three-entry list of message-center tabs (alarm, then family or device, then
 * notification) and publishes it to a LiveData. requestMessageNew finds the red-dot service and
 * asks it to refresh. In that service's callback it rebuilds the list through getMessageList and
 * posts it. The hasNewList argument is not read, so each entry's "has new" flag comes only from
 * the secure preference keys read in getMessageList. When the service lookup returns null, nothing
 * is posted.
 */
package com.calverex.smart.message.base.lifecycle.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.MessageContainerBean;
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService;

import java.util.ArrayList;
import java.util.List;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {

    @Override
    public void requestMessageNew(Context context, MutableLiveData<List<MessageContainerBean>> beans) {
        // The lookup can return null when no implementation is registered, so the refresh below is
        // skipped entirely in that case.
        IPersonalRedDotService iPersonalRedDotService = MicroContext.findServiceByInterface(IPersonalRedDotService.class.getName());

        if (null != iPersonalRedDotService) {
            iPersonalRedDotService.requestMessageNew(hasNewList -> {
                List<MessageContainerBean> mList = getMessageList(context);

                // postValue is used because the service callback is not guaranteed to run on the
                // main thread.
                beans.postValue(mList);
                return null;
            });
        }
    }

    @Override
    public List<MessageContainerBean> getMessageList(Context context) {
        List<MessageContainerBean> mList = new ArrayList<>();
        // Entries are added in a fixed order with ids 1, 2 and 3, matching the tab order shown to
        // the user.
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_alarm), 1, ThingSecurityPreferenceGlobalUtil.getBoolean("message_alarm_has_new"),
                context.getString(R.string.auto_test_message_tag_alarm), "4lPNGV7FJd0TytMWAIlYq", R.drawable.personal_message_icon_tab_alarm));
        // Both branches use the same id 2, preference key and test tag; only the label and icon
        // switch between the family and device variants.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            mList.add(new MessageContainerBean(context.getString(R.string.message_center_family), 2, ThingSecurityPreferenceGlobalUtil.getBoolean("message_family_has_new"),
                    context.getString(R.string.auto_test_message_tag_family), "44NhlNmZYtiAkePW4MFus", R.drawable.personal_message_icon_tab_family));
        } else {
            mList.add(new MessageContainerBean(context.getString(R.string.thing_message_center_device), 2, ThingSecurityPreferenceGlobalUtil.getBoolean("message_family_has_new"),
                    context.getString(R.string.auto_test_message_tag_family), "44NhlNmZYtiAkePW4MFus", R.drawable.personal_message_icon_tab_device));
        }
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_notify), 3, ThingSecurityPreferenceGlobalUtil.getBoolean("message_notification_has_new"),
                context.getString(R.string.auto_test_message_tag_notify), "4iaqCi29r7orQ4GCrnENN", R.drawable.personal_message_icon_tab_notification));

        return mList;
    }

    @Override
    public void cancelAll() {

    }
}

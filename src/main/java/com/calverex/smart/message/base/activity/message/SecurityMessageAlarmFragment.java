/*
 * A fragment lists security alarm messages under a filter bar, where a head layout shows the
 * chosen filters and a content layout offers the filter choices. createModel gets a
 * SecurityMessageModel, starts it with empty filter parameters and sends each filterData list to
 * the content layout. initView turns each selection in the content layout into model filter
 * parameters (a date range in seconds, message codes or source ids) and then calls refresh. The
 * filterData observer uses mSecurityMessageFilterContentLayout, so that field must be set by
 * initView before any filter data arrives.
 */
package com.calverex.smart.message.base.activity.message;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.SecurityMessageListAdapter;
import com.calverex.smart.message.base.adapter.message.MessageListAdapter;
import com.calverex.smart.message.base.bean.SecurityFilterItemBean;
import com.calverex.smart.message.base.lifecycle.model.MessageModel;
import com.calverex.smart.message.base.model.SecurityMessageModel;
import com.calverex.smart.message.base.widget.SecurityMessageFilterContentLayout;
import com.calverex.smart.message.base.widget.SecurityMessageFilterHeadLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecurityMessageAlarmFragment extends MessageFragment {

    private SecurityMessageFilterContentLayout mSecurityMessageFilterContentLayout;
    private SecurityMessageFilterHeadLayout mSecurityMessageFilterHeadLayout;
    private SecurityMessageModel mSecurityMessageModel;

    @Override
    protected int contentLayoutResId() {
        return R.layout.security_message_alarm_frame;
    }

    @Override
    protected MessageListAdapter createAdapter(Handler mHandler) {
        return new SecurityMessageListAdapter(mHandler);
    }

    @Override
    protected MessageModel createModel() {
        mSecurityMessageModel = ViewModelProviders.of(this).get(SecurityMessageModel.class);
        // Starts with no filter values; the 0L,0L pair is the same value onDaysSelected sends when
        // the date range is cleared.
        mSecurityMessageModel.setFilterParams(null,0L,0L, null);
        // The observer is bound to the view's lifecycle, so createModel must run while the
        // fragment's view exists, and updates stop once that view is destroyed.
        mSecurityMessageModel.filterData.observe(getViewLifecycleOwner(), new Observer<List<SecurityFilterItemBean>>() {
            @Override
            public void onChanged(List<SecurityFilterItemBean> securityFilterItemBeans) {
                // type 2: device filter items
                if (securityFilterItemBeans!=null&&securityFilterItemBeans.size()>0&&securityFilterItemBeans.get(0).getType()== 2){
                    // A list whose first item has type 2 holds devices and is appended. Any other
                    // list, including null or empty, replaces the shown items.
                    mSecurityMessageFilterContentLayout.addFilterDeviceItemData(securityFilterItemBeans);
                }else {
                    mSecurityMessageFilterContentLayout.setFilterItemData(securityFilterItemBeans);
                }
            }
        });
        return mSecurityMessageModel;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSecurityMessageFilterHeadLayout = rootView.findViewById(R.id.fl_filter_head);
        mSecurityMessageFilterContentLayout = rootView.findViewById(R.id.fl_filter_content);
        mSecurityMessageFilterContentLayout.setFilterContentCallback(new SecurityMessageFilterContentLayout.FilterContentCallback() {
            @Override
            public void onDaysSelected(Date startDate, Date endDate) {
                // The head layout gets the same Date objects that the lines below change in place.
                mSecurityMessageFilterHeadLayout.setDateFilter(startDate,endDate);
                if (startDate!=null&&endDate!=null){
                    // This widens the range to whole local days: the start moves to 00:00:00 and
                    // the end to 23:59:59, with milliseconds unchanged. getTime()/1000 then gives
                    // Unix seconds, so 1700000000999 ms becomes 1700000000.
                    startDate.setHours(0);
                    startDate.setMinutes(0);
                    startDate.setSeconds(0);
                    endDate.setHours(23);
                    endDate.setMinutes(59);
                    endDate.setSeconds(59);
                    mSecurityMessageModel.setFilterDate(startDate.getTime()/1000,endDate.getTime()/1000);
                }else{
                    // If either date is missing, both bounds go back to 0 and the date filter is
                    // cleared.
                    mSecurityMessageModel.setFilterDate(0L,0L);
                }
                mSecurityMessageModel.refresh();
            }

            @Override
            public void onEventSelected(List<SecurityFilterItemBean> list) {
                String eventStrs = mSecurityMessageFilterContentLayout.getSelectedEventsOrDeviceStrs(list);
                mSecurityMessageFilterHeadLayout.setEventFilter(eventStrs);

                // The selected events' message codes replace the earlier event filter before the
                // list is reloaded.
                mSecurityMessageModel.setMsgCodes(mSecurityMessageFilterContentLayout.getSelectedEventsMsgCodes(list));
                mSecurityMessageModel.refresh();
            }

            @Override
            public void onDeviceSelected(List<SecurityFilterItemBean> list) {
                String deviceStrs = mSecurityMessageFilterContentLayout.getSelectedEventsOrDeviceStrs(list);
                mSecurityMessageFilterHeadLayout.setDeviceFilter(deviceStrs);

                // Each selected item's id is used as a message source id, and the new list
                // replaces the earlier device filter.
                List<String> devIds = new ArrayList<>();
                for (SecurityFilterItemBean itemBean : list) {
                    devIds.add(itemBean.getId());
                }
                mSecurityMessageModel.setMsgSrcIds(devIds);
                mSecurityMessageModel.refresh();
            }

            @Override
            public void onFamilyClicked() {
            }
        });

        // Clicking an item in the content layout asks the model for the device list of the home
        // whose id the item holds.
        mSecurityMessageFilterContentLayout.setOnItemClickListener((itemType, index, itemBean) -> mSecurityMessageModel.getDeviceListByHomeId(itemBean.getId()));
        mSecurityMessageFilterHeadLayout.setFilterTypeClickListener(type -> {
            // selectFilterType reports whether the filter panel is now open. Pull-to-refresh stays
            // off while the panel is open.
            boolean isShowFilterContent = mSecurityMessageFilterContentLayout.selectFilterType(type);
            //种类选中后，禁止下拉刷新
            mSwipeRefreshLayout.setRefreshEnabled(!isShowFilterContent);
            if (isShowFilterContent){
                // type 2: device filter, type 1: event filter
                if (type==2){
                    // Lists load lazily: the model is asked only while the cached list is empty,
                    // and otherwise the cached items are shown again.
                    if (mSecurityMessageFilterContentLayout.mDeviceBeanList.size()==0){
                        mSecurityMessageModel.getFamilyList();
                    }else{
                        mSecurityMessageFilterContentLayout.notifyFilterItemData(mSecurityMessageFilterContentLayout.mDeviceBeanList);
                    }
                }else if (type==1){
                    if (mSecurityMessageFilterContentLayout.mEventBeanList.size()==0){
                        mSecurityMessageModel.getMessageTypeList();
                    }else{
                        mSecurityMessageFilterContentLayout.notifyFilterItemData(mSecurityMessageFilterContentLayout.mEventBeanList);
                    }
                }
            }
        });
    }
}

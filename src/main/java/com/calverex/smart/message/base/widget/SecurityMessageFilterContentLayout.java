/*
 * A drop-down filter panel that shows either a calendar for picking a date range or a list of
 * checkable rows, chosen by the header's FILTER_TYPE constants passed to selectFilterType. Rows
 * are typed by getType: 0 is an event, 1 is a family group, 2 is a device inserted directly under
 * the expanded group. mEventBeanList and mDeviceBeanList hold the beans; the adapter copies
 * whichever list it is given, but the bean objects are shared, so checkbox changes are written
 * back into these lists. Pressing confirm reads the current type and reports dates, checked events
 * or checked devices through FilterContentCallback, then hides the panel. A group click records
 * mFamilyClickItemBean and forwards to OnItemClickListener; the caller then passes that group's
 * devices to addFilterDeviceItemData.
 */
package com.calverex.smart.message.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.bean.SecurityFilterItemBean;
import com.calverex.smart.message.base.widget.calendar.OnCalendarSelectedListener;
import com.calverex.smart.message.base.widget.calendar.ThingToolCalendarView;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for the dimmed background, the confirm button and the reset button in one
 * onClick.
 */
public class SecurityMessageFilterContentLayout extends FrameLayout implements View.OnClickListener{

    /**
     * One adapter serves both the event and the device list; setData swaps its content, and
     * openFilterLayout does not, so the rows shown are whatever list was last set.
     */
    private FilterContentAdapter mFilterContentAdapter;
    private RecyclerView mRecyclerView;
    private ThingToolCalendarView mThingToolCalendarView;
    private TextView mTVSelectConfirm;
    private TextView mTVSelectReset;

    private FilterContentCallback mFilterContentCallback;

    //当前选择状态
    private int mCurrentFilterType = SecurityMessageFilterHeadLayout.FILTER_TYPE_NONE;

    // 当前选择的日期段
    private Date mSelectedStartDate = null;
    /**
     * Both dates stay null until the calendar reports a selection, so confirming before that
     * passes nulls to onDaysSelected.
     */
    private Date mSelectedEndDate = null;

    /**
     * Family groups from setFilterItemData, plus at most one group's devices, because
     * addFilterDeviceItemData strips every type 2 row before inserting new ones.
     */
    public List<SecurityFilterItemBean> mDeviceBeanList = new ArrayList<>();
    public List<SecurityFilterItemBean> mEventBeanList = new ArrayList<>();

    /**
     * The expanded group, or null when none is expanded; addFilterDeviceItemData does nothing
     * while this is null.
     */
    private SecurityFilterItemBean mFamilyClickItemBean = null;

    public SecurityMessageFilterContentLayout(Context context) {
        super(context);
        initView();
    }

    public SecurityMessageFilterContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SecurityMessageFilterContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SecurityMessageFilterContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.security_message_alarm_content, this);

        mThingToolCalendarView = view.findViewById(R.id.day_picker_view);
        mThingToolCalendarView.setOnDaySelectedListener(new OnCalendarSelectedListener() {
            @Override
            public void onDaySelected(Date date) {
                mSelectedStartDate = date;
                // A single day is stored as a range whose end is a separate Date with the same
                // time, so both bounds format to the same day.
                mSelectedEndDate = new Date(date.getTime());
            }

            @Override
            public void onDaysSelected(Date startDate, Date endDate) {
                mSelectedStartDate = startDate;
                mSelectedEndDate = endDate;
            }

            @Override
            public void onCancel() {
            }
        });

        mRecyclerView = view.findViewById(R.id.rv_filter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFilterContentAdapter = new FilterContentAdapter();
        mRecyclerView.setAdapter(mFilterContentAdapter);

        mTVSelectConfirm = view.findViewById(R.id.tv_select_confirm);
        mTVSelectConfirm.setOnClickListener(this);
        mTVSelectReset = view.findViewById(R.id.tv_select_reset);
        mTVSelectReset.setOnClickListener(this);

        // Tapping the area outside the panel closes it without reporting anything.
        View vBackgroud = view.findViewById(R.id.v_backgroud);
        vBackgroud.setOnClickListener(this);
    }


    /**
     * 追加设备列表数据
     */
    public void addFilterDeviceItemData(List<SecurityFilterItemBean> beanList) {
        // Devices arriving after the group was collapsed are dropped.
        if(mFamilyClickItemBean == null){
            return;
        }

        // Removes the devices of any previously expanded group so only one group is open at a
        // time.
        removeFilterDeviceItemData();

        // Example: groups [A, B, C] with B clicked gives clickPosition 1, and two devices are
        // inserted at index 2, giving [A, B, d1, d2, C]; only B is checked, which turns its arrow.
        int clickPosition = -1;
        //获取当前选中的项位置
        for (int i = 0; i < mDeviceBeanList.size(); i++) {
            if(TextUtils.equals(mFamilyClickItemBean.getId(), mDeviceBeanList.get(i).getId())){
                clickPosition = i;
                mDeviceBeanList.get(i).setChecked(true);
            }else{
                mDeviceBeanList.get(i).setChecked(false);
            }
        }

        // If the recorded group is no longer in the list, no devices are inserted, but the checked
        // flags are still reset.
        if(clickPosition >= 0){
            mDeviceBeanList.addAll((clickPosition + 1), beanList);
        }

        // setData copies into the adapter's own list, so the notify call is needed for the
        // RecyclerView to redraw.
        mFilterContentAdapter.setData(mDeviceBeanList);
        mFilterContentAdapter.notifyDataSetChanged();
    }

    /**
     * 删除设备列表被添加过的数据
     */
    public void removeFilterDeviceItemData() {
        // Matches are collected first and removed afterwards, because removing from
        // mDeviceBeanList while iterating it would throw ConcurrentModificationException.
        List<SecurityFilterItemBean> deviceBeanList = new ArrayList<>();

        //过滤出设备列表数据（类型2为设备项）
        for (SecurityFilterItemBean itemBean:mDeviceBeanList) {
            if(itemBean.getType() == 2){
                deviceBeanList.add(itemBean);
            }
        }

        //删除设备列表数据
        mDeviceBeanList.removeAll(deviceBeanList);
    }

    /**
     * The target list is chosen from the first element's type only, and the whole list is stored
     * there; a null or empty list, or one starting with a type 2 row, leaves both lists unchanged
     * and only redraws.
     */
    public void setFilterItemData(List<SecurityFilterItemBean> beanList) {
        if(beanList == null){
            beanList = new ArrayList<>();
        }

        //判断数据类型：1为家庭分组，0为事件项
        if(beanList.size() > 0){
            if(beanList.get(0).getType() == 1){
                // mFamilyClickItemBean is kept, so a later addFilterDeviceItemData matches it by
                // id against the new groups.
                mDeviceBeanList.clear();
                mDeviceBeanList.addAll(beanList);
                mFilterContentAdapter.setData(mDeviceBeanList);
            }else if(beanList.get(0).getType() == 0){
                mEventBeanList.clear();
                mEventBeanList.addAll(beanList);
                mFilterContentAdapter.setData(mEventBeanList);
            }
        }

        mFilterContentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a list without storing it in either field.
     */
    public void notifyFilterItemData(List<SecurityFilterItemBean> beanList) {
        mFilterContentAdapter.setData(beanList);
        mFilterContentAdapter.notifyDataSetChanged();
    }

    public void setFilterContentCallback(FilterContentCallback callback) {
        mFilterContentCallback = callback;
    }

    /**
     * Only group rows reach the wrapped listener, since the adapter attaches its click handler to
     * type 1 rows only and the switch handles only case 1.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if(mFilterContentAdapter == null){
            return;
        }
        mFilterContentAdapter.setOnItemClickListener((viewType, position, itemBean) -> {
            switch (viewType){
                case 1:
                    //点击同一个项执行收回功能
                    if(mFamilyClickItemBean != null && TextUtils.equals(mFamilyClickItemBean.getId(), itemBean.getId())){
                        if(TextUtils.equals(mFamilyClickItemBean.getId(), itemBean.getId())){
                            //设置收回效果
                            itemBean.setChecked(false);
                            //删除设备列表
                            removeFilterDeviceItemData();
                            //重置点击项
                            mFamilyClickItemBean = null;
                            mFilterContentAdapter.setData(mDeviceBeanList);
                            mFilterContentAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    //记录点击的家庭
                    mFamilyClickItemBean = itemBean;

                    onItemClickListener.onItemClick(viewType, position, itemBean);
                    break;
            }
        });
    }

    /**
     * 根据不同的类型展示不同的布局，并产生不同的效果
     */
    public boolean selectFilterType(int type) {
        if(mCurrentFilterType == type){
            //关闭布局
            closeFilterLayout();
            return false;
        }else{
            mCurrentFilterType = type;
            //展开布局
            openFilterLayout(type);

            return true;
        }
    }

    private void openFilterLayout(int type) {
        setVisibility(View.VISIBLE);
        // FILTER_TYPE_NONE or unknown types make the panel visible but leave the calendar and list
        // visibility as they were.
        switch (type){
            case SecurityMessageFilterHeadLayout.FILTER_TYPE_DATE:
                mThingToolCalendarView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

                break;
            case SecurityMessageFilterHeadLayout.FILTER_TYPE_EVENT:
            // Event and device filters share the list view; the data shown depends on what was
            // last set into the adapter.
            case SecurityMessageFilterHeadLayout.FILTER_TYPE_DEVICE:
                mThingToolCalendarView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void closeFilterLayout() {
        setVisibility(View.GONE);

        // Resetting to NONE makes the next selectFilterType call for any tab open the panel
        // instead of closing it.
        mCurrentFilterType = SecurityMessageFilterHeadLayout.FILTER_TYPE_NONE;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.v_backgroud){
            closeFilterLayout();
        }else if(v.getId() == R.id.tv_select_confirm) {
            // Without a callback, confirm does nothing and the panel stays open.
            if(mFilterContentCallback == null){
                return;
            }
            switch (mCurrentFilterType){
                case SecurityMessageFilterHeadLayout.FILTER_TYPE_DATE:
                    // The calendar is told first; the callback then reports the dates stored by
                    // the listener set in initView.
                    mThingToolCalendarView.onDaySelect();
                    //回调时间范围
                    mFilterContentCallback.onDaysSelected(mSelectedStartDate, mSelectedEndDate);
                    break;
                case SecurityMessageFilterHeadLayout.FILTER_TYPE_EVENT:
                    mFilterContentCallback.onEventSelected(getSelectedEvents(mEventBeanList));
                    break;
                case SecurityMessageFilterHeadLayout.FILTER_TYPE_DEVICE:
                    //设备过滤
                    List<SecurityFilterItemBean> deviceBeanList = new ArrayList<>();
                    for (SecurityFilterItemBean itemBean: mDeviceBeanList) {
                        if(itemBean.isChecked()
                                && itemBean.getType() == 2) {
                            deviceBeanList.add(itemBean);
                        }
                    }
                    mFilterContentCallback.onDeviceSelected(deviceBeanList);
                    break;
            }

            // With a callback set, the panel closes after any confirm, including when the type is
            // NONE.
            closeFilterLayout();
        } else if (v.getId() == R.id.tv_select_reset) {
            // Reset only clears the current selection; the panel stays open, no callback fires,
            // and the stored dates are left as they are.
            if(mCurrentFilterType == SecurityMessageFilterHeadLayout.FILTER_TYPE_DATE){
                //重置时间过滤
                mThingToolCalendarView.resetDate();
            }else if(mCurrentFilterType == SecurityMessageFilterHeadLayout.FILTER_TYPE_EVENT){
                //事件重置
                resetSelectedData();
            }else if(mCurrentFilterType == SecurityMessageFilterHeadLayout.FILTER_TYPE_DEVICE){
                //设备重置
                resetSelectedData();
            }
        }
    }

    /**
     * Returns the checked event rows in list order; group and device rows are ignored.
     */
    public List<SecurityFilterItemBean> getSelectedEvents(List<SecurityFilterItemBean> beanList) {
        List<SecurityFilterItemBean> targetBeanList = new ArrayList<>();

        //把勾选的项取出来
        for (SecurityFilterItemBean itemBean: beanList) {
            switch (itemBean.getType()){
                case 0:
                    if(itemBean.isChecked()){
                        targetBeanList.add(itemBean);
                    }
                    break;
            }
        }

        return targetBeanList;
    }

    /**
     * Collects message codes from every event row, checked or not, flattening each row's code list
     * into one list.
     */
    public List<String> getSelectedEventsMsgCodes(List<SecurityFilterItemBean> beanList) {
        List<String> msgList = new ArrayList<>();

        //取出所有事件项的消息码
        for (SecurityFilterItemBean itemBean: beanList) {
            switch (itemBean.getType()){
                case 0:
                    msgList.addAll(itemBean.getMsgCode());
                    break;
            }
        }

        return msgList;
    }

    /**
     * Joins the names of checked event and device rows with ", ", adding the separator only
     * between names; checked rows named "Door" and "Smoke" give "Door, Smoke", and none gives an
     * empty string, which the header shows as its default label.
     */
    public String getSelectedEventsOrDeviceStrs(List<SecurityFilterItemBean> beanList) {
        StringBuffer msgBuffer = new StringBuffer();

        //把勾选的项取出来
        for (SecurityFilterItemBean itemBean: beanList) {
            switch (itemBean.getType()){
                case 0:
                case 2:
                    if(itemBean.isChecked()){
                        if(msgBuffer.length() > 0){
                            msgBuffer.append(", ");
                        }
                        msgBuffer.append(itemBean.getName());
                    }
                    break;
            }
        }

        return msgBuffer.toString();
    }

    /**
     * Unchecks event and device rows in the list of the current type and shows that list again;
     * group rows keep their state, so an expanded group stays open. For the date type or NONE it
     * only redraws.
     */
    private void resetSelectedData() {
        //重置设备过滤
        if(mCurrentFilterType == SecurityMessageFilterHeadLayout.FILTER_TYPE_DEVICE){
            for (SecurityFilterItemBean itemBean:mDeviceBeanList){
                switch (itemBean.getType()){
                    case 0:
                    case 2:
                        itemBean.setChecked(false);
                        break;
                }
            }

            //设置数据
            mFilterContentAdapter.setData(mDeviceBeanList);
        }else if(mCurrentFilterType == SecurityMessageFilterHeadLayout.FILTER_TYPE_EVENT){
            for (SecurityFilterItemBean itemBean:mEventBeanList){
                switch (itemBean.getType()){
                    case 0:
                    case 2:
                        itemBean.setChecked(false);
                        break;
                }
            }

            //设置数据
            mFilterContentAdapter.setData(mEventBeanList);
        }

        mFilterContentAdapter.notifyDataSetChanged();
    }

    /**
     * 过滤布局回调
     */
    public interface FilterContentCallback{
        void onFamilyClicked();
        void onDeviceSelected(List<SecurityFilterItemBean> devices);
        void onEventSelected(List<SecurityFilterItemBean> events);
        /**
         * Either date may be null if nothing was picked; a single day arrives as two Dates with
         * the same time.
         */
        void onDaysSelected(Date startDate, Date endDate);
    }

    /**
     * Item view types equal the bean types: 0 and 2 use the checkbox layout, 1 the group layout
     * with an arrow.
     */
    public static class FilterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * The adapter's own list of bean references; replacing it never changes the outer lists,
         * but changing a bean does.
         */
        List<SecurityFilterItemBean> dataList = new ArrayList<>();

        OnItemClickListener mOnItemClickListener = null;

        public void setData(List<SecurityFilterItemBean> data) {
            dataList.clear();
            dataList.addAll(data);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;
            // Any other type gets an item holder on the group layout and is left unbound by
            // onBindViewHolder.
            switch (viewType){
                case 0:
                case 2:
                    viewHolder = new FilterContentItemViewHolder(
                            inflater.inflate(R.layout.security_message_filter_item, parent, false));
                    break;
                case 1:
                    viewHolder = new FilterContentGroupViewHolder(
                            inflater.inflate(R.layout.security_message_filter_item_group, parent, false));
                    break;
                default:
                    viewHolder = new FilterContentItemViewHolder(
                            inflater.inflate(R.layout.security_message_filter_item_group, parent, false));
                    break;

            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            SecurityFilterItemBean itemBean = dataList.get(pos);
            int finalPos = pos;
            int viewType = getItemViewType(pos);
            switch (viewType){
                // No break: a device row is indented and then bound like an event row. Because
                // holders are pooled per view type, indented holders are only reused for devices.
                case 2:
                    //设备项缩进展示
                    ((FilterContentItemViewHolder)holder).retractItem();
                case 0:
                    ((FilterContentItemViewHolder)holder).update(itemBean);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((FilterContentItemViewHolder)holder).cbSelect.performClick();
                        }
                    });
                    break;
                case 1:
                    ((FilterContentGroupViewHolder)holder).update(itemBean);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is the one captured at bind time and is passed to the
                            // listener with the bean.
                            if(mOnItemClickListener != null){
                                mOnItemClickListener.onItemClick(
                                        getItemViewType(finalPos), finalPos, itemBean);
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The bean type decides the layout, so changing a bean's type needs a full redraw to
            // take effect.
            return dataList.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class FilterContentItemViewHolder extends RecyclerView.ViewHolder{

            TextView tvName;
            CheckBoxWithAnim cbSelect;
            View v_line;

            public FilterContentItemViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                cbSelect = itemView.findViewById(R.id.cb_select);
                v_line = itemView.findViewById(R.id.v_line);
            }

            public void retractItem(){
                //设置item的展示间距
                ConstraintLayout.LayoutParams nameLP = (ConstraintLayout.LayoutParams) tvName.getLayoutParams();
                // Indents both the name and the divider line by the same dimension resource.
                nameLP.leftMargin = itemView.getResources().getDimensionPixelSize(R.dimen.thing_dp_36);
                ConstraintLayout.LayoutParams lineLP = (ConstraintLayout.LayoutParams) v_line.getLayoutParams();
                lineLP.leftMargin = itemView.getResources().getDimensionPixelSize(R.dimen.thing_dp_36);
            }

            public void update(SecurityFilterItemBean itemBean){
                tvName.setText(itemBean.getName());

                // The old listener is removed first so that setting the checkbox for a recycled
                // holder does not write this state into the previously bound bean.
                cbSelect.setOnCheckedChangeListener(null);
                cbSelect.setChecked(itemBean.isChecked());
                cbSelect.setOnCheckedChangeListener(new CheckBoxWithAnim.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CheckBoxWithAnim b, boolean isChecked) {
                        itemBean.setChecked(isChecked);
                    }
                });
            }
        }

        class FilterContentGroupViewHolder extends RecyclerView.ViewHolder{

            TextView tvName;
            ImageView ivArrow;

            public FilterContentGroupViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                ivArrow = itemView.findViewById(R.id.iv_arrow);
            }

            public void update(SecurityFilterItemBean itemBean){
                tvName.setText(itemBean.getName());
                // A checked group is the expanded one, shown with its arrow turned 180 degrees.
                ivArrow.setRotation(itemBean.isChecked() ? 180 : 0);
            }
        }
    }


    public interface OnItemClickListener {
        /**
         * Receives the view type, the adapter position at bind time and the clicked bean.
         */
        void onItemClick(int viewType, int position, SecurityFilterItemBean itemBean);
    }
}

/*
 * Shows the message push settings screen with three switch lists (alarm, system and notify), an
 * optional line-notify row, and a tip that appears while app notifications are off. The presenter
 * is created first. Each item tap and switch toggle from the three adapters, and each tap on the
 * line row, is forwarded to it. updateList fills the three lists from the data passed in and hides
 * the system section when that data is empty. Each jump method opens one other screen. The
 * notification tip is rechecked on every resume, and the presenter is destroyed together with the
 * activity.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.activity.line.LineNotifyActivity;
import com.calverex.smart.message.base.activity.remind.AlarmPhoneSMSActivity;
import com.calverex.smart.message.base.activity.remind.AlarmSystemActivity;
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbMoreSwitch3Adapter;
import com.calverex.smart.message.base.adapter.nodisturb.NoDisturbMoreSwitchAdapter;
import com.calverex.smart.message.base.controller.NodisturbSwitchController;
import com.calverex.smart.message.utils.NotificationSettingUtil;
import com.calverex.smart.message.weiget.recycler.MenuItem3Decoration;
import com.calverex.smart.message.weiget.recycler.MenuItemDecoration;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.adapter.MenuList2Adapter;
import com.calverex.stencil.adapter.MenuList3Adapter;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.bean.MenuBean;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesUtil;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.List;

public class NodisturbSwitchActivity extends BaseActivity implements NodisturbSwitchController.NodisturbSwitchView{

    /**
     * The alarm list uses a MenuList2Adapter subtype, while the system and notify lists each hold
     * a separate instance of the same MenuList3Adapter subtype.
     */
    private MenuList2Adapter mAlarmAdapter;
    private MenuList3Adapter mNotifyAdapter;
    private MenuList3Adapter mSystemAdapter;
    private NodisturbSwitchController.NodisturbSwitchPresenter mPresenter;
    private TextView tvSystemAlarm;

    private static final String TAG="NodisturbSwitchActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_switch);
        // Built before the views, so the field is already set by the time any listener registered
        // in initView can fire.
        mPresenter = new NodisturbSwitchController.NodisturbSwitchPresenter(this,this);
        initToolbar();
        initView();
    }

    private void initView(){
        initAlarmList();
        initSystemList();
        initNotifyList();
        initLineView();
    }

    private void initNotificationTip() {
        View container = findViewById(R.id.notification_tip_view);
        boolean isNotificationEnabled = NotificationSettingUtil.isNotificationEnabled(this);
        if (isNotificationEnabled) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three list setups follow the same steps: layout manager, shared recycler setup, adapter,
     * a divider decoration built from that same adapter, then listeners that forward to the
     * presenter.
     */
    private void initAlarmList(){
        RecyclerView mRecyclerView = findViewById(R.id.rv_message_switch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mAlarmAdapter = new NoDisturbMoreSwitchAdapter(this);
        MenuItemDecoration menuItemDecoration = new MenuItemDecoration(mRecyclerView, linearLayoutManager, mAlarmAdapter);
        mRecyclerView.addItemDecoration(menuItemDecoration);
        mRecyclerView.setAdapter(mAlarmAdapter);
        mAlarmAdapter.setOnItem2ClickListener(new MenuList2Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean menuBean) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this,menuBean);
            }
        });

        mAlarmAdapter.setOnSwitchCheckedListener(new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean menuBean, boolean checked) {
                // The presenter receives the tapped item together with the switch's new state.
                mPresenter.onSwitchChecked(menuBean,checked);
            }
        });
    }

    private void initSystemList(){
        // Header label for the system list, kept as a field so updateList can hide it when there
        // are no system items.
        tvSystemAlarm = findViewById(R.id.tvSystemAlarm);
        RecyclerView mRecyclerView = findViewById(R.id.rv_system_switch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mSystemAdapter = new NoDisturbMoreSwitch3Adapter(this);
        MenuItem3Decoration menuItemDecoration = new MenuItem3Decoration(mRecyclerView, linearLayoutManager, mSystemAdapter);
        mRecyclerView.addItemDecoration(menuItemDecoration);
        mRecyclerView.setAdapter(mSystemAdapter);
        mSystemAdapter.setOnItem2ClickListener(new MenuList3Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean menuBean) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this,menuBean);
            }
        });

        mSystemAdapter.setOnSwitchCheckedListener(new MenuList3Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean menuBean, boolean checked) {
                mPresenter.onSwitchChecked(menuBean,checked);
            }
        });
    }

    private void initNotifyList(){
        RecyclerView mRecyclerView = findViewById(R.id.rv_notify_switch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        // Same adapter class as the system list, but a separate instance, so each list holds its
        // own data.
        mNotifyAdapter = new NoDisturbMoreSwitch3Adapter(this);
        MenuItem3Decoration menuItemDecoration = new MenuItem3Decoration(mRecyclerView, linearLayoutManager, mNotifyAdapter);
        mRecyclerView.addItemDecoration(menuItemDecoration);
        mRecyclerView.setAdapter(mNotifyAdapter);
        mNotifyAdapter.setOnItem2ClickListener(new MenuList3Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean menuBean) {
                mPresenter.onItemClick(NodisturbSwitchActivity.this,menuBean);
            }
        });

        mNotifyAdapter.setOnSwitchCheckedListener(new MenuList3Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean menuBean, boolean checked) {
                mPresenter.onSwitchChecked(menuBean,checked);
            }
        });
    }

    private void  initLineView(){
        RelativeLayout mLineSwitch = findViewById(R.id.rl_line_switch);
        // The line-notify row is shown and made clickable only when it is supported; otherwise it
        // is hidden and gets no listener.
        boolean isSupportLineNotify = PersonalCore.INSTANCE.isSupportLineNotify();
        if (isSupportLineNotify) {
            mLineSwitch.setVisibility(View.VISIBLE);
            mLineSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickLineItem();
                }
            });
        } else {
            mLineSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.thing_message_push_title));
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        // Colors the system bar with the toolbar background. The last argument is true when that
        // color is not dark.
        int color = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        boolean isDarkColor = ThingTheme.INSTANCE.isDarkColor(color);
        CommonUtil.initSystemBarColor(this, color, true, !isDarkColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the tip reflects the current notification
        // setting each time the screen returns to the foreground.
        initNotificationTip();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateList(List<MenuBean> alarmSwitchList, List<MenuBean> systemSwitchList, List<MenuBean> notifySwitchList) {
        // Each adapter gets its list as given, and only the system section depends on its data.
        // For example, an empty system list hides both tvSystemAlarm and the system RecyclerView
        // while the alarm and notify lists stay visible.
        mAlarmAdapter.setData(alarmSwitchList);
        mSystemAdapter.setData(systemSwitchList);
        mNotifyAdapter.setData(notifySwitchList);

       if (systemSwitchList!=null&&!systemSwitchList.isEmpty()){
            tvSystemAlarm.setVisibility(View.VISIBLE);
        }else {
            tvSystemAlarm.setVisibility(View.GONE);
        }
        // Looked up again here because initSystemList keeps the system RecyclerView only in a
        // local variable.
        RecyclerView rvSystemSwitch = findViewById(R.id.rv_system_switch);
        if (systemSwitchList!=null&&!systemSwitchList.isEmpty()){
            rvSystemSwitch.setVisibility(View.VISIBLE);
        }else {
            rvSystemSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void jumpNoDisturbSettingActivity() {
        // Opens NoDisturbListActivity.
        Intent intent = new Intent(NodisturbSwitchActivity.this, NoDisturbListActivity.class);
        startActivity(intent);
    }

    @Override
    public void jumpNoDisturbListActivity() {
        // Opens NoDisturbSettingActivity. First it resets the same "nodisturb_select_all"
        // preference that NodisturbDeviceActivity reads and writes, and it sets the
        // EXTRA_DEVICE_ALARM_NODISTURB_FIRST extra to true.
        Intent intent = new Intent(NodisturbSwitchActivity.this, NoDisturbSettingActivity.class);
        PreferencesUtil.set("nodisturb_select_all", true);
        intent.putExtra("EXTRA_DEVICE_ALARM_NODISTURB_FIRST",true);
        ActivityUtils.startActivity(NodisturbSwitchActivity.this, intent, 3, false);
    }

    @Override
    public void jumpNoDisturbMoreSettingActivity() {
        Intent intent = new Intent(NodisturbSwitchActivity.this, NoDisturbMoreSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void jumpLineNotifyActivity() {
        Intent lineIntent = new Intent(NodisturbSwitchActivity.this, LineNotifyActivity.class);
        ActivityUtils.startActivity(NodisturbSwitchActivity.this, lineIntent, 0, false);

    }

    @Override
    public void jumpPhoneOrMessageRemindActivity(String type) {
        // The type string is handed unchanged to AlarmPhoneSMSActivity.launch.
        AlarmPhoneSMSActivity.launch(NodisturbSwitchActivity.this, type);
    }

    @Override
    public void jumpSystemAlarmActivity() {
        AlarmSystemActivity.launch(this);
    }

    private void destroyPresenter(){
        mPresenter.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before super.onDestroy, in the same order as in
        // NodisturbDeviceActivity.
        destroyPresenter();
        super.onDestroy();
    }
}

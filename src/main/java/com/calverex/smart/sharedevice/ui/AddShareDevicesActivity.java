/*
 * Lets the user pick devices, grouped by room, in one of two modes chosen by the
 * INTENT_ACTION_TYPE extra: picking devices for a new recipient, or adding devices to an existing
 * member. DeviceToSharePresenter loads the data and pushes it in through updateData. updateData
 * keeps the room and device lists so that each toggle through updateDeviceShareStatus can update
 * the checked id list, the commit title counter and the adapter from the same lists. The commit
 * button passes the checked ids to the presenter only when at least one is checked. A page-close
 * event from the SDK event bus finishes the activity.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.ShareRoomAdapter;
import com.calverex.smart.sharedevice.bean.HomeWrapperBean;
import com.calverex.smart.sharedevice.bean.ShareDeviceUIBean;
import com.calverex.smart.sharedevice.presenter.DeviceToSharePresenter;
import com.calverex.smart.sharedevice.utils.ShareDevListManager;
import com.calverex.smart.sharedevice.view.ISelectDevsToShareView;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.bean.RoomUIBean;
import com.calverex.stencil.event.PageCloseEvent;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AddShareDevicesActivity extends BaseActivity implements ISelectDevsToShareView, PageCloseEvent {
    private static final String TAG = "AddShareDevicesActivity";

    private DeviceToSharePresenter mPresenter;
    private ShareRoomAdapter mShareRoomAdapter;
    private ShareDevListManager mFamilyDeviceListManager;
    private ArrayList<String> mCheckedDevsIdList;
    private ArrayList<String> mSharedDevsIdList;
    private MenuItem menuItem;
    /**
     * Base commit title captured once in initMenu; the count suffix is always appended to this
     * rather than to the current title, so suffixes never pile up.
     */
    private String textInfo;

    public static final String INTENT_ACTION_TYPE = "intent action type";
    public static final String INTENT_ACTION_USER_ID = "intent action userId";
    public static final String INTENT_ACTION_DEVICE_SHARED_LIST = "device shared list";
    private TextView notSupportShareContentView;
    private TextView notSupportShareCheckView;

    /**
     * Mode values for the INTENT_ACTION_TYPE extra; a missing extra defaults to the add-user mode.
     */
    public static final int INTENT_ACTION_TYPE_ADD_DEVICES = 0x1001;
    public static final int INTENT_ACTION_TYPE_ADD_USER = 0x1002;
    private List<RoomUIBean> roomUIBeanListBak;
    private List<ShareDeviceUIBean> shareDeviceUIBeanListBak;
    private View notSupportShareView;
    private int typeIndex=-1;
    private View deviceListView;
    private View defaultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_add_share_devices);
        // initMenu must come first because it creates mCheckedDevsIdList and the commit item that
        // selection updates touch. initView must precede initData because it builds the adapter
        // that the presenter load feeds. The event bus registration pairs with the unregister in
        // onDestroy.
        initToolbar();
        initMenu();
        initView();
        initPresenter();
        initData();
        ThingSdk.getEventBus().register(this);
    }

    private void initMenu() {
        Intent intent = getIntent();
        typeIndex = intent.getIntExtra(INTENT_ACTION_TYPE, INTENT_ACTION_TYPE_ADD_USER);

        mCheckedDevsIdList = new ArrayList<>();
        setTitle(getString(R.string.personal_add_share));
        setMenu(R.menu.sharedevice_toolbar_stencil_config, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With nothing checked, a tap is ignored in both modes.
                if (INTENT_ACTION_TYPE_ADD_USER == typeIndex) {
                    if (mCheckedDevsIdList.size() > 0) {
                        // In add-user mode the checked ids move on to the recipient screen through
                        // the presenter; in add-devices mode they are shared with the member
                        // directly.
                        mPresenter.gotoAddNewPersonShareActivity(mCheckedDevsIdList);
                    }
                } else if (INTENT_ACTION_TYPE_ADD_DEVICES == typeIndex) {
                    if (mCheckedDevsIdList.size() > 0) {
                        //添加设备分享
                        mPresenter.addDevicesToMember(mCheckedDevsIdList);
                    }
                }
                return false;
            }
        });
        setDisplayHomeAsUpEnabled();
        menuItem = mToolBar.getMenu().findItem(R.id.action_commit);
        // Title and button label depend on the mode, and only the add-devices mode reads the list
        // of already shared device ids.
        if (INTENT_ACTION_TYPE_ADD_DEVICES == typeIndex) {
            setTitle(getString(R.string.personal_add_share_devices));
            menuItem.setTitle(getString(R.string.personal_device_add));
            mSharedDevsIdList = intent.getStringArrayListExtra(INTENT_ACTION_DEVICE_SHARED_LIST);
        } else if (INTENT_ACTION_TYPE_ADD_USER == typeIndex) {
            setTitle(getString(R.string.personal_add_share));
            menuItem.setTitle(getString(R.string.personal_device_share));
        }
        // Captured after the mode label is set, so the counter suffix builds on the right word.
        textInfo = menuItem.getTitle().toString();
    }

    private void initData() {
        mPresenter.getData();
    }

    private void initPresenter() {
        mPresenter = new DeviceToSharePresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        deviceListView = findViewById(R.id.ll_content);
        defaultView = findViewById(R.id.no_device_to_share);

        mFamilyDeviceListManager = new ShareDevListManager(this);
        mShareRoomAdapter = new ShareRoomAdapter(this);
        // The list manager hosts the room pager driven by this adapter, and its content view is
        // inserted into the ll_content container.
        mFamilyDeviceListManager.setRoomViewPagerAdapter(mShareRoomAdapter);
        ((LinearLayout)findViewById(R.id.ll_content)).addView(mFamilyDeviceListManager.getContentView());

        notSupportShareView=findViewById(R.id.ll_not_share_content);
        notSupportShareContentView=findViewById(R.id.tv_not_content);
        this.notSupportShareCheckView=findViewById(R.id.tv_check_content);
        notSupportShareCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddShareDevicesActivity.this,NotSupportShareDeviceActivity.class);
                ActivityUtils.startActivity(AddShareDevicesActivity.this,intent, 3,false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register in onCreate; the presenter, list manager and adapter are then
        // released in turn.
        ThingSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        mFamilyDeviceListManager.onDestroy();
        mShareRoomAdapter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void updateDeviceShareList(HomeWrapperBean homeBean) {

    }

    public void updateDeviceShareStatus(ShareDeviceUIBean shareBean) {
        // Relies on updateData having stored the device list first; every bean whose id matches
        // the tapped one flips its checked flag.
        for (ShareDeviceUIBean deviceUIBean : shareDeviceUIBeanListBak) {
            if (TextUtils.equals(shareBean.getDevId(), deviceUIBean.getDevId())) {
                deviceUIBean.setHasChecked(!deviceUIBean.hasChecked());

                // Trace: tapping unchecked device "a" flips it to checked and, since "a" is
                // absent, adds it; tapping again flips it to unchecked and, since "a" is present,
                // removes it. An id that is already listed and stays checked is not added again.
                if (!mCheckedDevsIdList.contains(shareBean.getDevId())) {
                    mCheckedDevsIdList.add(shareBean.getDevId());
                } else {
                    if (!deviceUIBean.hasChecked()) {
                        mCheckedDevsIdList.remove(shareBean.getDevId());
                    }
                }
            }
        }
        updateAddViewText();
        // Re-feeds the stored lists so the adapter picks up the flipped flags.
        updateData(roomUIBeanListBak, shareDeviceUIBeanListBak);
    }

    private void updateAddViewText() {
        // Example: with base title "Share" and two ids checked the label reads "Share(2)"; at zero
        // it falls back to the plain base title.
        if (mCheckedDevsIdList.size() > 0)
            menuItem.setTitle(textInfo + "(" + mCheckedDevsIdList.size() + ")");
        else {
            menuItem.setTitle(textInfo);
        }
    }

    public void updateData(List<RoomUIBean> roomUIBeanList, List<ShareDeviceUIBean> shareDeviceUIBeanList) {
        // Kept so updateDeviceShareStatus can re-run this method after each toggle.
        roomUIBeanListBak = roomUIBeanList;
        shareDeviceUIBeanListBak = shareDeviceUIBeanList;
        boolean isNotify = false;
        if (mShareRoomAdapter != null) {
            // Only a true result from updateRoomUIData triggers the room and list refresh, while
            // the device beans are handed over in either case.
            isNotify = mShareRoomAdapter.updateRoomUIData(roomUIBeanList);
            mShareRoomAdapter.updateHomeUIBeanData(shareDeviceUIBeanList);
        }
        if (isNotify) {
            mFamilyDeviceListManager.notifyRoomDataChanged();
            mShareRoomAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // The event's contents are not inspected; receiving one is enough to finish.
        finish();
    }
}

/*
 * Lets the user edit one room: it lists the devices in the room and the devices outside it in one
 * swipe-and-drag list, and lets the user reorder, move devices between the two groups, rename the
 * room and save. The room and home id come from the launching Intent. The presenter loads the
 * devices and calls updateData, which stores the two lists the adapter draws. Each edit changes
 * those lists and sets isUpdate along with a flag for its kind of change; saving hands both lists
 * to the presenter, and saveSuc or saveError reports the outcome. Every exit path destroys the
 * presenter and sets it to null before going back, so later callers check it for null.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.listener.DragItemSateChangeListener;
import com.calverex.smart.family.main.presenter.RoomSetttingPresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.adapter.RoomSettingAdapter;
import com.calverex.smart.family.main.view.api.view.IRoomSettingView;
import com.calverex.smart.homepage.api.AbsHomepageService;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.FamilyToastUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.type.UIUpdateEventModel;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RoomSettingActivity extends BaseActivity implements RoomSettingAdapter.OnAddRemoveListener, IRoomSettingView, SwipeItemClickListener {

    private SwipeMenuRecyclerView mRcv_room_setting;
    private RoomSettingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by any reorder, add or remove. It decides whether the save button saves or simply
     * closes, and whether back asks to confirm.
     */
    private boolean isUpdate = false;
    /**
     * These three flags record which kinds of change happened, and saveSuc reports them as "1" or
     * "0" statistics parameters.
     */
    private boolean isSort = false;
    private boolean isAdd = false;
    private boolean isRemoved = false;
    /**
     * Starts as true and is overwritten in initData, from the Intent extra or from the presenter;
     * when it is false, every edit and save shows a permission tip instead.
     */
    private boolean isFamilyManagerPower = true;

    //已在房间中的设备数据源
    private List<DeviceInRoomBean> mInDataList;
    //已移除房间中的设备数据源
    private List<DeviceInRoomBean> mOutList;
    /**
     * Set to null after onDestroy when leaving, so each later use is null-checked.
     */
    private RoomSetttingPresenter mRoomManagePresenter;

    /**
     * Set as the result whenever the room changed; the plain exits pass RESULT_ROOM_SETTING - 1,
     * that is 4, to ActivityUtils.back.
     */
    public static final int RESULT_ROOM_SETTING = 5;

    /**
     * EVENTBUS_UPDATE_ROOM is posted after a rename and EVENTBUS_UPDATE_ROOM2 after a successful
     * device save.
     */
    public static final int EVENTBUS_UPDATE_ROOM = 10001;
    public static final int EVENTBUS_UPDATE_ROOM2 = 10002;
    private static final String TAG = RoomSettingActivity.class.getSimpleName();

    private TRoomBean mRoomBean;
    /**
     * Stays 0 when the Intent has no "homeId" extra.
     */
    private long homeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        setDisplayHomeAsCancel();
        if (mToolBar != null) {
            // Routes the toolbar cancel button through onBackPressed, so it gets the same
            // unsaved-changes dialog as the system back key.
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        initView();
        initData();
    }

    private void initView() {
        mRcv_room_setting = (SwipeMenuRecyclerView) findViewById(R.id.rcv_room_setting);
    }

    private void initData() {
        Intent intent = getIntent();
        // The Intent must carry "roomBean", because its name is read on the adapter line below and
        // by every later step.
        mRoomBean = (TRoomBean) intent.getSerializableExtra("roomBean");
        homeId = intent.getLongExtra("homeId", 0l);
        mRoomManagePresenter = new RoomSetttingPresenter(this, this);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter is built before the device request, so the presenter's updateData callback
        // has an adapter to feed.
        mAdapter = new RoomSettingAdapter(this, mRcv_room_setting, mRoomBean.getName());
        mRoomManagePresenter.getRoomDevices(mRoomBean, homeId, null);
        mRcv_room_setting.setLayoutManager(mLayoutManager);
        mRcv_room_setting.setSwipeItemClickListener(this);
        mRcv_room_setting.setAdapter(mAdapter);
        mRcv_room_setting.setOnItemStateChangedListener(new DragItemSateChangeListener(this));
        mRcv_room_setting.setOnItemMoveListener(onItemMoveListener);
        mAdapter.setOnAddRemoveListener(this);

        L.d(TAG, "isFamilyManagerPower:" + isFamilyManagerPower);
        // An explicit extra wins; without one, the presenter works out the permission from homeId.
        if (intent.hasExtra("isFamilyManagerPower")) {
            isFamilyManagerPower = intent.getBooleanExtra("isFamilyManagerPower", true);
        } else {
            isFamilyManagerPower = mRoomManagePresenter.getFamilyManagerPower(homeId);
        }

    }

    private void initMenu() {
        TextView tvFinish = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no edits, the button closes the page without calling the presenter.
                if (isUpdate) {
                    // Non-managers get the permission tip, and nothing is saved.
                    if (!isFamilyManagerPower) {
                        AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                        if (service != null) {
                            service.showNoManagerPermissionTip(RoomSettingActivity.this);
                        }
                        return;
                    }
                    if (mRoomManagePresenter != null) {
                        mRoomManagePresenter.save(mRoomBean, mInDataList, mOutList);
                    }
                } else {
                    if (mRoomManagePresenter != null) {
                        mRoomManagePresenter.onDestroy();
                        mRoomManagePresenter = null;
                    }
                    ActivityUtils.back(RoomSettingActivity.this, RESULT_ROOM_SETTING -1);
                }
            }
        });
        tvFinish.setText(R.string.save);
        tvFinish.setContentDescription(getString(R.string.auto_test_toolbar_menu));

        if (mToolBar != null) {
            // Gives the first child of every LinearLayoutCompat in the toolbar the same content
            // description as the save text.
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);
                if (view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.room_setting);
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    /**
     * 初始化SystemBar颜色，状态栏字体深色或者浅色根据标题栏背景色决定
     */
    @Override
    public void initSystemBarColor() {
        @ColorInt int statusBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        boolean bDark = ThingTheme.INSTANCE.isDarkColor(statusBarColor);
        CommonUtil.initSystemBarColor(this, statusBarColor, true, !bDark);
    }

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Returning false refuses a drag between rows of different view types, so a row can
            // only move among rows of its own type.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();

            // Before updateData has run the list is null; the move is accepted but nothing
            // changes.
            if (mInDataList != null) {
                // Adapter positions are one ahead of mInDataList indexes. For example, dragging
                // position 2 onto position 3 swaps indexes 1 and 2.
                Collections.swap(mInDataList, fromPosition - 1, toPosition - 1);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                isUpdate = true;
                isSort = true;
            }
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    @Override
    public void onItemClick(View itemView, int adapterPosition) {

    }

    @Override
    public void onRemove(int fromPosition) {
        L.d(TAG, "onRemove isFamilyManagerPower:" + isFamilyManagerPower);
        if (!isFamilyManagerPower) {
            AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            if (service != null) {
                service.showNoManagerPermissionTip(this);
            }
            return;
        }

        try {
            // The code maps adapter position p to in-room index p - 1, so position 1 removes the
            // first device, which goes to the head of the out list. An out-of-range position or a
            // null list is caught and logged, and the flags stay unchanged.
            DeviceInRoomBean rm = mInDataList.remove(fromPosition - 1);
            mOutList.add(0, rm);
            // A full refresh is used because both groups shift when a row moves between them.
            mAdapter.notifyDataSetChanged();
            isUpdate = true;
            isRemoved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdd(int toPosition) {
        L.d(TAG, "onAdd isFamilyManagerPower:" + isFamilyManagerPower);
        if (!isFamilyManagerPower) {
            AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            if (service != null) {
                service.showNoManagerPermissionTip(this);
            }
            return;
        }

        try {
            // The code maps adapter position p to out-list index p - 2 - mInDataList.size(). With
            // 3 devices in the room, position 5 gives 5 - 2 - 3 = 0, the first outside device,
            // which is appended to the end of the in-room list.
            DeviceInRoomBean rm = mOutList.remove(toPosition - 2 - mInDataList.size());
            mInDataList.add(rm);
            mAdapter.notifyDataSetChanged();
            isUpdate = true;
            isAdd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpdateName() {
        FamilyDialogUtils.simpleInputDialog(this, getString(R.string.room_name), "",
                mRoomBean.getName(), getString(R.string.thing_cancel), getString(R.string.thing_confirm), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String text) {
                        // An empty name shows a toast and returns false without reaching the
                        // presenter.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.shortToast(getApplicationContext(), R.string.room_name_not_empty);
                            return false;
                        }
                        // The rename is sent at once, separately from the device save, and its
                        // result arrives in updateRoomSuc.
                        mRoomManagePresenter.updateRoom(mRoomBean, text);
                        return true;
                    }
                });
    }

    @Override
    public void updateData(List<DeviceInRoomBean> listIn, List<DeviceInRoomBean> listOut) {
        // Later edits change these two lists, and save sends them, so they are the working state
        // of the page.
        mInDataList = listIn;
        mOutList = listOut;
        mAdapter.notifyDataChange(listIn, listOut);
    }

    @Override
    public void saveSuc() {
        // Called by the presenter after save succeeds. It notifies the homepage service, posts the
        // room event, sets the result, reports the statistics, then releases the presenter and
        // leaves.
        FamilyToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
        AbsHomepageService service = (AbsHomepageService) MicroContext.getServiceManager().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onRoomRelationChanged();
        }
        ThingSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM2));
        setResult(RESULT_ROOM_SETTING);
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("is_remove_device", isRemoved ? "1" : "0");
            param.put("is_add_device", isAdd ? "1" : "0");
            param.put("s_sort_change", isSort ? "1" : "0");
            statService.event("thing_6h1fql31jhw18ji1ba2b2wwrusocvbea", param);
        }
        if (mRoomManagePresenter != null) {
            mRoomManagePresenter.onDestroy();
            mRoomManagePresenter = null;
        }
        ActivityUtils.back(this, RESULT_ROOM_SETTING - 1);
    }

    @Override
    public void saveError(String code, String error) {
        NetworkErrorHandler.showErrorTip(this, code, error);
    }

    @Override
    public void updateRoomSuc(String name) {
        // The local bean, the adapter header and the caller's result all take the new name, and
        // the page stays open.
        mRoomBean.setName(name);
        mAdapter.updateName(name);
        setResult(RESULT_ROOM_SETTING);
        ThingSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM));
    }

    @Override
    public void onBackPressed() {
        L.d(TAG, "onBackPressed isFamilyManagerPower:" + isFamilyManagerPower);
        // The confirm dialog appears only when there are changes and the user is a manager; a
        // non-manager with edits simply leaves, and the edits are dropped.
        if (isUpdate && isFamilyManagerPower) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                    getString(R.string.is_save_room_update), getString(R.string.save), getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Leaving is left to saveSuc; if the save fails, saveError shows a tip
                            // and the page stays open.
                            mRoomManagePresenter.save(mRoomBean, mInDataList, mOutList);
                            setResult(RESULT_ROOM_SETTING);
                        }

                        @Override
                        public void onCancelClick() {
                            if (mRoomManagePresenter != null) {
                                mRoomManagePresenter.onDestroy();
                                mRoomManagePresenter = null;
                            }
                            ActivityUtils.back(RoomSettingActivity.this, RESULT_ROOM_SETTING -1);
                        }
                    });
        } else {
            if (mRoomManagePresenter != null) {
                mRoomManagePresenter.onDestroy();
                mRoomManagePresenter = null;
            }
            ActivityUtils.back(this, RESULT_ROOM_SETTING - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (resultCode) {
            // 房间重命名返回
            case 1004:
                // Handled like updateRoomSuc: it reads "roomName" from the returned Intent,
                // updates the bean and the adapter, sets the result and posts the rename event.
                String roomName = data.getStringExtra("roomName");
                mRoomBean.setName(roomName);
                mAdapter.updateName(mRoomBean.getName());
                setResult(RESULT_ROOM_SETTING);
                ThingSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

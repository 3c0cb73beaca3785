/*
 * Shows a family's rooms in a swipeable, draggable list and lets the user reorder, delete, open or
 * add rooms. The presenter loads rooms and devices and calls back into the view methods, which
 * keep two lists: a working order and a snapshot used to undo edits. Entering edit mode swaps the
 * toolbar buttons and enables dragging. Drags swap entries in the working list, and saving sends
 * that list back through the presenter. On leaving, the screen returns the room list as its result
 * and tells the homepage service when anything changed.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.listener.DragItemSateChangeListener;
import com.calverex.smart.family.main.presenter.RoomManagePresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.adapter.RoomDragTouchAdapter;
import com.calverex.smart.family.main.view.api.view.IRoomManageView;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.family.widget.SwipeItemDebouncedClickListener;
import com.calverex.smart.homepage.api.AbsHomepageService;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.FamilyToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManageActivity extends BaseActivity implements IRoomManageView, SwipeItemClickListener, RoomDragTouchAdapter.OnDeleteListener {
    public static final String INTENT_ROOM_SIZE = "roomSize";
    public static final int RESULT_ROOM_MANAGE_UPDATE = 10005;
    private static final String TAG = RoomManageActivity.class.getSimpleName();

    private SwipeMenuRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private RoomDragTouchAdapter mAdapter;
    /**
     * Working room order shown by the adapter; adapter position p maps to index p - 1 here,
     * because position 0 is the header entry.
     */
    private List<TRoomBean> mDataList = new ArrayList<>();
    /**
     * Snapshot of the last loaded or saved order, copied back into mDataList when edit mode is
     * left without saving.
     */
    private List<TRoomBean> mOriginDataList = new ArrayList<>();
    /**
     * True while reordering; it decides which toolbar controls are visible and whether item clicks
     * are ignored.
     */
    private boolean isEditState = false;
    private TextView mTvDone;
    private ImageView mIvSort;
    private TextView mTv_add_room;
    private List<DeviceInRoomBean> mAllDevice;
    private Map<String, List<DeviceInRoomBean>> devTypeData = new HashMap<>();
    /**
     * Set once rooms were saved, deleted or changed elsewhere, so onBackPressed reports the change
     * to the caller and the homepage service.
     */
    private boolean isUpdate = false;
    private RoomManagePresenter mRoomManagePresenter;
    /**
     * Records that at least one swap happened since the last save or back press; it decides
     * whether leaving edit mode asks to save.
     */
    private boolean isDrag = false;
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Refusing moves across view types keeps rooms from trading places with the header or
            // any other non-room row.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            //更新位置
            final int fromPosition = srcHolder.getAdapterPosition();
            final int toPosition = targetHolder.getAdapterPosition();
            // Adapter positions are shifted by one for the header, so swapping positions 2 and 3
            // swaps list indices 1 and 2.
            Collections.swap(mDataList, fromPosition - 1, toPosition - 1);
            mAdapter.notifyItemMoved(fromPosition, toPosition);

            isDrag = true;
            return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    /**
     * Adapter position of the room whose delete was confirmed, kept so deleteRoomSuc knows which
     * row to remove; -1 means none yet.
     */
    private int mDeletePosition = -1;
    private FamilyBean mFamilybean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMenu runs after initToolbar because it needs mToolBar, and initView must run before
        // initData because createAdapter reads mRecyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_manage);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under "familyBean", a different key from the "familybean" intent extra that
        // initData reads.
        outState.putSerializable("familyBean",mFamilybean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the restored bean replaces the one initData took from the
        // intent or left null.
        super.onRestoreInstanceState(savedInstanceState);
        mFamilybean = (FamilyBean) savedInstanceState.getSerializable("familyBean");
    }

    private void initView() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.srv_room_list);
        mRecyclerView.setContentDescription(getString(R.string.auto_test_room_list));
        mTv_add_room = (TextView) findViewById(R.id.tv_add_room);
        mTv_add_room.setContentDescription(getString(R.string.auto_test_room_add));
    }

    private void initMenu() {
        // The Done button only matters in edit mode: it saves the current order, and
        // switchDragStatus(false) then leaves edit mode.
        mTvDone = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditState) {
                    mRoomManagePresenter.saveRoomList(mFamilybean.getHomeId(), mDataList);
                }
                switchDragStatus(false);
            }
        });
        mTvDone.setText(R.string.finish);
        mTvDone.setVisibility(View.GONE);

        mIvSort = setDisplayRightIconFirst(R.drawable.family_sort, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without manager power get a permission tip instead of edit mode; a null
                // family bean skips the check.
                if (null != mFamilybean && !mFamilybean.isFamilyManagerPower()) {
                    L.d(TAG, "mIvSort isFamilyManagerPower:true");
                    AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                    if (absFamilyBusinessService != null) {
                        absFamilyBusinessService.showNoManagerPermissionTip(RoomManageActivity.this);
                    }
                    return;
                }
                switchDragStatus(false);
            }
        });
        mIvSort.setContentDescription(getString(R.string.auto_test_room_edit));
        // Labels the first child of each LinearLayoutCompat in the toolbar for automated tests.
        if(mToolBar!= null){
            for(int i=0; i<mToolBar.getChildCount();i++){
                View view = mToolBar.getChildAt(i);
                if(view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    /**
     * Toggles edit mode. When isBack is true and editing is active, the working list is first
     * reset from the snapshot, which discards unsaved drags.
     */
    private void switchDragStatus(boolean isBack) {
        if (isEditState && isBack) {
            mDataList.clear();
            mDataList.addAll(mOriginDataList);
            mAdapter.notifyDataSetChanged(mDataList);
        }
        isEditState = !isEditState;
        mTvDone.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        mIvSort.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        mAdapter.isEdit(isEditState);
        mTv_add_room.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        if (isEditState) {
            // The navigation icon is removed while editing, so leaving edit mode goes through Done
            // or the back key; setDisplayHomeAsUpEnabled restores it afterwards.
            mToolBar.setNavigationIcon(null);
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_manage);
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mAdapter = createAdapter();
        // With no family passed in, the presenter first fetches the default family through
        // getDefaultFamilySuc. Otherwise it loads that family's rooms at once.
        mFamilybean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        if(mFamilybean == null){
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            mRoomManagePresenter = new RoomManagePresenter(this, this, familyService.getCurrentHomeId());
            mRoomManagePresenter.getDefaultFamilyBean();
        } else {
            mRoomManagePresenter = new RoomManagePresenter(this, this, mFamilybean.getHomeId());
            mRoomManagePresenter.getRoomList(mFamilybean.getHomeId(), true);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeItemClickListener(new SwipeItemDebouncedClickListener(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemStateChangedListener(new DragItemSateChangeListener(this));// 滑动状态变化监听。
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI。
        mAdapter.setOnDeleteListener(this);
        // Shows rooms already carried by the passed bean immediately, before the presenter's list
        // arrives and replaces them through updateData.
        if(mFamilybean!=null&&mFamilybean.getRooms()!=null){
            updateData(mFamilybean.getRooms());
        }

    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.transparent));
    }

    protected RoomDragTouchAdapter createAdapter() {
        return new RoomDragTouchAdapter(this, mRecyclerView);
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<TRoomBean> familes) {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds a comma-joined list of room names only for the debug log.
        for (TRoomBean tRoomBean : familes) {
            stringBuilder.append(tRoomBean.getName()).append(',');
        }
        L.d(TAG, "update room:" + stringBuilder);
        mDataList.clear();
        mOriginDataList.clear();
        // Both lists get the same contents, so a fresh load also becomes the new undo point.
        mDataList.addAll(familes);
        mOriginDataList.addAll(familes);
        mAdapter.notifyDataSetChanged(mDataList);
    }

    @Override
    public void saveSuc() {
        isUpdate = true;
        // A copy rather than a shared reference, so later drags in mDataList do not change the
        // saved snapshot.
        mOriginDataList = new ArrayList<>(mDataList);
        isDrag = false;
        FamilyToastUtil
                .showFaimlyToast(getApplicationContext(), R.string.save_success);
    }

    @Override
    public void getRoomListFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }


    @Override
    public void deleteRoomSuc() {
        if (mDeletePosition != -1) {
            // Removes the row at index mDeletePosition - 1, the same header offset as in drag
            // moves. It also drops that room from the snapshot so an undo cannot bring it back.
            TRoomBean remove = mDataList.remove(mDeletePosition - 1);
            mOriginDataList.remove(remove);
            mAdapter.notifyItemRemoved(mDeletePosition);
            List<DeviceInRoomBean> ids = remove.getIds();
            // Devices that belonged to the deleted room are matched by id in the full device list
            // and have their room name cleared, so room settings opened later show them as
            // unassigned.
            for (DeviceInRoomBean deviceBean : ids) {
                for (DeviceInRoomBean ball : mAllDevice) {
                    if (TextUtils.equals(ball.getId(), deviceBean.getId())) {
                        ball.setRoomName("");
                    }
                }

            }
        }
    }

    @Override
    public void deleteRoomFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void saveFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> alldevices) {
        mAllDevice = alldevices;
        if (null != mAdapter) {
            // The adapter only receives the device count, which it presumably shows on the header
            // entry.
            mAdapter.setAllDeviceNum(alldevices.size());
        }
    }

    @Override
    public void getDefaultFamilySuc(FamilyBean familyBean) {
        mFamilybean = familyBean;
        // Second step of the no-intent path from initData: once the default family is known, its
        // rooms are loaded.
        mRoomManagePresenter.getRoomList(familyBean.getHomeId(), false);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (isEditState) {
            return;
        }
        // Positions 1..size are rooms and 0 is the header entry. A position past the last room
        // falls to the else branch and opens the add-room form; with three rooms that is position
        // 4.
        if (position <= mDataList.size()) {
            if (position > 0) {
                TRoomBean tRoomBean = mDataList.get(position - 1);
                if (tRoomBean == null) {
                    return;
                }
                mRoomManagePresenter.gotoRoomSetting(tRoomBean, mFamilybean, (ArrayList<DeviceInRoomBean>) mAllDevice);
            } else {
                //所有设备
                if (mAdapter.getItemViewType(position) == 2) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("homeId", mFamilybean.getHomeId());
                UrlRouter.execute(UrlRouter.makeBuilder(this, "family_devices").putExtras(bundle));
            }
        } else {
            if (null != mFamilybean && !mFamilybean.isFamilyManagerPower()) {//获取权限
                AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if (absFamilyBusinessService != null) {
                    absFamilyBusinessService.showNoManagerPermissionTip(RoomManageActivity.this);
                }
                return;
            }
            // Opens the shared name editor in add-room mode with an empty starting value; the
            // result comes back through onActivityResult.
            Intent intent = new Intent(this, UpdateNameActivity.class);
            intent.putExtra("update_name", getString(R.string.room_name));
            intent.putExtra("update_value", "");
            intent.putExtra("type", "add_room");
            intent.putExtra("_title_", getString(R.string.add_room));
            intent.putExtra("familybean", mFamilybean);
            ActivityUtils.startActivityForResult(this, intent, 0, 3, false);
            StatUtil.setStatEvent("thing_or4a7c10x6ns3pakavtqk2ep6maraakt");
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditState) {// 编辑状态返回,判断是否需要保存
            // Asks whether to save only if something was dragged. Otherwise the back key simply
            // discards nothing and leaves edit mode.
            if (isDrag) {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                        this,
                        "", getString(R.string.is_save_room_update), getString(R.string.save), getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mRoomManagePresenter.saveRoomList(mFamilybean.getHomeId(),mDataList);
                                switchDragStatus(false);
                            }

                            @Override
                            public void onCancelClick() {
                                switchDragStatus(true);
                            }
                        });
                // Reset right after the dialog is shown, before the user picks an option, so a
                // second back press while the dialog is open exits edit mode without asking again.
                isDrag = false;
            } else {
                switchDragStatus(true);
            }
            return;
        }

        // A room count that differs from the bean's original rooms counts as a change, even if no
        // save or reload set isUpdate.
        if(null != mFamilybean && null != mFamilybean.getRooms() && mFamilybean.getRooms().size() != mDataList.size()){
            isUpdate = true;
        }
        if (isUpdate) {
            Intent intent = new Intent();
            // The whole current room list is returned under INTENT_ROOM_SIZE, not just its size.
            intent.putExtra(INTENT_ROOM_SIZE, (Serializable) mDataList);
            setResult(RESULT_ROOM_MANAGE_UPDATE, intent);
            AbsHomepageService homepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
            if (homepageService != null) {
                homepageService.onRoomRelationChanged();
            }
        }
        // The presenter is released here, on the back path, before the activity finishes.
        if(mRoomManagePresenter!=null)mRoomManagePresenter.onDestroy();
        ActivityUtils.overridePendingTransition(this, 1);
        super.onBackPressed();
    }

    @Override
    public void onDelete(final int position) {
        // Position 0 is the header entry and has no room to delete.
        if (position < 1) {
            return;
        }
        if (mFamilybean != null && !mFamilybean.isFamilyManagerPower()) {
            AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            if (absFamilyBusinessService != null) {
                absFamilyBusinessService.showNoManagerPermissionTip(RoomManageActivity.this);
            }
            return;
        }
        // Guards the position - 1 lookup; with two rooms, position 3 is rejected.
        if (mDataList == null || mDataList.size() < position) {
            return;
        }
        final TRoomBean tRoomBean = mDataList.get(position - 1);
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.confirm_delete)+ "\"" + tRoomBean.getName() + "\"?" ,getString(R.string.room_devices_not_delete), getString(R.string.confirm_delete), getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The position is stored before the request, so deleteRoomSuc removes the
                        // row that was confirmed even though the callback has no position.
                        mDeletePosition = position;
                        try {
                            // The room is looked up again at confirm time, since the list may have
                            // changed while the dialog was open.
                            TRoomBean tRoomBean = mDataList.get(position - 1);
                            mRoomManagePresenter.deleteRoom(mFamilybean.getHomeId(), tRoomBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on the result code alone; the request code is not checked. Both handled
        // codes mark the data as changed and reload the rooms from the server.
        switch (resultCode) {
            case 5: {
                isUpdate = true;
                if(mFamilybean == null){
                    L.w(TAG,"onActivityResult: family data is null");
                    return;
                }
                mRoomManagePresenter.getRoomList(mFamilybean.getHomeId(), true);
                break;
            }
            case 1002: {
                // Result 1002 triggers a reload only when it carries an intent; a bare 1002 result
                // is ignored.
                if (data != null) {
                    isUpdate = true;
                    if(mFamilybean == null){
                        L.w(TAG,"onActivityResult: family data is null");
                        return;
                    }
                    mRoomManagePresenter.getRoomList(mFamilybean.getHomeId(), true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Lists the user's families in a swipe-and-drag RecyclerView. The user can reorder them in edit
 * mode, open a family's settings, answer a pending invitation, or add and join families.
 * FamilyManagePresenter loads the data and reports back through updateData, saveSuc, saveFail,
 * toAddFamily and toFamilySetting. mDataList is the model shared by item clicks, drag moves,
 * invitation callbacks and the create-success dialog; each of them changes it and then pushes it
 * to FamilyDragTouchAdapter. Child screens report back through onActivityResult: a created family
 * opens a success dialog, and an update reloads the list.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.presenter.FamilyManagePresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.adapter.FamilyDragTouchAdapter;
import com.calverex.smart.family.main.view.api.view.IFamilyManageView;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.family.widget.InvitationDialog;
import com.calverex.smart.family.widget.SwipeItemDebouncedClickListener;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FamilyManageActivity extends BaseActivity implements IFamilyManageView, SwipeItemClickListener, FamilyDragTouchAdapter.OnFooterItemClickListener {

    /**
     * Result codes that child screens return. JoinFamilyActivity sets RESULT_UPDATE after a
     * successful join, which triggers a reload here.
     */
    public static final int RESULT_ADD_FAMILY_SUC = 2001;
    public static final int RESULT_UPDATE = 2002;
    /**
     * Intent action set every time FamilySettingActivity is started from this screen.
     */
    public static final String UPDATE_AFTER_BACK_ACTION = "update_family_list";
    /**
     * Extra set to true only when settings are opened from the "family created" dialog.
     */
    public static final String IS_FROM_NEW_CREATE_FAMILY = "isFromNewCreateFamily";
    private MenuItem mMenuItem;

    private SwipeMenuRecyclerView mRecyclerView;
    private TextView mTv_add_family;
    /**
     * Backs the adapter. updateData replaces the whole list with the presenter's list, and drag
     * swaps, invitation changes and dialog adds then change that same list in place.
     */
    private List<FamilyBean> mDataList = new ArrayList<>();
    private static final String TAG = "FamilyManageActivity";
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerView.ItemDecoration mItemDecoration;

    private FamilyDragTouchAdapter mAdapter;

    /**
     * True while the list is in reorder mode. In that mode item clicks are ignored, the add-family
     * text is hidden, and back leaves edit mode instead of closing the screen.
     */
    private boolean isEdit = false;

    private FamilyManagePresenter mFamilyManagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_manage);
        initToolbar();
        hideTitleBarLine();
        initView();
        initData();

        // Gives the first child of every LinearLayoutCompat directly under the toolbar the
        // auto-test menu content description. This runs after initToolbar, so the toolbar already
        // has its children.
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View child = mToolBar.getChildAt(i);
                if (child != null && child instanceof LinearLayoutCompat) {
                    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) child;
                    View iconView = linearLayoutCompat.getChildAt(0);
                    if (iconView != null) {
                        iconView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int bgColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        // The last argument is the opposite of whether the b1 background counts as dark, so the
        // status-bar style follows the brightness of the theme background.
        boolean useDarkTextColor = ThingTheme.INSTANCE.isDarkColor(bgColor);
        CommonUtil.initSystemBarColor(this, bgColor, true, !useDarkTextColor);
    }

    private void initView() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.srv_family_list);
        mTv_add_family = findViewById(R.id.tv_add_family);
    }

    private void switchDragStatus() {
        // Each call flips the mode. While editing, the menu shows Save, the adapter switches to
        // edit rendering and the add-family text is hidden; leaving edit mode shows Edit and the
        // text again.
        isEdit = !isEdit;
        mMenuItem.setTitle(isEdit ? R.string.save : R.string.edit);
        mAdapter.isEdit(isEdit);
        mTv_add_family.setVisibility(isEdit ? View.GONE : View.VISIBLE);

    }

    private void initData() {
        mFamilyManagePresenter = new FamilyManagePresenter(this, this);
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mAdapter = createAdapter();

        // The data request goes out before the adapter is attached. The result arrives later
        // through updateData, which refreshes the adapter.
        mFamilyManagePresenter.getFamilyData();

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Row clicks pass through SwipeItemDebouncedClickListener, which is built with this
        // activity as its SwipeItemClickListener.
        mRecyclerView.setSwipeItemClickListener(new SwipeItemDebouncedClickListener(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);

        mAdapter.setOnFooterItemClickListener(this);
    }

    /**
     * Protected factories, so a subclass can swap in its own layout manager, decoration or
     * adapter.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(
                ContextCompat.getColor(this, R.color.transparent));
    }

    protected FamilyDragTouchAdapter createAdapter() {
        return new FamilyDragTouchAdapter(this, mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A dragged row gets the drag background and goes back to the normal selector when
            // idle. Other action states leave the background as it is.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                ViewCompat.setBackground(viewHolder.itemView,
                        ContextCompat.getDrawable(FamilyManageActivity.this, R.drawable.family_selector_normal));
            }
        }
    };

    @Override
    public void updateData(List<FamilyBean> familes) {
        // The adapter gets the same list reference, so later in-place changes to mDataList stay in
        // step with what it draws.
        mDataList = familes;
        mAdapter.notifyDataSetChanged(familes);
    }

    @Override
    public void saveSuc() {
        ToastUtil.shortToast(this, R.string.save_success);
    }

    @Override
    public void saveFail(String errorMsg, String errorCode) {
        // The error code is passed before the message, which is the order showErrorTip takes.
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }

    @Override
    public void toAddFamily(FamilyBean familyBean) {
        // Reopens AddFamilyActivity in "complete_family" mode for an existing homeId, using
        // request code 20000.
        Intent intent = new Intent(this, AddFamilyActivity.class);
        intent.setAction("complete_family");
        intent.putExtra("home_id", familyBean.getHomeId());
        intent.putExtra("_needlogin_", true);
        ActivityUtils.startActivityForResult(this, intent, 20000, 3, false);
    }

    @Override
    public void toFamilySetting(FamilyBean familyBean) {
        Intent intent = new Intent(this, FamilySettingActivity.class);
        intent.setAction(UPDATE_AFTER_BACK_ACTION);
        intent.putExtra("familyBean", familyBean);
        // Request code 5. Whatever result code the settings screen returns is handled in
        // onActivityResult.
        ActivityUtils.startActivityForResult(this, intent, 5, 0, false);
    }


    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        // Rows of different view types cannot swap, so a drag never crosses into a non-family row.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的ViewType不能拖拽换位置。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

            // 真实的Position：通过ViewHolder拿到的adapterPosition动态的，精准的。
            int fromPosition = srcHolder.getAdapterPosition();
            // Adapter positions are used directly as indexes into mDataList, so family rows must
            // sit at positions 0 to size-1. For example, dragging row 0 over row 1 swaps
            // mDataList[0] and mDataList[1], then animates the move from 0 to 1.
            int toPosition = targetHolder.getAdapterPosition();
            // Item被拖拽时，交换数据，并更新adapter。
            Collections.swap(mDataList, fromPosition, toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);

            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    @Override
    public void onItemClick(View itemView, int position) {
        // Clicks are ignored in edit mode and at positions at or past the list size. Status 1
        // marks a pending invitation; any other status asks the presenter for that home's data.
        if (!isEdit && position < mDataList.size()) {
            FamilyBean familyBean = mDataList.get(position);
            if (familyBean.getFamilyStatus() == 1) {
                // pending invitation, let the user accept or reject it
                showInvitationDialog(familyBean);
            } else {
                mFamilyManagePresenter.getHomeData(familyBean.getHomeId(), familyBean);
            }
        }
    }

    private void showInvitationDialog(FamilyBean bean) {
        InvitationDialog.newBuilder()
                .with(this)
                .homeId(bean.getHomeId())
                .homeName(bean.getFamilyName())
                .listener(new InvitationResultListener() {
                    @Override
                    public void onAcceptSuccess(long homeId) {
                        // Sets the first family with a matching homeId to status 2 and redraws the
                        // list; the row stays in place.
                        L.d(TAG, "onAcceptSuccess homeId=" + homeId);
                        for (FamilyBean family : mDataList) {
                            if (homeId == family.getHomeId()) {
                                family.setFamilyStatus(2);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged(mDataList);
                    }

                    @Override
                    public void onRejectSuccess(long homeId) {
                        L.d(TAG, "onRejectSuccess homeId=" + homeId);
                        // Removing through the iterator drops every row with the matching homeId
                        // without a ConcurrentModificationException.
                        Iterator<FamilyBean> iterator = mDataList.iterator();
                        while (iterator.hasNext()) {
                            FamilyBean bean = iterator.next();
                            if (bean.getHomeId() == homeId) {
                                iterator.remove();
                            }
                        }
                        mAdapter.notifyDataSetChanged(mDataList);
                    }
                }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode only and never checks requestCode. RESULT_ADD_FAMILY_SUC needs
        // a non-null data intent carrying a serializable "familybean" extra.
        switch (resultCode) {
            case RESULT_ADD_FAMILY_SUC:
                FamilyBean familyBean = (FamilyBean) data.getSerializableExtra("familybean");
                showFamilyCreateSuccessDialog(familyBean);
                EventSender.closeBeforeActivity();

                break;

            case RESULT_UPDATE:
                mFamilyManagePresenter.getFamilyData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showFamilyCreateSuccessDialog(FamilyBean familyBean) {
        // CancelBuild(false) makes the dialog non-dismissable, so the user has to choose one of
        // its two buttons.
        ITitleManager iTitleManager = new TitleManager(this, getString(R.string.family_create_suc), true);

        FooterConfirmAndCancelManager footerConfirmAndCancelManager = new FooterConfirmAndCancelManager(this,
                getString(R.string.check_family), getString(R.string.complete_submit), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // Confirm adds the new family to the list locally instead of reloading. It then
                // makes the family current through AbsFamilyService if one is registered, skipping
                // that step when the lookup returns null, and routes to "devList" either way.
                mDataList.add(familyBean);
                mAdapter.notifyDataSetChanged(mDataList);

                AbsFamilyService mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsFamilyService.class.getName());

                if (mAbsFamilyService != null) {
                    mAbsFamilyService.shiftCurrentFamily(familyBean.getHomeId(), familyBean.getFamilyName());
                }

                UrlRouter.execute(UrlRouter.makeBuilder(FamilyManageActivity.this, "devList"));

                return true;
            }

            @Override
            public boolean onCancel(Object o) {

                // Cancel opens the settings screen for the new family with request code 5, the
                // same as toFamilySetting, and also sets the new-family flag.
                Intent intent = new Intent(FamilyManageActivity.this, FamilySettingActivity.class);
                intent.setAction(UPDATE_AFTER_BACK_ACTION);
                intent.putExtra("familyBean", familyBean);
                intent.putExtra(IS_FROM_NEW_CREATE_FAMILY, true);
                ActivityUtils.startActivityForResult(FamilyManageActivity.this, intent, 5, 0, false);
                return true;
            }
        });
        footerConfirmAndCancelManager.setConfirmBold(true);
        footerConfirmAndCancelManager.setCancelBold(true);
        FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .FooterBuild(footerConfirmAndCancelManager)
                .CancelBuild(false)
                .build()
                .show(this);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode through switchDragStatus; the screen stays
        // open.
        if (isEdit) {
            switchDragStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAddFamily() {
        // Routes to "add_family" with request code 20000, the same code toAddFamily uses.
        UrlRouter.execute(UrlRouter.makeBuilder(FamilyManageActivity.this,
                "add_family", null, 20000));

        StatUtil.setStatEvent("thing_21291jh99cg5opfe7jdo6se0r3l1mq69");
    }

    @Override
    public void onJoinFamily() {
        // Temporary users are sent to complete their account details instead of joining, and no
        // stat event is logged for them.
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
        } else {
            mFamilyManagePresenter.joinFamily();
            StatUtil.setStatEvent("thing_hbynwql4piraz4etyrr7h22ksr46p8rl");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears down the activity.
        if (mFamilyManagePresenter != null) {
            mFamilyManagePresenter.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows the users a group is shared with and lets one be added or removed through
 * GroupShareEditPresenter, which pushes the list back through updateShareList. onCreate sets up
 * the views, presenter and adapter, and onResume asks for data every time the page comes to the
 * front, so the list is reloaded after other screens close. Right-swiping a row reveals a delete
 * item that passes that row's bean straight to the presenter with no confirmation. When home
 * management is supported, the description gets a clickable suffix that routes to the family
 * setting page.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.GroupShareEditAdapter;
import com.calverex.smart.sharedevice.presenter.GroupShareEditPresenter;
import com.calverex.smart.sharedevice.view.IGroupShareEditView;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract and handles clicks on the add button itself.
 */
public class GroupShareEditActivity extends BaseActivity implements View.OnClickListener, IGroupShareEditView {
    private static final String TAG = GroupShareEditActivity.class.getSimpleName();

    protected GroupShareEditPresenter mPresenter;
    private View mAddShare;
    private SwipeMenuRecyclerView mRecyclerView;
    private GroupShareEditAdapter mAdapter;
    private View mBackgroundTip;
    private Drawable mDivider;
    /**
     * Public request code for adding a user share; its result reaches onActivityResult and is
     * passed to the presenter.
     */
    public static final int INTENT_ACTION_ADD_USER_SHARE = 1004;
    private TextView mTextView;
    private View mViewTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_group_share_edit);
        initToolbar();
        initTitle();
        initView();
        initPresenter();
        initAdapter();
        initOnClick();
    }

    private void initOnClick() {

    }

    private void initData() {
        mPresenter.getData();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.thing_share_add_device);
    }

    /**
     * Reloads on every resume, the first one included, which is why onCreate requests no data
     * itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
    }

    private void initAdapter() {
        // The adapter starts with an empty list that updateShareList fills later.
        mAdapter = new GroupShareEditAdapter(this, new ArrayList<SharedUserInfoExtBean>());
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mDivider = ResourceUtils.getDrawable(this, R.drawable.sharedevice_recycler_divider);
        // Leaves space equal to the divider drawable's intrinsic height below each row; the
        // decoration only sets offsets and draws nothing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        });
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void initPresenter() {
        mPresenter = new GroupShareEditPresenter(this, this);
    }

    private void initView() {
        mAddShare = findViewById(R.id.btn_add_share);
        mRecyclerView = findViewById(R.id.recycler_dev_share_users);
        mViewTip = findViewById(R.id.tv_share_list_tip);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        mBackgroundTip = findViewById(R.id.tv_dev_user_empty_tip);
        mAddShare.setOnClickListener(this);
        mTextView = findViewById(R.id.device_share_des_content);
        // When home management is supported, the family-setting label is appended to the existing
        // description and only that label is made clickable; otherwise the whole description is
        // hidden.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            String text = mTextView.getText().toString() + getString(R.string.family_setting);
            SpannableString spanStr = new SpannableString(text.trim() + " ");
            // The span starts at the original text's length and ends just before the added
            // trailing space, e.g. "Manage in " (10 chars) plus "Settings" trims to "Manage in
            // Settings", and the added space makes 19 chars, so the span covers offsets 10 to 18,
            // which is "Settings".
            int index = mTextView.getText().toString().length();
            spanStr.setSpan(new MyClickText(), index, spanStr.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is needed for the span to receive taps, and the transparent
            // highlight keeps a tapped link from getting a colored background.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mTextView.setHighlightColor(Color.TRANSPARENT);
            mTextView.setText(spanStr);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the page by its "family_setting" route through UrlRouter rather than by naming an
     * activity class.
     */
    private void gotoFamilySettingActivity() {
        UrlRouter.execute(new UrlBuilder(this, "family_setting"));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.thing_mg_68);
            //视觉上显示的删除条目的高度为itemView的高度，故Height mw默认值
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(GroupShareEditActivity.this)
                    .setBackground(R.drawable.sharedevice_shape_delete_red)
                    .setText(R.string.thing_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // A right-menu tap removes the row at once: the bean at the tapped adapter position
            // goes to the presenter, with no dialog as in the device screen.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                SharedUserInfoExtBean sharedUserInfoExtBean = mAdapter.getData().get(adapterPosition);
                mPresenter.onDeleteItem(sharedUserInfoExtBean);
            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == mAddShare.getId()) {
            mPresenter.addShare();
        }
    }

    @Override
    public void updateShareList(List<SharedUserInfoExtBean> shareUserBeen) {
        // The adapter gets the data first; a null or empty list then shows the empty view, and
        // anything else shows the list with its tip.
        mAdapter.setData(shareUserBeen);
        if (shareUserBeen == null || shareUserBeen.isEmpty()) {
            showEmptyView();
        } else {
            showListView();
        }
    }

    /**
     * Hides both the list and its tip, so only the empty-state view is left showing.
     */
    private void showEmptyView() {
        setViewGone(mRecyclerView);
        setViewGone(mViewTip);
        setViewVisible(mBackgroundTip);
    }

    private void showListView() {
        setViewVisible(mViewTip);
        setViewGone(mBackgroundTip);
        setViewVisible(mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including those for INTENT_ACTION_ADD_USER_SHARE, are handed to the presenter
        // after the base class sees them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Link span for the family-setting label: it draws in the theme's M4 color without an
     * underline and opens the family setting page when tapped. Its constructor is private, so only
     * this activity can create it.
     */
    public class MyClickText extends ClickableSpan {
        private MyClickText() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ThingTheme.INSTANCE.getM4());
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            gotoFamilySettingActivity();
        }
    }
}

/*
 * Shows the list of shared-user entries that the presenter loads for the received-shares screen.
 * Each row has a swipe-to-delete action, and tapping a row opens the member's edit screen. The
 * presenter is created in onActivityCreated and asked for the list on every resume and on each
 * pull-to-refresh. It answers through ISharedReceivedView callbacks such as updateList and
 * finishLoad. mReceivedMembers holds the last list received, so reloadBaseView can switch between
 * the no-shares view and the list.
 */
package com.calverex.smart.sharedevice.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.SharedReceivedListAdapter;
import com.calverex.smart.sharedevice.presenter.SharedReceivedPresenter;
import com.calverex.smart.sharedevice.view.ISharedReceivedView;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.calverex.stencil.base.fragment.BaseFragment;
import com.calverex.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;

public class SharedReceivedFragment extends BaseFragment implements ISharedReceivedView, OnRefreshListener {

    /**
     * Used both as the log tag and as the page name.
     */
    private final static String TAG = "SharedReceivedFragment";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private SwipeToLoadLayout mSwipeLayout;
    private SharedReceivedPresenter mPresenter;
    private SharedReceivedListAdapter mListAdapter;
    /**
     * Starts as an empty list from initData and is replaced by whatever updateList receives;
     * reloadBaseView reads its size.
     */
    private ArrayList<SharedUserInfoBean> mReceivedMembers;
    private View mContentView;

    /**
     * These are the no-shares placeholder and the list container; reloadBaseView shows exactly one
     * of them at a time.
     */
    View mNoShared;
    View mHasShared;
    private View mTvSharedDesc;

    public static Fragment newInstance() {
        return new SharedReceivedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. initData creates the member list first, and initView must find the
        // views before initAdapter and initSwipeRefreshLayout use them.
        mContentView = inflater.inflate(R.layout.sharedevice_fragment_shared_received, container, false);
        initToolbar(mContentView);
        initData();
        initMenu();
        initView();
        initAdapter();
        initSwipeRefreshLayout();
        initNoListText();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here rather than in onCreateView. The lifecycle runs this
        // before onResume, so loadStart finds the presenter already set.
        initPresenter();
    }

    private void initData() {
        mReceivedMembers = new ArrayList<>();
    }

    private void initSwipeRefreshLayout() {
        // Only the refresh listener is attached; load-more is switched off and never wired up.
        mSwipeLayout.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));
        mSwipeLayout.setLoadingMore(false);
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setOnRefreshListener(this);
    }

    private final SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            menuBridge.getPosition();
            // -1: the right-side swipe menu
            if (direction == -1) {
                // The swiped row's adapter position indexes directly into the adapter data.
                SharedUserInfoBean sharedUserInfoBean = mListAdapter.getData().get(adapterPosition);
                // No confirmation is shown here; the chosen entry is handed straight to the
                // presenter's onFriendLongClick.
                mPresenter.onFriendLongClick(sharedUserInfoBean);
            }
        }
    };

    private final SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.thing_mg_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Builds one full-height red delete item on the right side of every row, sized by the
            // thing_mg_68 dimension.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.sharedevice_shape_delete_red)
                    .setText(R.string.thing_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mSwipeMenuRecyclerView.setLayoutManager(layoutManager);

        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mSwipeMenuRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        mListAdapter = new SharedReceivedListAdapter(getActivity());
        mSwipeMenuRecyclerView.setAdapter(mListAdapter);
        //点击事件
        mListAdapter.setOnItemClickListener(new SharedReceivedListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SharedUserInfoBean personBean) {
                // Rows without a bean are ignored instead of opening the edit screen.
                if (personBean == null) {
                    return;
                }
                mPresenter.gotoSharedEditReceivedMemberActivity(personBean);
            }
        });
    }

    private void initPresenter() {
        mPresenter = new SharedReceivedPresenter(getActivity(), this);
    }

    private void initView() {
        mSwipeLayout = (SwipeToLoadLayout) mContentView.findViewById(R.id.received_swipe_layout);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) mContentView.findViewById(R.id.received_list);
        RecyclerViewUtils.initRecycler(mSwipeMenuRecyclerView);
        mNoShared = mContentView.findViewById(R.id.no_shared);
        mHasShared = mContentView.findViewById(R.id.swipe_target);
        mTvSharedDesc = mContentView.findViewById(R.id.shared_desc);
        // The description line appears only when home management is supported.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            mTvSharedDesc.setVisibility(View.VISIBLE);
        } else {
            mTvSharedDesc.setVisibility(View.GONE);
        }
    }

    private void initNoListText() {
    }

    private void initMenu() {
        setTitle(getString(R.string.my_smart_home));
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.d(TAG, "onStop()");
    }

    @Override
    public void onResume() {
        // The reload is started before super is called, so the list is requested again each time
        // the fragment resumes.
        loadStart();
        super.onResume();
    }

    public void loadStart() {
        mPresenter.list();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void finishLoad() {
        // Only the refresh spinner is stopped, since load-more is never turned on.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void updateList(ArrayList<SharedUserInfoBean> members) {
        // The reference is kept so that reloadBaseView counts the same list the adapter shows.
        mReceivedMembers = members;
        mListAdapter.setData(members);
        reloadBaseView();
    }

    @Override
    public void updateList(SharedUserInfoBean person, int position) {
        // Leaves the adapter untouched and only rechecks the empty state against mReceivedMembers.
        reloadBaseView();
    }

    @Override
    public void reloadBaseView() {
        // A list size cannot be negative, so the two checks are complementary. Zero entries shows
        // no_shared and hides the list, and any other count does the opposite.
        int sharedVisible = mReceivedMembers.size() == 0 ? View.VISIBLE : View.GONE;
        mNoShared.setVisibility(sharedVisible);
        mHasShared.setVisibility(mReceivedMembers.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Sends the same request as on resume; finishLoad turns the spinner off once the presenter
        // reports back.
        mPresenter.list();
    }
}

/*
 * Shows one message type's list, optionally narrowed to one message source, through a MessageModel
 * whose LiveData results drive a MessageListAdapter. onViewCreated builds the views, creates the
 * model, attaches observers, registers on the SDK event bus and asks for the first page. After
 * that, pull to refresh, reaching the end of the list and the edit buttons call the model, and
 * each answer comes back through an observer. Edit state lives in the model's mIsEdit. Ticking
 * rows posts MessageInEdit, and a finished delete or mark-read posts MessageEditComplete, which
 * sends each registered list out of edit mode.
 */
package com.calverex.smart.message.base.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.message.MessageListAdapter;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.event.MessageEditComplete;
import com.calverex.smart.message.base.event.MessageInEdit;
import com.calverex.smart.message.base.lifecycle.model.MessageModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;
import com.calverex.smart.video.bean.MediaType;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.util.List;

/**
 * The message list of one message type (a tab of the message centre, or the messages of one
 * source): pull to refresh, more pages on scrolling to the end, edit mode to delete or mark read.
 */
public class MessageFragment extends BaseFragment {
    private static final String TAG = "MessageFragment";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    /**
     * Source id that narrows the list; the two-argument newInstance stores null under it.
     */
    public static final String EXTRA_MSG_SRC_ID = "msg_src_id";

    protected int mType;
    protected CharSequence mTitle;
    protected String mMsgSrcId;
    protected MessageModel mModel;
    protected MessageListAdapter mAdapter;
    protected SwipeToLoadLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected TextView mTvNone;
    protected View mEditView;
    /**
     * True once a page came back null or shorter than MessageModel.LIMIT; while it is set,
     * scrolling to the end asks for nothing. Each refresh answer sets it again.
     */
    private boolean mNoMore;
    /**
     * Main-looper handler that the adapter is built with; subclasses get it through createAdapter.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MessageFragment newInstance(int type, CharSequence title) {
        return newInstance(type, title, null);
    }

    /**
     * The values go into the arguments bundle and are read back in onCreateView, so they also
     * reach a fragment the system recreates.
     */
    public static MessageFragment newInstance(int type, CharSequence title, String msgSrcId) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putCharSequence(EXTRA_TITLE, title);
        args.putString(EXTRA_MSG_SRC_ID, msgSrcId);
        fragment.setArguments(args);
        return fragment;
    }

    protected int contentLayoutResId() {
        return R.layout.personal_fragment_message;
    }

    protected MessageListAdapter createAdapter(Handler mHandler) {
        return new MessageListAdapter(mHandler);
    }

    protected MessageModel createModel() {
        return new ViewModelProvider(this).get(MessageModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, mType stays 0 and the title and source stay null.
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt(EXTRA_TYPE);
            mTitle = args.getCharSequence(EXTRA_TITLE);
            mMsgSrcId = args.getString(EXTRA_MSG_SRC_ID);
        }
        return inflater.inflate(contentLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The model is created after initView; the listeners set there read the mModel field only
        // when they fire, and it is set by then.
        mModel = createModel();
        // Observers are bound to the view's lifecycle, so they stop at onDestroyView and are
        // attached again if the view is created anew.
        observe();
        // Paired with the unregister in onDestroyView.
        ThingSdk.getEventBus().register(this);
        mModel.refresh(mType, mMsgSrcId);
    }

    protected void initView(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        mRecyclerView = rootView.findViewById(R.id.rv_message);
        mTvNone = rootView.findViewById(R.id.iv_message_none);
        mEditView = rootView.findViewById(R.id.view_edit);
        mAdapter = createAdapter(mHandler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MessageStatusBean data) {
                mModel.onItemClick(getActivity(), data);
            }

            @Override
            public void onGoNextClick(View view, int position, MessageStatusBean data) {
                mModel.router(getActivity(), data);
            }

            @Override
            public void onMediaClick(View view, MediaType mediaType, int position, String icon, MessageStatusBean data) {
            }
        });
        // Each change in ticked rows posts the current count, e.g. ticking a third row posts 3.
        mAdapter.setOnItemSelectedListener(count -> ThingSdk.getEventBus().post(new MessageInEdit(count)));
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(() -> mModel.refresh(mType, mMsgSrcId));
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Asks for more only when scrolling has settled, the list cannot scroll further
                // down, and the last page was full. The third argument is the number of messages
                // the adapter holds, e.g. 40 when 40 are shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mNoMore && !recyclerView.canScrollVertically(1)) {
                    mModel.loadMore(mType, mMsgSrcId, mAdapter.getOriginalList().size());
                }
            }
        });
        if (mEditView != null) {
            mEditView.setVisibility(View.GONE);
            // Delete sends the ticked rows with the type and the source id; read sends them with
            // the type alone.
            mEditView.findViewById(R.id.delete).setOnClickListener(v -> mModel.delete(getContext(), mAdapter.getCheckedData(), mType, mMsgSrcId));
            mEditView.findViewById(R.id.read).setOnClickListener(v -> mModel.readChecked(getContext(), mAdapter.getCheckedData(), mType));
        }
    }

    private void observe() {
        mModel.mBeanResult.t.observe(getViewLifecycleOwner(), list -> {
            stopRefresh();
            // A full first page leaves load-more open; a shorter or null one closes it until the
            // next refresh.
            mNoMore = list == null || list.size() < MessageModel.LIMIT;
            mAdapter.setData(list, mTitle);
            showEmpty(list == null || list.isEmpty());
        });
        // Any network state only stops the spinner, so a failed refresh does not leave it turning;
        // the list is left as it was.
        mModel.mBeanResult.networkState.observe(getViewLifecycleOwner(), state -> stopRefresh());
        mModel.mLoadMoreResult.t.observe(getViewLifecycleOwner(), list -> {
            // An empty page also closes load-more; only a non-empty page is added, with checkboxes
            // shown when edit mode is on so the new rows match the others.
            mNoMore = list == null || list.size() < MessageModel.LIMIT;
            if (list != null && !list.isEmpty()) {
                mAdapter.addData(list, Boolean.TRUE.equals(mModel.mIsEdit.getValue()));
            }
        });
        mModel.mIsDeleteMutableResult.t.observe(getViewLifecycleOwner(), deleted -> {
            if (Boolean.TRUE.equals(deleted)) {
                // The empty tip is checked against the adapter's original list after the ticked
                // rows are removed, e.g. deleting every row shows it.
                mAdapter.deleteCheckedAndAnim(mType);
                showEmpty(mAdapter.getOriginalList().isEmpty());
                ThingSdk.getEventBus().post(new MessageEditComplete());
            }
        });
        mModel.mHasReadCheckedResult.t.observe(getViewLifecycleOwner(), read -> {
            if (Boolean.TRUE.equals(read)) {
                mAdapter.hasReadChecked();
                ThingSdk.getEventBus().post(new MessageEditComplete());
            }
        });
        // Unlike mark-read on ticked rows, read-all posts no MessageEditComplete, so it does not
        // end edit mode.
        mModel.mHasReadAllResult.t.observe(getViewLifecycleOwner(), read -> {
            if (Boolean.TRUE.equals(read)) {
                mAdapter.hasReadAll();
            }
        });
        // Pull to refresh is turned off while editing, so the list cannot reload under the ticked
        // rows.
        mModel.mIsEdit.observe(getViewLifecycleOwner(), isEdit -> {
            mAdapter.notifyByAnim();
            if (mEditView != null) {
                mEditView.setVisibility(Boolean.TRUE.equals(isEdit) ? View.VISIBLE : View.GONE);
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshEnabled(!Boolean.TRUE.equals(isEdit));
            }
        });
    }

    private void stopRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showEmpty(boolean empty) {
        if (mTvNone != null) {
            mTvNone.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /** Starts or ends edit mode of this list (the container's edit menu). */
    public void changeEdit(boolean isEdit) {
        // Passes the adapter's current rows so the model can switch edit mode over them.
        mModel.changeEdit(isEdit, mAdapter.getData());
    }

    /** Marks every message of this type read. */
    public void readAll() {
        mModel.readAll(mType);
    }

    /**
     * Every registered list gets the event, including the one that posted it. Only a list whose
     * model is in edit mode leaves it; mModel is null-checked before its use.
     */
    public void onEventMainThread(MessageEditComplete event) {
        if (mModel != null && Boolean.TRUE.equals(mModel.mIsEdit.getValue())) {
            changeEdit(false);
        }
    }

    public List<MessageStatusBean> getData() {
        return mAdapter.getData();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so a list without a view gets no more edit
        // events.
        ThingSdk.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}

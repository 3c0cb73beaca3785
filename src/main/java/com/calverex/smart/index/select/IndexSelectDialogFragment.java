/*
 * Near-full-screen bottom dialog that shows a sectioned option list with a side index bar, an
 * optional located-city entry at the head and an optional search box. Settings arrive through the
 * setters before the view exists; onViewCreated then runs initData, which settles the located
 * entry and state, and initViews, which builds both RecyclerViews over mAllOption. Typing filters
 * mAllOption into a second list whose visibility follows the search text, while scrolling and
 * index-bar touches share mUpdateCount to decide when the bar's highlight is cleared. Picks and
 * locate requests come back from the adapters through the IThingIndexSelectModel methods and go
 * out through IThingOptionCallback.
 */
package com.calverex.smart.index.select;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.index.select.adapter.IndexSelectListAdapter;
import com.calverex.smart.index.select.adapter.IndexSelectedListAdapter;
import com.calverex.smart.index.select.adapter.decoration.DividerItemDecoration;
import com.calverex.smart.index.select.adapter.decoration.SectionItemDecoration;
import com.calverex.smart.index.select.api.IThingIndexSelectModel;
import com.calverex.smart.index.select.api.IThingIndexSelectView;
import com.calverex.smart.index.select.api.IThingOptionCallback;
import com.calverex.smart.index.select.api.IThingOptionEntity;
import com.calverex.smart.index.select.model.LocatedAreaOptionEntity;
import com.calverex.smart.index.select.util.OptionCommonUtils;
import com.calverex.smart.index.select.util.ScreenUtil;
import com.calverex.smart.index.select.view.SideIndexBar;
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;
import com.calverex.smart.widget.common.searchview.ThingCommonSearchView;
import com.calverex.stencil.utils.Api35E2EUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexSelectDialogFragment extends DialogFragment implements TextWatcher, View.OnClickListener, SideIndexBar.OnIndexTouchedChangedListener,
        IThingIndexSelectView, IThingIndexSelectModel {
    private final String TAG = IndexSelectDialogFragment.class.getSimpleName();
    /**
     * 索引index更新次数，当连续滚动5次后，若无touch动作发生，则自动将index bar的选中颜色清除
     */
    private final int INDEX_UPDATE_COUNT = 5;

    private LocatedAreaOptionEntity mLocatedCity;
    private IndexSelectListAdapter mAdapter;
    private List<IThingOptionEntity> mResults;
    /**
     * The same list object the caller passed to addAllOption; initData edits its head in place,
     * and the main adapter and both list decorations read it.
     */
    private List<IThingOptionEntity> mAllOption = new ArrayList<>();
    private final List<IThingOptionEntity> mSelectedOption = new ArrayList<>();
    private View mContentView;
    private RecyclerView mRecyclerView;
    private RecyclerView mSelectedRecyclerView;
    private ThingCommonSearchView mSearchView;
    private ThingCommonClearEditText commonClearEditText;
    private SideIndexBar mIndexBar;
    private TextView mOverlayTextView;
    private IndexSelectedListAdapter mSelectedAdapter;
    private LinearLayoutManager mLayoutManager;

    private IThingOptionCallback mIThingOptionCallback;
    /**
     * 屏幕宽度
     **/
    private int width;
    /**
     * 屏幕高度
     **/
    private int height;

    private boolean enableAnim = false;
    /**
     * 动画类型
     **/
    private int mAnimStyle = R.style.DefaultAreaPickerAnimation;
    /**
     * 定位状态
     **/
    private int locateState;
    /**
     * Counts down on each scroll callback and goes back to INDEX_UPDATE_COUNT after an index touch
     * or after the highlight is cleared.
     */
    private int mUpdateCount = INDEX_UPDATE_COUNT;
    private boolean openLocation;
    private boolean enableSearch;
    private String title;

    /**
     * 用于接收外部传递数据
     *
     * @return IndexSelectDialogFragment
     */
    public static IndexSelectDialogFragment newInstance(boolean enableAnim) {

        // Only the animation switch goes into the arguments bundle; every other setting lives only
        // in fields set after construction.
        IndexSelectDialogFragment fragment = new IndexSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_enable_anim", enableAnim);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * DialogFragment的创建方法
     *
     * @param savedInstanceState
     */
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultPickerStyle);
        // Keeps the soft keyboard hidden on the host activity's window when the dialog opens;
        // onStart does the same for the dialog's own window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 创建 View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.is_dialog_option_picker , container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData must run first, because initViews hands mAllOption, locateState and
        // openLocation to the adapter and decorations, and those are settled there.
        initData();

        initViews();
    }

    /**
     * 对View进行操作
     */
    private void initViews() {
        ImageView mLeftIv = mContentView.findViewById(com.calverex.smart.uispecs.R.id.iv_menu_left_1);
        mLeftIv.setOnClickListener(this);
        mLeftIv.setVisibility(View.VISIBLE);
        TextView mToolbarTitle = mContentView.findViewById(com.calverex.smart.uispecs.R.id.toolbar_title);
        View mTitleDownLine = mContentView.findViewById(com.calverex.smart.uispecs.R.id.v_title_down_line);
        mTitleDownLine.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.VISIBLE);
        // A null or empty title leaves the toolbar title text as inflated.
        if (!TextUtils.isEmpty(title)) {
            mToolbarTitle.setText(title);
        }

        //已选内容展示
        mSelectedRecyclerView = (RecyclerView) mContentView.findViewById(R.id.is_selected_recyclerview);
        mSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The search-result adapter starts on the empty mSelectedOption list; afterTextChanged
        // later feeds it each new result list.
        mSelectedAdapter = new IndexSelectedListAdapter(getActivity(), mSelectedOption);
        mSelectedRecyclerView.setAdapter(mSelectedAdapter);
        mSelectedAdapter.setThingIndexSelectModel(this);
        mSelectedRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()), 0);

        // 定义悬浮头部
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.is_default_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        //头部控件的间隔
        mRecyclerView.addItemDecoration(new SectionItemDecoration(getActivity(), mAllOption), 0);
        //对实际操作Item的间隔
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), mAllOption, openLocation), 1);
        mAdapter = new IndexSelectListAdapter(getActivity(), mAllOption, locateState);
        mAdapter.autoLocate(true);
        mAdapter.setThingIndexSelectModel(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling comes to rest, the adapter refreshes its location item.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mAdapter.refreshLocationItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll event counts toward clearing the index highlight.
                upDateIndexBar();
            }
        });

        mOverlayTextView = (TextView) mContentView.findViewById(R.id.is_overlay);
        mIndexBar = (SideIndexBar) mContentView.findViewById(R.id.is_side_index_bar);
        // The index bar is told the navigation bar height so it can allow for that area when
        // laying itself out.
        mIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(getActivity()));

        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this).setOpenLocation(openLocation);
        mSearchView = (ThingCommonSearchView) mContentView.findViewById(R.id.thing_common_sv);
        mSearchView.setSearchViewBackground(getActivity().getResources().getDrawable(R.drawable.is_search_bg));
        mSearchView.setCancelClickListener(this);
        mSearchView.setVisibility(enableSearch ? View.VISIBLE : View.GONE);
        mSearchView.addEditTextChangedListener(this);
        mSearchView.setEditTextFocusChangeListener((v, hasFocus) -> {

        });
        //当点击取消是已选内容框隐藏
        mSearchView.setCancelClickListener(v -> mSelectedRecyclerView.setVisibility(View.GONE));
        //搜索框提示文字
        commonClearEditText = mSearchView.getCommonClearEditText();
        commonClearEditText.setEditHint(getString(R.string.is_search_hint_text));

        // Only under forced edge-to-edge: the toolbar drops its vertical padding, and the main
        // list takes the system-bar and cutout insets as bottom padding, and as side padding where
        // it has none of its own. Both listeners return CONSUMED, so child views receive no
        // insets.
        if(Api35E2EUtil.forceEdge2Edge(requireActivity().getApplication())) {
            //Just for Api35 E2E View Adjust
            View actionBarLayout = mContentView.findViewById(R.id.action_bar_layout);
            ViewCompat.setOnApplyWindowInsetsListener(actionBarLayout, (v, windowInsets) -> {
                v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), 0);
                L.d(TAG, "action_bar_layout OnApplyWindowInsetsListener, top: 0, bottom: 0");
                return WindowInsetsCompat.CONSUMED;
            });

            ViewCompat.setOnApplyWindowInsetsListener(mRecyclerView, (v, windowInsets) -> {
                Insets mSysBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                // Example: with left padding 0 and a left inset of 80 px the list gets left
                // padding 80; an existing left padding of 16 is kept as it is.
                v.setPadding(v.getPaddingLeft() > 0 ? v.getPaddingLeft(): mSysBarInsets.left, 0,
                        v.getPaddingRight() > 0 ? v.getPaddingRight(): mSysBarInsets.right, mSysBarInsets.bottom);
                L.d(TAG, "is_default_recyclerview OnApplyWindowInsetsListener, b: " + mSysBarInsets.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

    }

    /**
     * 更新IndexBar
     **/
    private void upDateIndexBar() {
        // The post-decrement tests the old value: from 5 the calls leave 4, 3, 2, 1, 0, and only
        // the sixth onScrolled with no index touch in between finds 0, clears the highlight and
        // resets the count to 5.
        if (mIndexBar != null && mUpdateCount-- == 0) {
            mIndexBar.clearIndex();
            reBackCount();
        }
    }

    /**
     * 复原计数，将滚动次数重新恢复到初始值
     */
    private void reBackCount() {
        mUpdateCount = INDEX_UPDATE_COUNT;
    }

    /**
     * 初始化数据操作
     */
    private void initData() {
        Bundle args = this.getArguments();
        if (args != null) {
            enableAnim = args.getBoolean("is_enable_anim");
        }
        //初始化定位城市及定位状态
        if (mLocatedCity == null) {
            mLocatedCity = new LocatedAreaOptionEntity( getString(R.string.thing_smart_positioning),"",getString(R.string.is_located_city),"0");
            //定位中
            locateState = 123;
        }else {
            //已定位
            locateState = 132;

        }
        // Any located entry already at index 0 is dropped before one may be added, so a view
        // re-created over the same list never holds two; with openLocation false the old entry is
        // simply removed.
        if (mAllOption != null && mAllOption.size() > 0  && mAllOption.get(0) instanceof LocatedAreaOptionEntity){
            mAllOption.remove(0);
        }
        if (openLocation){
            if (mAllOption != null ) mAllOption.add(0 ,mLocatedCity);
        }
        // Search results start as the whole list until the first text change replaces them.
        mResults = mAllOption;
    }

    /**
     * 对话框扩展属性设置
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // measure must run before setLayout to fill width and height. Example: real metrics of
        // 1080x2400 and a 63 px status bar give a 1080x2337 window pinned to the bottom.
        measure();
        Window window = dialog.getWindow();
        if (window != null) {

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            //将布局设置在底部
            window.setGravity(Gravity.BOTTOM);
            //设置高和宽
            window.setLayout(width, height - ScreenUtil.getStatusBarHeight(getActivity()));
            // The window animation applies only if newInstance enabled it; the style stays
            // DefaultAreaPickerAnimation unless setAnimationStyle replaced it.
            if (enableAnim) {
                window.setWindowAnimations(mAnimStyle);
            }
        }
    }

    /**
     * 获取对话框长宽
     */
    private void measure() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the whole display, including system bar areas, which is why
        // onStart subtracts the status bar height.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
    }


    /**
     * 搜索框实时监听及字符修改
     **/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        String keyWord = s.toString();
        // Clearing the text empties the results and hides the search list; otherwise the list is
        // shown with the entries OptionCommonUtils matches against all of mAllOption, so each
        // change filters from the full list again.
        if (TextUtils.isEmpty(keyWord)) {
            mResults = new ArrayList<>();
            mSelectedRecyclerView.setVisibility(View.GONE);
        } else {
            mSelectedRecyclerView.setVisibility(View.VISIBLE);
            mResults = OptionCommonUtils.getSelectedOption(mAllOption, keyWord);
            if (mResults.isEmpty()) {
                mResults = new ArrayList<>();
            }
        }
        mSelectedAdapter.updateData(mResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow reports cancel and closes the dialog only when a callback has been set.
        if (id == com.calverex.smart.uispecs.R.id.iv_menu_left_1) {
            if (mIThingOptionCallback != null) {
                mIThingOptionCallback.onCancel();
                this.dismiss();
            }
        } else if (id == R.id.thing_common_sv) { //点击取消搜索框
            mSelectedRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 字母变化的监听事件
     *
     * @param s
     * @param position
     */
    @Override
    public void onIndexChanged(String s, int position) {
        // Jumps the main list to the touched index and restarts the countdown, so the scroll this
        // causes does not soon clear the new highlight.
        mAdapter.scrollToSection(s);
        reBackCount();
    }

    /**
     * 修改定位状态及数据操作
     *
     * @param location
     * @param state
     */
    public void locationChanged(LocatedAreaOptionEntity location, int state) {
        // Called from CommonPicker.locateComplete once the dialog is found by tag; the new
        // location and state go straight to the adapter.
        mAdapter.updateLocateState(location, state);
    }


    /**
     * 开始定位时的回调事件
     **/
    @Override
    public void locate() {
        if (mIThingOptionCallback != null) {
            // Invoked from an adapter when locating is requested; the locating itself is left to
            // the callback.
            mIThingOptionCallback.onLocateCallback();
        }
    }

    /**
     * 利用回调接口，使pick城市+dismiss dialog绑定
     */
    @Override
    public void dismissAndPick(int position, IThingOptionEntity data) {
        // The dialog is dismissed before the pick is reported, so the callback runs while the
        // dialog is already closing.
        this.dismiss();

        if (mIThingOptionCallback != null) {
            mIThingOptionCallback.onPickCallback(position, data);
        }
    }

    /**
     * 设置当前定位城市
     **/
    @Override
    public void setLocatedCity(LocatedAreaOptionEntity location) {
        this.mLocatedCity = location;
    }

    /**
     * 配置动画样式
     *
     * @param themeRes 动画style的resource
     */
    @Override
    public void setAnimationStyle(int themeRes) {

        // Zero or negative ids keep the current style; for example, passing 0 leaves
        // DefaultAreaPickerAnimation in place.
        mAnimStyle = themeRes <= 0 ? mAnimStyle : themeRes;
    }

    /**
     * 获取搜索框
     *
     * @return view
     */
    @Override
    public ThingCommonSearchView getSearchView() {
        return mSearchView;
    }

    @Override
    public SideIndexBar getSideIndexBar() {
        return mIndexBar;
    }


    /**
     * 获取外部传进来的参数
     * @param listener
     */
    @Override
    public void setOnPickListener(IThingOptionCallback listener) {
        this.mIThingOptionCallback = listener;
    }


    @Override
    public void setEnableSearch(boolean enableSearch) {
        this.enableSearch = enableSearch;
    }

    @Override
    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public void addAllOption(List<IThingOptionEntity> options){
        // Stores the list object itself; initData later removes or inserts its first element,
        // which the caller's list also sees.
        this.mAllOption = options ;
    }
}

/*
 * Screen for creating a family or, when started with the complete-family action, for filling in an
 * existing family's details. A room list adapter with header fields reports the typed name,
 * location taps, room selection changes and add-other-room taps back to the activity, which keeps
 * them in fields. Tapping the save menu item checks the name, collects the selected room names and
 * hands everything to AddFamilyPresenter to create or update. MapPresenter supplies the location
 * through setLocation. Presenter callbacks then set an activity result, show errors, or move on to
 * the device list or family settings.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.main.listener.OnMenuItemPreventRepeatClickListener;
import com.calverex.smart.family.main.presenter.AddFamilyPresenter;
import com.calverex.smart.family.main.presenter.MapPresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.adapter.FamilyRoomListAdapter;
import com.calverex.smart.family.main.view.api.view.IAddFamilyView;
import com.calverex.smart.family.main.view.api.view.IMapView;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.EventSender;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyActivity extends BaseActivity implements IAddFamilyView, IMapView {

    public static final String INTENT_FAMILYBEAN = "familybean";
    public static final String LAUNCH_TYPE_GUIDE = "create_family_from_guide";
    public static final String LAUNCH_TYPE_COMPLETE = "complete_family";
    public static final String OPERATE_BEFORE_COMPLETE = "operateBeforeComplete";
    private AddFamilyPresenter mAddFamilyPresenter;
    private FamilyRoomListAdapter mAdapter;
    /**
     * Latest room list with selection flags. The adapter's state listener and notifyDataChange
     * replace it, and the presenter reads it through getData.
     */
    private List<RoomCheckBean> rooms = new ArrayList<>();
    private MapPresenter mapPresenter;
    /**
     * Stays 0 when the intent has no "home_id" extra; only the update path sends it.
     */
    private long homeId = 0;
    private String mFamilyName;
    /**
     * Coordinates stay 0.0 until a location arrives through setLocation.
     */
    private double mLat = 0.0;
    private double mLon = 0.0;
    private String mLocationName;
    /**
     * Rebuilt from the selected rooms on each save tap, so it only holds names for the current
     * attempt.
     */
    private List<String> mRoomListArgument = new ArrayList<>();
    private boolean launchTypeComplete = false;
    private static final String NEED_LOGIN = "_needlogin_";
    private boolean needLogin = true;
    private static final String TAG = AddFamilyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are read from the intent before super.onCreate and the init calls.
        // initToolbar and createAdapter read launchTypeComplete, and needLogin() reports the
        // extra.
        needLogin = getIntent().getBooleanExtra(NEED_LOGIN, true);
        launchTypeComplete = LAUNCH_TYPE_COMPLETE.equals(getIntent().getAction());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_create);
        // The toolbar is set up before the menu, because initMenu installs and colors the menu
        // item on it.
        initToolbar();
        initMenu();
        initView();
        initData();
        setDisplayHomeAsCancel();

        if (mToolBar != null) {
            // The tv_cancel view in the toolbar runs the same path as the back key, including the
            // presenter teardown in onBackPressed.
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (mToolBar != null) {
            // Gives the first child of each LinearLayoutCompat in the toolbar the menu content
            // description; this is how the menu item's view is reached here.
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);
                if (view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat)view).getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void initView() {
        SwipeMenuRecyclerView mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rv_room_list);
        mRecyclerView.setContentDescription(getString(R.string.auto_test_room_list));
        RecyclerView.LayoutManager mLayoutManager = createLayoutManager();
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    private FamilyRoomListAdapter createAdapter() {
        // The adapter receives the complete-family flag at construction, so that flag must already
        // be set.
        FamilyRoomListAdapter adapter = new FamilyRoomListAdapter(this, launchTypeComplete);
        adapter.setOnAddOtherRoomClickListener(new FamilyRoomListAdapter.OnAddOtherRoomClickListener() {
            @Override
            public void onAddOtherRoom() {
                addRoom();
            }
        });
        adapter.setOnHomeNameChangedListener(new FamilyRoomListAdapter.OnHomeNameChangeListener() {
            @Override
            public void onNameChanged(CharSequence name) {
                // Each name edit updates both the stored name and the save button color, so
                // clearing the name shows the disabled color.
                mFamilyName = name.toString();
                notifyDoneTextColor(name.toString());
            }
        });
        adapter.setOnLocationClickListener(new FamilyRoomListAdapter.OnLocationHeaderClickListener() {
            @Override
            public void onLocationClick() {
                selectLocation();
            }
        });
        adapter.setOnRoomListStateChangeListener(new FamilyRoomListAdapter.OnRoomListStateChangeListener() {
            @Override
            public void onListStateChanged(List<RoomCheckBean> updateList) {
                // Keeps the field in step with checkbox changes made in the list.
                rooms = updateList;
            }
        });

        return adapter;
    }

    @Override
    public boolean needLogin() {
        return needLogin;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        homeId = intent.getLongExtra("home_id", 0L);
        // Recomputed from the same intent action as in onCreate, so the value stays the same.
        launchTypeComplete = LAUNCH_TYPE_COMPLETE.equals(action);
        // Both presenters take this activity as their context and as their view callback.
        mAddFamilyPresenter = new AddFamilyPresenter(this, this, launchTypeComplete);
        mapPresenter = new MapPresenter(this, this);

    }

    private void initMenu() {
        setMenu(R.menu.family_menu_save, new OnMenuItemPreventRepeatClickListener() {
            @Override
            protected boolean onMenuItemPreventRepeatClick(MenuItem item) {
                // An empty name stops here with a toast, and nothing is sent to the presenter.
                if (!isReadyForArguments()) {
                    return false;
                }
                if (launchTypeComplete) {
                    completeFamily();
                } else {
                    createFamily();
                }
                // Returns false on every path, whether or not the request was sent.
                return false;
            }
        });
        // The save item starts with the disabled color, because no name has been typed yet.
        initMenuItemTitleColor(false);
    }

    /**
     * 根据家庭名称更新保存按钮颜色
     *
     * @param familyName 家庭名称
     */
    public void notifyDoneTextColor(String familyName) {
        // For example, "" gives the disabled color, while "Home" gives the themed primary color.
        initMenuItemTitleColor(!TextUtils.isEmpty(familyName));
    }

    private void initMenuItemTitleColor(boolean readyState) {
        if (mToolBar != null && mToolBar.getMenu() != null) {
            // Only the first item of the inflated menu is recolored.
            MenuItem menuItem = mToolBar.getMenu().getItem(0);
            if (menuItem == null) {
                return;
            }
            int textColorRes;
            if (readyState) {
                textColorRes = R.color.family_themed_primary_color;
            } else {
                textColorRes = R.color.family_themed_btn_disable_color;
            }
            CharSequence title = menuItem.getTitle();
            // The color is applied as a foreground span covering the whole title, from 0 to
            // title.length().
            SpannableString msp = new SpannableString(title);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(textColorRes)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(msp);
        }

    }

    private boolean isOperateBeforeComplete() {
        return getIntent().getBooleanExtra(OPERATE_BEFORE_COMPLETE, false);
    }

    private boolean isLaunchFromGuide() {
        return getIntent().getBooleanExtra(LAUNCH_TYPE_GUIDE, false);
    }

    public long getHomeId() {
        return homeId;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(launchTypeComplete ? R.string.family_improve_family_information : R.string.add_family);
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int titleBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        boolean bDark = ThingTheme.INSTANCE.isDarkColor(titleBarColor);
        CommonUtil.initSystemBarColor(this, titleBarColor, true, !bDark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does; this includes the return from
        // the room naming screen that addRoom starts.
        mAddFamilyPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Presenters are torn down before the activity finishes. The null checks cover a back
        // press that happens before initData has created them.
        if (mAddFamilyPresenter != null) {
            mAddFamilyPresenter.onDestroy();
        }
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }
        super.onBackPressed();
        // Uses the same transition code 4 as createSuc.
        ActivityUtils.overridePendingTransition(this, 4);
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> rooms) {
        // Keeps the field and the adapter on the same list.
        this.rooms = rooms;
        mAdapter.setData(rooms);
    }

    @Override
    public void createSuc(FamilyBean familyBean) {

        Intent intent = new Intent();
        intent.putExtra(INTENT_FAMILYBEAN, familyBean);
        // Result code 2001 carries the new family to the caller under INTENT_FAMILYBEAN.
        setResult(2001, intent);
        //新增情况下 如果是从首次引导页面进的
        if (isLaunchFromGuide()) {
            // Only in the guide flow are earlier activities closed and the device list opened
            // before this screen goes back.
            EventSender.closeBeforeActivity();
            //跳转设备页
            UrlRouter.execute(UrlRouter.makeBuilder(this, "devList"));
        }
        ActivityUtils.back(this, 4);
    }

    @Override
    public void setLocation(String location, double lat, double lng) {
        mLocationName = location;
        mLat = lat;
        mLon = lng;
        // Only the header is refreshed, with the chosen location and the name typed so far.
        mAdapter.notifyHeaderSetChanged(location, mFamilyName);
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void createFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void updateSuc(final FamilyBean familyBean) {
        // With the extra set, the settings page opens at once with request code 5. Otherwise a
        // dialog offers two choices: finish with result 2002, or open the same settings page.
        if (isOperateBeforeComplete()) {
            Intent intent = new Intent(this, FamilySettingActivity.class);
            intent.setAction("family_complete_action");
            intent.putExtra("familyBean", familyBean);
            ActivityUtils.startActivityForResult(this, intent, 5, 0, true);
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.thing_update_family_info), getString(R.string.complete_submit), getString(R.string.check_family), new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    Intent intent = new Intent();
                    setResult(2002, intent);
                    ActivityUtils.back(AddFamilyActivity.this);
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    Intent intent = new Intent(AddFamilyActivity.this, FamilySettingActivity.class);
                    intent.setAction("family_complete_action");
                    intent.putExtra("familyBean", familyBean);
                    ActivityUtils.startActivityForResult(AddFamilyActivity.this, intent, 5, 0, true);
                    return true;
                }
            });
        }
    }

    @Override
    public void updateFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void saveAddressSuc() {
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
    }

    @Override
    public List<RoomCheckBean> getData() {
        return rooms;
    }

    private boolean isReadyForArguments() {
        if (TextUtils.isEmpty(mFamilyName)) {
            ToastUtil.shortToast(this, R.string.family_name_not_empty);
            return false;
        }
        if (TextUtils.isEmpty(mLocationName)) {
            // A missing location is sent as an empty string instead of null.
            mLocationName = "";
        }
        // Cleared first, so names from an earlier tap are not sent twice.
        if (mRoomListArgument.size() > 0) {
            mRoomListArgument.clear();
        }
        // For example, rooms Living (selected), Bedroom (not selected) and Kitchen (selected)
        // produce the argument list Living, Kitchen.
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).sel) {
                mRoomListArgument.add(rooms.get(i).name);
            }
        }
        return true;
    }

    public void completeFamily() {
        // Sends the id read from the intent together with the checked fields and the selected room
        // names.
        mAddFamilyPresenter.updateFamily(getHomeId(), mFamilyName, mLon, mLat, mLocationName, mRoomListArgument, true);
    }

    public void createFamily() {
        // Creating takes the same fields as updating, but no home id.
        mAddFamilyPresenter.createFamily(mFamilyName, mLon, mLat, mLocationName, mRoomListArgument);
    }

    public void selectLocation() {
        mapPresenter.gotoMap();
    }

    public void addRoom() {
        Intent intent = new Intent(this, UpdateNameActivity.class);
        // Opens UpdateNameActivity in add_other_room mode with an empty starting value and request
        // code 0. Its result comes back through onActivityResult to the presenter.
        intent.putExtra("update_name", getString(R.string.room_name));
        intent.putExtra("update_value", "");
        intent.putExtra("type", "add_other_room");
        intent.putExtra("_title_", getString(R.string.add_room));
        ActivityUtils.startActivityForResult(this, intent, 0, 0, false);
    }
}

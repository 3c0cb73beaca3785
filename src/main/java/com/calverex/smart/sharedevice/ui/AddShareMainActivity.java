/*
 * Runs the screen for sharing one device: through another app account, the recent-contacts list,
 * app-based share links with a chosen share count, Matter sharing, or handing the device to an
 * external Matter commissioning activity. onCreate builds the presenter before the views, because
 * initView asks it for share channel items; initData then reads the device and starts three
 * queries. The results come back through the IAddShareMainView callbacks, which fill the contacts
 * list, set the share limit and reveal the commissioning entry. mMaxSupportSharing is shared by
 * the limit callback, the count text watcher and getSharedCount. Every share action first checks
 * that mDeviceBean is set.
 */
package com.calverex.smart.sharedevice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService;
import com.calverex.smart.privatecloud.plug.api.IPlugPrivateCloud;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.adapter.ShareByApplicationAdapter;
import com.calverex.smart.sharedevice.adapter.ShareByPersonAdapter;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;
import com.calverex.smart.sharedevice.api.bean.BaseShareChannel;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;
import com.calverex.smart.sharedevice.presenter.AddShareMainPresenter;
import com.calverex.smart.sharedevice.utils.KeyboardStateObserver;
import com.calverex.smart.sharedevice.utils.MatterMoreClickableSpan;
import com.calverex.smart.sharedevice.utils.StatServiceUtil;
import com.calverex.smart.sharedevice.utils.StringUtils;
import com.calverex.smart.sharedevice.view.IAddShareMainView;
import com.calverex.smart.sharedevice.widget.MenuTextSubItem;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * Add shared mainActivity 新增共享主界面
 *
 */
public class AddShareMainActivity extends BaseActivity implements IAddShareMainView, ShareByPersonAdapter.ShareByPersonItemClickCallback,
        ShareByApplicationAdapter.onApplicationItemClickCallback, KeyboardStateObserver.OnKeyboardVisibilityListener{

    private static final String TAG = "AddShareMainActivity";
    private AddShareMainPresenter mAddShareMainPresenter;

    public static final String SHARE_DEVICE_ID      = "SHARE_DEVICE_ID";
    public static final String SHARE_DEVICE_NUM     = "SHARE_DEVICE_NUM";
    /**
     * In this class only EDIT_SHARED_CONTRACT_CODE is passed to startActivityForResult.
     * onActivityResult also never compares request codes; it reacts to result codes only.
     */
    public static final int MORE_CONTACT_PERSON_REQUEST_CODE = 273;
    public static final int ADD_NEW_USER_REQUEST_CODE = 274;
    public static final int EDIT_SHARED_CONTRACT_CODE = 275;

    /**
     * Passed as the argument of every queryDevShareTotalUserList call in this class: the first
     * load and each refresh after a delete or a returned result.
     */
    private static final int LIMIT_CONTACT_PERSON_NUM = 1;
    private LinearLayout mLlRoot;
    private EditText mEtSharedNum;
    private TextView mTvShareByAppSubTitle;
    private Context mContext;
    private ShareByPersonAdapter mSharePersonAdapter;
    /**
     * Used as the fallback share count when the field is empty or zero, and as the value set in
     * the field when setEditLimit first runs.
     */
    private static final int DEFAULT_LIMIT_NUM = 1;
    /**
     * Replaces an unlimited (-1) share limit in setShareNumSubTitleState, so the text watcher
     * still has a finite upper bound.
     */
    private static final int DEFAULT_SHARE_APPLICATION_MAX_NUM = 9999;
    /**
     * max support sharing num  最大分配数量
     */
    private long mMaxSupportSharing                 = -1;
    /**
     * rlMorePersonal is shown only when the contact query returns more than four entries;
     * rlMatterWarningTip is shown only for offline Matter devices.
     */
    private RelativeLayout rlMorePersonal, rlMatterWarningTip;
    /**
     * Filled once in initData from the presenter. Null until then, which is why every click
     * handler checks it first.
     */
    private DeviceBean mDeviceBean;
    private ViewGroup mVGShareToGoogleHome;
    /**
     * 支持matter分享
     */
    private LinearLayout mLlMatterShare;
    private AbsMatterDeviceShareService mMatterService;

    /**
     * Gives each contact row one right-side delete item, sized from a dimension resource and as
     * tall as the row. The click listener below relies on this: it only acts on direction -1, the
     * right menu.
     */
    private final SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.thing_mg_72);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.drawable.sharedevice_shape_delete_red)
                .setText(R.string.thing_delete)
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    };

    /**
     * Closes the menu before acting, then reads the row position right away. The contact is
     * captured at that moment, so the confirm dialog deletes that contact's uid even if the list
     * is refreshed while the dialog is open.
     */
    private final SwipeMenuItemClickListener menuItemClickListener = menuBridge -> {
        menuBridge.closeMenu();
        int adapterPosition = menuBridge.getAdapterPosition();
        ShareDevicesContactListResultBean.ContactBean contactBean = mSharePersonAdapter.getData().get(adapterPosition);
        int direction = menuBridge.getDirection();
        // -1: right-side swipe menu
        if (direction == -1) {
            FamilyDialogUtils.showConfirmAndCancelDialog(AddShareMainActivity.this,
                    "", getString(R.string.delete_share_contacts), getString(R.string.thing_delete), getString(R.string.cancel),
                    true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // The result comes back in deleteSharedContractSuccess. That callback
                            // reloads the whole list instead of removing one row.
                            mAddShareMainPresenter.deleteSharedContract(contactBean.uid, adapterPosition);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });

        }
    };

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_add_share_main);
        mContext = this;
        // Defaults to 1 if the launcher gave no count. The value is only temporary:
        // setDeviceCanSharedCount overwrites it when the presenter's query returns.
        mMaxSupportSharing = getIntent().getLongExtra(SHARE_DEVICE_NUM, 1);
        // May be null. Each Matter-related handler then does nothing, including the offline
        // third-party Matter path, where no dialog and no share follow.
        mMatterService = (AbsMatterDeviceShareService) MicroContext.getServiceManager().findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        initToolbar();
        initTitle();
        initPresenter();
        initView();
        initData();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        setTitle(getString(R.string.personal_add_share));
        // Opens the share manager with OPEN_FORM 0; the Matter section's share-device entry opens
        // the same screen with OPEN_FORM 1.
        findViewById(R.id.iv_menu_security).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShareDeviceManagerActivity.class);
            intent.putExtra(SHARE_DEVICE_ID, mAddShareMainPresenter.getDeviceId());
            intent.putExtra("OPEN_FORM", 0);
            startActivity(intent);
        });
    }


    private void initPresenter() {
        mAddShareMainPresenter = new AddShareMainPresenter(this, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 添加其他用户，通过账号分享
        MenuTextSubItem mAppShareItem = findViewById(R.id.menu_app_share);
        mAppShareItem.setMenuTitle(String.format(getString(R.string.thing_share_app_account),
                AppUtils.getApplicationName(this, getPackageName())));
        mAppShareItem.setMenuSub(getString(R.string.add));
        // For an offline third-party Matter device the add goes through the service's warning
        // dialog and runs only on onContinue; any other device adds at once. The same gate also
        // guards onPersonItemClick and onApplicationClicked.
        mAppShareItem.setMenuItemClickListener(v -> {
            if (mDeviceBean != null) {
                if (mDeviceBean.isTripartiteMatter() && !mDeviceBean.getIsOnline()) {
                    if(mMatterService != null){
                        mMatterService.showTripartiteMatterWarnDialog(this, new ITripartiteMatterWarnCallback() {
                            @Override
                            public void onContinue() {
                                mAddShareMainPresenter.addNewPerson();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                } else {
                    mAddShareMainPresenter.addNewPerson();
                }
            }
        });

        // 最近联系人列表
        SwipeMenuRecyclerView mRvShareByPerson = findViewById(R.id.rv_contact_person);
        mSharePersonAdapter = new ShareByPersonAdapter();
        mRvShareByPerson.setLayoutManager(new LinearLayoutManager(this));
        mRvShareByPerson.setSwipeMenuItemClickListener(menuItemClickListener);
        mRvShareByPerson.setSwipeMenuCreator(swipeMenuCreator);
        mRvShareByPerson.setAdapter(mSharePersonAdapter);
        mSharePersonAdapter.setOnItemClickListener(this);

        // 更多联系人按钮
        rlMorePersonal = findViewById(R.id.rl_more_personal);
        rlMorePersonal.setOnClickListener(v -> gotoMoreContactPersonActivity());

        RecyclerView mRvShareByApplication = findViewById(R.id.rv_share_type);
        // The channel list comes from the presenter, so initPresenter must run before initView;
        // otherwise this line would hit a null presenter.
        ShareByApplicationAdapter mShareByApplicationAdapter = new ShareByApplicationAdapter(mAddShareMainPresenter.getShareTypeItems());
        mRvShareByApplication.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        mRvShareByApplication.setAdapter(mShareByApplicationAdapter);
        mShareByApplicationAdapter.setOnItemClickListener(this);

        mLlRoot = findViewById(R.id.ll_root);
        LinearLayout mRlSharedRoot = findViewById(R.id.layout_menu_sub_title_edit);
        mEtSharedNum = findViewById(R.id.et_person_num);
        mTvShareByAppSubTitle = findViewById(R.id.tv_menu_sub_title);
        // Scrolls ll_root so the count edit row stays above the soft keyboard; see
        // controlKeyboardLayout.
        controlKeyboardLayout(mLlRoot, mRlSharedRoot);
        // Sets the count to its default before the watcher is attached, so the first value is
        // never clamped against the launch-time limit.
        setEditLimit();
        KeyboardStateObserver.getKeyboardStateObserver(this).setKeyboardVisibilityListener(this);
        initMatterUI();
        cubeFeature(mRvShareByApplication);
        initShareToGoogleHome();
    }

    private void initShareToGoogleHome() {
        mVGShareToGoogleHome = findViewById(R.id.ll_sharedevice_share_to_googlehome);
        // Clicks are ignored until the device is loaded, and an offline device only gets a toast.
        // Commissioning starts in the presenter, which later calls launchGoogleHome with the setup
        // payload.
        mVGShareToGoogleHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceBean == null) {
                    return;
                }
                if (!mDeviceBean.getIsOnline()) {
                    ThingToast.show(AddShareMainActivity.this, getString(R.string.thing_device_share_offline));
                    return;
                }
                mAddShareMainPresenter.startCommissioning();
            }
        });
    }

    /**
     * In the private-cloud case the share-by-app channel list and the share-count row are both
     * hidden; the account, contact and Matter entries stay.
     */
    private void cubeFeature(RecyclerView mRvShareByApplication) {
        View layoutMenuSubTitleEdit = findViewById(R.id.layout_menu_sub_title_edit);
        if (isCube()) {
            mRvShareByApplication.setVisibility(View.GONE);
            layoutMenuSubTitleEdit.setVisibility(View.GONE);
        } else {
            mRvShareByApplication.setVisibility(View.VISIBLE);
            layoutMenuSubTitleEdit.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCube(){
        IPlugPrivateCloud plugPrivateCloud = (IPlugPrivateCloud) MicroContext.getServiceManager().findServiceByInterface(AbsPlugPrivateCloudService.class.getName());
        // True only when the private-cloud service exists and reports environment 1 or 2; if the
        // service is missing, the normal layout is used.
        if(plugPrivateCloud != null && (plugPrivateCloud.getCloudEnv() == 1 || plugPrivateCloud.getCloudEnv() == 2)){
            return true;
        }
        return false;
    }
    
    private void initMatterUI(){
        mLlMatterShare = findViewById(R.id.ll_matter_share);
        rlMatterWarningTip = findViewById(R.id.rl_matter_warning_tip);
        TextView matterWarningDesc = findViewById(R.id.matter_warning_desc);
        // The "more>" text is a separate SpannableString whose span covers all of it. It is
        // appended after the warning text, so only that suffix is clickable.
        String matterMore = getString(R.string.action_more)+">";
        SpannableString clickableSpanStr = new SpannableString(matterMore);
        MatterMoreClickableSpan mClickableSpan = new MatterMoreClickableSpan(this);
        clickableSpanStr.setSpan(mClickableSpan, 0, matterMore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        matterWarningDesc.setText(getString(R.string.thing_matter_share_top_warn_un_connect_tip));
        matterWarningDesc.append(clickableSpanStr);
        // Clickable spans react to taps only when a LinkMovementMethod is installed on the
        // TextView.
        matterWarningDesc.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.cl_via_matter).setOnClickListener(v -> {
            if(mMatterService != null){
                // Reachable only after initData has made this section visible, and that happens
                // only for a non-null Matter device, so devId is available here.
                mMatterService.gotoMatterShareDevice(mContext, mDeviceBean.devId);
            }
        });

        // Hidden by default; initData shows it only for Matter devices.
        mLlMatterShare.setVisibility(View.GONE);

        findViewById(R.id.cl_share_device).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShareDeviceManagerActivity.class);
            intent.putExtra(SHARE_DEVICE_ID, mAddShareMainPresenter.getDeviceId());
            intent.putExtra("OPEN_FORM", 1);
            startActivity(intent);
        });
    }

    /**
     * 初始化数据
     */
    private void initData(){
        mDeviceBean = mAddShareMainPresenter.getDeviceBean();
        if(mDeviceBean == null){
            // With no device the screen closes before any query starts. The overridden finish also
            // hides the keyboard.
            finish();
            return;
        }else if(mDeviceBean.isMatter()){
            mLlMatterShare.setVisibility(View.VISIBLE);
            // The warning tip appears only while the Matter device is offline; onResume repeats
            // this check each time the screen returns.
            rlMatterWarningTip.setVisibility(mDeviceBean.getIsOnline() ? View.GONE : View.VISIBLE);
        }
        // Starts three lookups. Their results arrive through setDeviceCanSharedCount,
        // queryDevUserListSuccess and showShareToGoogleHome.
        mAddShareMainPresenter.getDeviceCanSharedCount();
        mAddShareMainPresenter.queryDevShareTotalUserList(LIMIT_CONTACT_PERSON_NUM);
        mAddShareMainPresenter.checkSupportGoogleHomeShare();
    }

    /**
     * 获取共享给家人数量
     *
     * @return number of shares 分配个数
     */
    public int getSharedCount() {
        String shareCount = getSharedNumber().trim();
        // The trimmed field text is parsed directly, for example "5" gives 5. An empty field falls
        // back to 1, so a share link always has a positive default count.
        return shareCount.isEmpty() ? DEFAULT_LIMIT_NUM : Integer.parseInt(shareCount);
    }


    /**
     * 对输入框的内容进行限制
     */
    public void setEditLimit() {
        setNumValue(DEFAULT_LIMIT_NUM);
        mEtSharedNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (TextUtils.isEmpty(cs)) {
                    return;
                }
                // Values above the limit are replaced by the limit. For example, with a limit of
                // 3, typing "7" makes setNumValue write "3". That write fires this watcher again,
                // but 3 is not above 3, so it stops there.
                if (Integer.parseInt(cs.toString()) > mMaxSupportSharing) {
                    setNumValue(mMaxSupportSharing);
                } else if (Integer.parseInt(cs.toString()) < 0) {
                    setNumValue(DEFAULT_LIMIT_NUM);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setShareNumSubTitleState() {
        // -1 means the count query put no limit on sharing. The limit becomes 9999 and the "max
        // count" subtitle is hidden; any other value is shown, for example 5 gives the subtitle
        // formatted with "5".
        if (mMaxSupportSharing == -1) {
            mMaxSupportSharing = DEFAULT_SHARE_APPLICATION_MAX_NUM;
            mTvShareByAppSubTitle.setVisibility(View.GONE);
        } else {
            mTvShareByAppSubTitle.setText(String.format(getString(R.string.thing_share_max_count), "" + mMaxSupportSharing));

        }
    }

    private void setNumValue(long num) {
        setNumValue(String.valueOf(num));
    }

    private void setNumValue(String num) {
        mEtSharedNum.setText(num);
        // Moves the cursor to the end of the new text, so further typing appends digits instead of
        // inserting them in front.
        mEtSharedNum.setSelection(getSharedNumber().length());
    }

    /**
     * 获取欲分享的数量
     *
     * @return number of shares 分享的个数
     */
    @Override
    public String getSharedNum() {
        return getSharedNumber();
    }

    @Override
    public void setDeviceCanSharedCount(Long count) {
        // Replaces the launch-time limit from the intent. Only later input is clamped against it;
        // a number already typed is not checked again.
        mMaxSupportSharing = count;
        setShareNumSubTitleState();
    }

    public String getSharedNumber() {
        return mEtSharedNum.getText().toString().trim();
    }

    @Override
    public void onKeyboardShow() {
        // Keeps the cursor at the end of the number whenever the keyboard opens.
        mEtSharedNum.setSelection(getSharedNumber().length());
    }

    @Override
    public void onKeyboardHide() {
        // When the keyboard closes, an empty field or a value that StringUtils.isZeroNum rejects
        // becomes 1. Root focus is then requested so the EditText gives up focus.
        if (TextUtils.isEmpty(getSharedNumber())) {
            setNumValue(DEFAULT_LIMIT_NUM);
        }
        if (!TextUtils.isEmpty(getSharedNumber())) {
            if (StringUtils.isZeroNum(getSharedNumber()))
                setNumValue(DEFAULT_LIMIT_NUM);
        }
        mLlRoot.requestFocus();
    }

    @Override
    protected boolean onPanelKeyDown(int featureId, final KeyEvent event) {
        return super.onPanelKeyDown(featureId, event);
    }

    /**
     * 查询用户列表成功回调
     *
     * @param shareDevicesContactListBean response entity 返回实体
     */
    @Override
    public void queryDevUserListSuccess(ShareDevicesContactListResultBean shareDevicesContactListBean) {
        List<ShareDevicesContactListResultBean.ContactBean> userList =
                shareDevicesContactListBean.getList();
        if (userList == null) {
            return;
        }
        // At most four recent contacts are shown inline. For example, 6 returned contacts show the
        // first 4 and reveal the "more" row, which opens MoreContactTransparentActivity for the
        // rest.
        if (userList.size() > 4) {
            mSharePersonAdapter.addData(userList.subList(0, 4));
            rlMorePersonal.setVisibility(View.VISIBLE);
        } else {
            mSharePersonAdapter.addData(userList);
            rlMorePersonal.setVisibility(View.GONE);
        }
    }

    /**
     * 查询用户列表失败
     *
     * @param errMsg error info 错误信息
     */
    @Override
    public void queryDevUserListFailed(String errMsg) {
        ThingToast.show(this, errMsg);
    }

    /**
     * 添加新用户成功回调
     */
    @Override
    public void sharedDeviceSuccess() {
        showToast(getString(R.string.thing_share_succeed));
    }

    /**
     * 添加新用户失败回调
     *
     * @param code      error code 错误码
     * @param errorMsg error info 错误信息
     */
    @Override
    public void sharedDeviceFailed(String code, String errorMsg) {
        ThingToast.show(this, errorMsg);
    }

    @Override
    public void deleteSharedContractSuccess(int adapterPosition) {
        // Reloads the contact list from the server instead of removing the row at adapterPosition.
        mAddShareMainPresenter.queryDevShareTotalUserList(LIMIT_CONTACT_PERSON_NUM);
    }

    /**
     * @param sharedUserInfoBean shared contract info  被分配联系人信息
     */
    @Override
    public void onPersonItemClick(ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean, int position) {
        if (mDeviceBean != null) {
            if (mDeviceBean.isTripartiteMatter() && !mDeviceBean.getIsOnline()) {
                if(mMatterService != null){
                    mMatterService.showTripartiteMatterWarnDialog(this, new ITripartiteMatterWarnCallback() {
                        @Override
                        public void onContinue() {
                            addDevsToMemberDialog(sharedUserInfoBean);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            } else {
                addDevsToMemberDialog(sharedUserInfoBean);
            }
        }

    }

    private void addDevsToMemberDialog(ShareDevicesContactListResultBean.ContactBean sharedUserInfoBean) {
        // Asks for confirmation, showing the contact's name and account on two lines. Only a
        // confirm calls the presenter to add the device to that member.
        FamilyDialogUtils.showConfirmAndCancelDialog(AddShareMainActivity.this, "",
                getString(R.string.thing_device_share_user_name) + "：" + sharedUserInfoBean.getName() +
                        "\n" + getString(R.string.account) + "：" + sharedUserInfoBean.getUsername(),
                getString(R.string.thing_device_share_confirm),
                getString(R.string.cancel), true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        L.d(TAG, "addDevsToMember");
                        mAddShareMainPresenter.addDevsToMember(sharedUserInfoBean);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return true;
                    }
                });
    }

    private void gotoMoreContactPersonActivity() {
        if (mDeviceBean != null) {
            // The statistics call needs a device id, so it is skipped before the device is loaded.
            // The screen still opens, using the presenter's device id.
            StatServiceUtil.statLatestContact(mDeviceBean.devId);
        }
        Intent intent = new Intent(this, MoreContactTransparentActivity.class);
        intent.putExtra(SHARE_DEVICE_ID, mAddShareMainPresenter.getDeviceId());
        startActivityForResult(intent, EDIT_SHARED_CONTRACT_CODE);
    }

    @Override
    public void onApplicationClicked(BaseShareChannel shareItemBean) {
        if (mDeviceBean != null) {
            if (mDeviceBean.isTripartiteMatter() && !mDeviceBean.getIsOnline()) {
                if(mMatterService != null){
                    mMatterService.showTripartiteMatterWarnDialog(this, new ITripartiteMatterWarnCallback() {
                        @Override
                        public void onContinue() {
                            // The count is read when the user continues, not when the channel was
                            // tapped, so the current field value is used.
                            mAddShareMainPresenter.createSharedLink(shareItemBean, getSharedCount());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            } else {
                mAddShareMainPresenter.createSharedLink(shareItemBean, getSharedCount());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes focus back from the count field so it does not hold the cursor when the screen
        // returns.
        mLlRoot.requestFocus();
        // Reads the online flag of the held device bean each time the screen comes back and
        // updates the warning tip.
        if (mDeviceBean != null && mDeviceBean.isMatter() && rlMatterWarningTip != null) {
            L.d("matter_share", "=matter=onResume====online==" + mDeviceBean.getIsOnline());
            rlMatterWarningTip.setVisibility(mDeviceBean.getIsOnline() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: share succeeded
        if (resultCode == 101) {
            sharedDeviceSuccess();
            mAddShareMainPresenter.queryDevShareTotalUserList(LIMIT_CONTACT_PERSON_NUM);
        }

        // 103: contact list changed
        if(resultCode == 103){
            mAddShareMainPresenter.queryDevShareTotalUserList(LIMIT_CONTACT_PERSON_NUM);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing, so an open keyboard does not stay visible during the
        // transition.
        KeyboardStateObserver.hideSoftKeyboard(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddShareMainPresenter != null) {
            // Lets the presenter clean up after the activity itself is torn down. The null check
            // covers a destroy before the presenter was created.
            mAddShareMainPresenter.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. A tap outside the focused field hides the keyboard, and the
        // event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardStateObserver.hideSoftKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle. For example, a field with left 100, top 500, width 200 and height 80 spans x
     * 100–300 and y 500–580; a touch at (50, 520) fails the x > 100 test, so it returns true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The edges count as outside, because each comparison is strict.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 键盘弹出时滚动root，使scrollToView不被键盘遮挡
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass. A window height of 2000 with a visible bottom of 1200 leaves
        // 800 hidden, so the keyboard counts as shown. If the edit row starts at y 1100 and is 150
        // tall, its bottom is 1250, so the root scrolls up by 1250 − 1200 = 50.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            // 获取root在窗体的可视区域
            root.getWindowVisibleDisplayFrame(rect);
            // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
            int rootInvisibleHeight = root.getRootView()
                    .getHeight() - rect.bottom;
            // 若不可视区域高度大于100，则键盘显示
            if (rootInvisibleHeight > 100) {
                int[] location = new int[2];
                // 获取scrollToView在窗体的坐标
                scrollToView.getLocationInWindow(location);
                // 计算root滚动高度，使scrollToView底部露出在可见区域内
                int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                L.d(TAG, "onGlobalLayout: controlKeyboardLayout=" + srollHeight);
                // A negative value means the row is already visible, so it is clamped to 0 to
                // avoid scrolling the wrong way.
                root.scrollTo(0, Math.max(srollHeight, 0));
            } else {
                // 键盘隐藏
                root.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void showShareToGoogleHome() {
        // Starts hidden; it appears only when the presenter's check reports support.
        mVGShareToGoogleHome.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchGoogleHome(SetupPayload setupPayload) {
        Intent intent = new Intent();
        intent.setAction("com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String encodedPairingCode = setupPayload.manualCode;
        String deviceName = "";
        // Gives the receiving app a commissioning window of 2 × 60 × 1000 = 120000 ms, measured on
        // the elapsedRealtime clock.
        long commissioningWindowExpiration = SystemClock.elapsedRealtime() + 2 * 60 * 1000;
        int vendorId = setupPayload.vendorId;
        int productId = setupPayload.productId;
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE", encodedPairingCode);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_DEVICE_NAME", deviceName);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_COMMISSIONING_WINDOW_EXPIRATION", commissioningWindowExpiration);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_VENDOR_ID", vendorId);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_PRODUCT_ID", productId);
        // Sets an explicit component, so the intent goes to this one activity and is not resolved
        // through the action and category.
        intent.setClassName(
                "com.google.android.apps.chromecast.app",
                "com.google.android.apps.chromecast.app.setup.discovery.packages.matter.proxy.MatterSetupProxyActivity");
        startActivity(intent);
    }
}

/*
 * Collects the details for adding a member to a home and submits them through the model, which
 * reports back as Handler messages handled in handleMessage. The constructor reads the home id,
 * role, family name, "rn" flag and an optional custom role JSON from the intent. It then creates
 * the model bound to mHandler, loads the default country and starts an async member-list query
 * that fills editorRole. The view feeds in the name, account and role through the setters and
 * onRoleSelected; generateMemberBean turns that state into a MemberBean for addMember.
 * onActivityResult applies either a country pick or a contact's phone numbers.
 */
package com.calverex.smart.family.familymember.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.base.event.AddMemberEventModel;
import com.calverex.smart.family.base.utils.MemberEventUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.RoomAuthBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.familymember.model.IAddMemberModel;
import com.calverex.smart.family.familymember.model.impl.AddMemberModel;
import com.calverex.smart.family.familymember.view.IAddMemberView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.utils.UmengHelper;

import java.util.List;

public class AddMemberPresenter extends RightSettingPresenter {
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final int COUNTRYLIST_SELECT = 1;
    static final String TAG = "AddMemberPresenter";
    private MemberBean memberBean;
    private Context mContext;
    private IAddMemberModel mModel;
    private String mCountryName;
    private String mCountryCode;
    /**
     * memberName and mAccount start empty rather than null, so generateMemberBean never copies a
     * null name or account unless a setter was given null.
     */
    private String memberName = "";
    private String mAccount = "";
    private int memberRole = 0;
    long homeId = 0;
    String familyName = "";
    private IAddMemberView mView;
    boolean isRN;
    public CustomRole customRoleBean;
    /**
     * Stays null until queryMemberInfo finds the current user in the home's member list; while it
     * is null, onSettingRights opens no dialog.
     */
    private Integer editorRole;

    public boolean isRN() {
        return isRN;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public String getFamilyName() {
        return familyName;
    }

    public AddMemberPresenter(Context context, IAddMemberView iAddMemberView, Intent intent) {
        super(context, iAddMemberView);
        mContext = context;
        mView = iAddMemberView;
        // A missing extra gives 0, which getHomeId and the member-list query then use as the home
        // id.
        homeId = intent.getLongExtra(KEY_HOME_ID, 0);
        // The field's own initial value 0 is the default, so the role stays 0 when the extra is
        // absent.
        memberRole = intent.getIntExtra("memberRole", memberRole);
        familyName = intent.getStringExtra(KEY_FAMILY_NAME);
        isRN = intent.getBooleanExtra("rn", false);
        String customRoleJson = intent.getStringExtra("customRoleJson");
        // Parsed only when the extra is non-empty; otherwise customRoleBean stays null until
        // onRoleSelected sets it.
        if (!TextUtils.isEmpty(customRoleJson)) {
            customRoleBean = JSON.parseObject(customRoleJson, CustomRole.class);
        }
        // The model posts its results to mHandler, so they come back through handleMessage below.
        mModel = new AddMemberModel(context, mHandler);
        // Runs before queryMemberInfo, so the view gets its country synchronously while the member
        // query is still pending.
        initCountryInfo();
        queryMemberInfo();
    }

    private void initCountryInfo() {
        CountrySelectService countrySelectService = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        // If no country service is registered, mCountryName and mCountryCode stay null and
        // generateMemberBean falls back to "86".
        if (null != countrySelectService) {
            CountryData countryData = countrySelectService.getCountryData(mContext);
            mCountryName = countryData.getCountryName();
            mCountryCode = countryData.getCountryCode();
            // Passes true for this initial value; onActivityResult passes false after the user
            // picks a country.
            mView.setCountry(mCountryName, mCountryCode,true);
        }
    }

    public void selectCountry() {
        UmengHelper.event(mContext, "login_country");
        if (mContext == null) {
            return;
        }
        // The request code COUNTRYLIST_SELECT makes the picked country come back through case 1 of
        // onActivityResult.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "country_list").setRequestCode(COUNTRYLIST_SELECT));
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setAccount(String account) {
        mAccount = account;
        // The role picker is shown at full opacity only once an account is entered: "" gives 0.4,
        // and "123" gives 1.0.
        if (!TextUtils.isEmpty(account)) {
            if (mView != null) {
                mView.onPickRoleViewAlpha(1.0f);
            }
        } else {
            if (mView != null) {
                mView.onPickRoleViewAlpha(0.4f);
            }
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public void onSettingRights(List<CustomRole> roles) {
        // Both an entered account and a role list are required; without either, the call does
        // nothing.
        if (TextUtils.isEmpty(mAccount) || roles == null) {
            return;
        }
        if (editorRole != null) {
            // A null id is passed when no custom role has been chosen.
            Long customRoleId = customRoleBean == null ? null : customRoleBean.getRoleId();
            showRightSettingDialog(mContext, editorRole, memberRole, customRoleId, roles);
        }
    }

    public void onRoleSelected(int role, CustomRole customRoleBean) {
        this.memberRole = role;
        this.customRoleBean = customRoleBean;
    }

    public MemberBean generateMemberBean() {
        MemberBean bean = new MemberBean();
        // Falls back to "86" when no code was loaded or picked; for example, a null mCountryCode
        // gives "86", and a picked "44" gives "44".
        String countryCode = "86";
        if (!TextUtils.isEmpty(mCountryCode)) {
            countryCode = mCountryCode;
        }
        bean.setMemberName(memberName);
        bean.setHomeId(getHomeId());
        bean.setCountryCode(countryCode);
        bean.setAccount(mAccount);
        bean.setRole(memberRole);
        // The head URL is always empty for a newly generated member.
        bean.setHeadUrl("");
        bean.setCustomRole(customRoleBean);
        return bean;
    }

    public void addMember(MemberBean memberBean, List<RoomAuthBean> auth, List<String> ruleIds) {
        // Only role -1 with an empty account is rejected here, without starting the loading state;
        // other roles with an empty account go to the model.
        if (memberBean.getRole() == -1 && TextUtils.isEmpty(memberBean.getAccount())) {
            mView.addMemberFail(mContext.getString(R.string.family_custom_member_account_empty), "");
            return;
        }
        // loadStart is matched by loadFinish in the success and failure branches of handleMessage.
        mView.loadStart();
        mModel.addMember(memberBean, auth, ruleIds);
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                mView.loadFinish();

                // msg.obj is a Result whose obj is the added MemberBean; it is kept in memberBean
                // for getMemberBean.
                Result result = (Result) msg.obj;
                memberBean = (MemberBean) result.obj;
                // The custom role chosen on this screen is attached to the returned bean before
                // the view sees it.
                memberBean.setCustomRole(customRoleBean);
                mView.addMemberSuc(memberBean);
                if (memberBean != null) {
                    // Notifies other listeners twice: an AddMemberEventModel on the event bus for
                    // the home, and a member event carrying the member's details.
                    ThingSdk.getEventBus().post(new AddMemberEventModel(memberBean.getHomeId()));
                    MemberEventUtils.sendAddMemberEvent(memberBean.getHomeId(), memberBean.getMemberName(), memberBean.getRole(), memberBean.getMemberId(), memberBean.getHeadUrl(), memberBean.getAccount());
                }
                break;
            case 3:
                mView.loadFinish();

                result = (Result) msg.obj;
                mView.addMemberFail(result.error, result.errorCode);
                break;
            case 5:
                result = (Result) msg.obj;
                mView.onGetFamilyName((String) result.obj);
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case COUNTRYLIST_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode,false);
                }
                break;
            // Contact pick: the picked contact's _ID is read from its first row, and then every
            // phone row of that contact is queried; each non-empty number is sent to updateAccount
            // in cursor order.
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver reContentResolverol = mContext.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                        if (cursor == null) {
                            break;
                        }
                        Cursor phone = null;
                        try {
                            if (!cursor.moveToFirst()) {
                                break;
                            }
                            String userid = cursor.getString(getColumnIndex(cursor, ContactsContract.Contacts._ID));
                            phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(userid)}, null);
                            while (phone.moveToNext()) {
                                String usernumber = phone.getString(getColumnIndex(phone, ContactsContract.CommonDataKinds.Phone.NUMBER));
                                if (!TextUtils.isEmpty(usernumber)) {
                                    mView.updateAccount(usernumber);
                                }
                            }
                        } finally {
                            // Runs even after the break on an empty contact cursor, so both
                            // cursors are closed on every path out of the try block.
                            cursor.close();
                            if (phone != null) {
                                phone.close();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private int getColumnIndex(Cursor cursor, String key) {
        if (cursor == null) {
            return -1;
        }
        // Returns -1 for a null cursor or a column the cursor lacks.
        return Math.max(cursor.getColumnIndex(key), -1);
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    /**
     * 查询家庭成员信息
     *
     */
    private void queryMemberInfo() {
        // The result comes back through a callback rather than mHandler; editorRole is set from
        // the first member whose uid equals the signed-in user's uid.
        FamilyManagerCoreKit.getFamilyUseCase().getFamilyMemberList(getHomeId(), new IFamilyDataCallback<BizResponseData<List<MemberBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<MemberBean>> result) {
                IThingUserPlugin iThingUserPlugin = PluginManager.service(IThingUserPlugin.class);
                User user = iThingUserPlugin.getUserInstance().getUser();
                String uid = null;
                if (user != null) {
                    uid = user.getUid();
                }
                List<MemberBean> data = result.data;
                for (MemberBean bean : data) {
                    if (TextUtils.equals(uid, bean.getUid())) {
                        editorRole = bean.getRole();
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure editorRole stays null, so the rights dialog is never shown for this
                // screen.
                L.e(TAG, "query family member list error " + errorCode + " " + errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

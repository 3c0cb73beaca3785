/*
 * Shares devices or a device group with a new person, identified by a mobile number and a country
 * dialing code. The number can be typed into the view or filled from a contact picked through the
 * contacts provider (request 1001). The country comes from saved preferences, the device location
 * or a default, or from a country-list result (request 1002). addDevsToMember and addGroupToMember
 * check the number, then pass it with phoneCode and the current relation id to SharedModel, which
 * replies through mHandler into handleMessage. phoneCode is shared state, so getCountry or a
 * country-list result should come before either add call.
 */
package com.calverex.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.sharedevice.R;
import com.calverex.smart.sharedevice.model.SharedModel;
import com.calverex.smart.sharedevice.utils.DeviceShareDataHelper;
import com.calverex.smart.sharedevice.utils.StatServiceUtil;
import com.calverex.smart.sharedevice.view.IAddNewPersonShareView;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.location.ThingLocationManager;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新人员分享
 *
 */
public class AddNewPersonSharePresenter extends BasePresenter {
    public static final String TAG = "AddNewPersonSharePresenter";
    private final Activity mActivity;
    private final IAddNewPersonShareView mView;
    private SharedModel mSharedModel;
    private StatService mStatService;
    /**
     * Country name and dialing code last sent to the view; phoneCode is also the country code sent
     * with each share request.
     */
    private String countryName;
    private String phoneCode;
    /**
     * First device id of the latest addDevsToMember call that had a non-empty list.
     */
    private String mDevId;

    /**
     * The model gets this presenter's mHandler, so its results arrive as messages in
     * handleMessage; the stat service lookup can give null, which notifyStatEvent checks.
     */
    public AddNewPersonSharePresenter(Activity mActivity, IAddNewPersonShareView view) {
        this.mActivity = mActivity;
        mView = view;
        mSharedModel = new SharedModel(mActivity, mHandler);
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }


    /**
     * Handles only the two request codes this presenter starts: 1002 from selectCountry and 1001
     * from gotoPickContact. A resultCode of -1 is Activity.RESULT_OK; any other result, such as a
     * cancelled pick, changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (resultCode == -1) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(countryName, phoneCode);
                }
                break;
            case 1001:
                if (resultCode == -1) {
                    ContentResolver reContentResolverol = mActivity.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData == null) {
                        break;
                    }
                    // Null data or a null cursor ends the case early and leaves the view
                    // unchanged.
                    Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                    if (cursor == null) {
                        break;
                    }

                    Cursor phone = null;
                    // The break statements inside this try still run the finally block, so both
                    // cursors are closed on every exit, including an empty contact row.
                    try {
                        if (!cursor.moveToFirst()) {
                            break;
                        }
                        // The picked row gives only the contact id; phone numbers live in a
                        // separate table, so a second query filtered by CONTACT_ID is needed.
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        if (phone == null) {
                            break;
                        }
                        // A contact can have several numbers; setMobile is called once for each
                        // non-empty one, in cursor order.
                        while (phone.moveToNext()) {

                            String usernumber = phone.getString(phone.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(usernumber)) {
                                updateShareMember(usernumber);
                            }
                        }
                    } finally {
                        cursor.close();
                        if (phone != null) {
                            phone.close();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Normalises a number in three passes: removes every space, then every '+86', then every
     * hyphen. '+86 138-0013-8000' becomes '+86138-0013-8000', then '138-0013-8000', then
     * '13800138000'. Other prefixes such as '+1' stay in place.
     */
    private void updateShareMember(String phoneNum) {
        phoneNum = phoneNum.replace(" ", "");
        phoneNum = phoneNum.replace("+86", "");
        phoneNum = phoneNum.replace("-", "");
        mView.setMobile(phoneNum);
    }

    /**
     * Every message, whether handled below or not, is then passed on to
     * BasePresenter.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Code 53 sends the stat event, sets result code 101 for the calling activity and
            // closes this screen.
            case 53:
                notifyStatEvent();
                mActivity.setResult(101);
                mActivity.finish();
                break;

            // Code -30 shows the Result's error text in a dialog whose confirm action does
            // nothing.
            case -30:
                final Result result = (Result) msg.obj;
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                        "",
                        result.error,
                        new FamilyDialogUtils.ConfirmListener()
                        {
                            @Override
                            public void onConfirmClick() {}
                        });
                break;

            case -31:
                final Result shared = (Result) msg.obj;
                // Code -31 needs the Result object to be a String with at least one '&'. The part
                // before the '&' goes into the help-centre message, and the part after it becomes
                // hdId; 'name&42' splits into 'name' and '42'.
                final String[] split = ((String) shared.obj).split("&");
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                        "",
                        shared.error,
                        mActivity.getString(R.string.contact),
                        mActivity.getString(R.string.got_it),
                        new BooleanConfirmAndCancelListener()
                        {
                            // The contact button opens the help-centre route with the formatted
                            // message, type 2 and the id from the split string; both buttons
                            // return true.
                            @Override
                            public boolean onConfirm(Object data) {
                                Bundle bundle = new Bundle();
                                bundle.putString("hdMsg", String.format(mActivity.getString(R.string.not_share_device_to_user), split[0]));
                                bundle.putInt("hdType", 2);
                                bundle.putString("key", "categorie");
                                bundle.putString("hdId", split[1]);
                                UrlBuilder urlBuilder = new UrlBuilder(mActivity, "helpCenter");
                                urlBuilder.putExtras(bundle);
                                UrlRouter.execute(urlBuilder);
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        });
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Sends the share stat only when the view has a first device id, passing share type 0 and the
     * fixed count "1" to StatServiceUtil.
     */
    public void notifyStatEvent() {
        if (TextUtils.isEmpty(mView.getFirstDeviceId())) {
            return;
        }
        final Map<String, String> map = StatServiceUtil.getShareTypeParam(mView.getFirstDeviceId(), 0, "1");
        if (mStatService != null) {
            mStatService.event("thing_xfHCRLi57nUlNkoERyn3i1x3fcmCdgsJ", map);
        }
    }

    /**
     * Accepts a number that is non-empty and not only spaces; otherwise it shows a toast and
     * returns false, so the add call sends nothing.
     */
    private boolean verify(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum) && !CommonUtil.isStringAllSpace(phoneNum)) {
            return true;
        }
        ToastUtil.showToast(mActivity, com.calverex.stencil.R.string.username_phone_is_null);
        return false;
    }

    /**
     * Opens the system contact picker; the pick comes back to onActivityResult under request code
     * 1001.
     */
    public void gotoPickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ActivityUtils.startActivityForResult(mActivity,intent, 1001, 0,false);
    }


    /**
     * Resolves the country in three steps. Saved preference values are used when both are
     * non-empty. Otherwise the located country is used when it has a country code and its language
     * matches the app language. Failing that, "86" with China is used when CommonUtil.isChina is
     * true, else "1" with USA. If only one preference value is set, both are replaced.
     */
    public void getCountry() {
        countryName = ThingSecurityPreferenceGlobalUtil.getString("countryName");
        phoneCode = ThingSecurityPreferenceGlobalUtil.getString("phoneCode");
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(phoneCode)) {
            LocationBean location = ThingLocationManager.getInstance(mActivity).getLocation();
            if (!TextUtils.isEmpty(location.getCountryCode()) && TextUtils.equals(location.getLang(), ThingCommonUtil.getLang(mActivity))) {
                phoneCode = location.getPhoneCode();
                countryName = location.getCountryName();
            } else {
                if (CommonUtil.isChina(mActivity)) {
                    phoneCode = "86";
                    countryName = mActivity.getString(com.calverex.stencil.R.string.login_China);
                } else {
                    phoneCode = "1";
                    countryName = mActivity.getString(com.calverex.stencil.R.string.login_USA);
                }
            }
        }
        mView.setCountry(countryName, phoneCode);
    }

    public void selectCountry(){
        // Opens the country list route with request code 1002, which onActivityResult handles.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity,"country_list",new Bundle(),1002));
    }

    /**
     * 添加设备分享，多个设备
     * @param devsIdList devsIdList
     * @param gwId       gwId
     */
    public void addDevsToMember(ArrayList<String> devsIdList, String gwId) {
        String mobile = mView.getMobile();
        // The country code is whatever phoneCode last held, so it is null if neither getCountry
        // nor a country-list result has run.
        String countryCode = phoneCode;
        long homeId = DeviceShareDataHelper.getCurrentRelationId();
        // A null or empty list leaves mDevId unchanged, and the request is still sent when the
        // number passes verify.
        if (devsIdList != null && devsIdList.size() > 0) {
            mDevId = devsIdList.get(0);
        }
        if (verify(mobile)) {
            mSharedModel.addDevsToMember(homeId, countryCode, mobile, devsIdList,gwId);
        }
    }

    /**
     * Shares a device group under the same number check and country-code rule as addDevsToMember.
     */
    public void addGroupToMember(long groupId) {
        String mobile = mView.getMobile();
        String countryCode = phoneCode;
        long homeId = DeviceShareDataHelper.getCurrentRelationId();
        if (verify(mobile)) {
            mSharedModel.addGroupToMember(homeId, countryCode, mobile,groupId);
        }
    }


    /**
     * Releases the model after the base presenter's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSharedModel.onDestroy();
    }
}

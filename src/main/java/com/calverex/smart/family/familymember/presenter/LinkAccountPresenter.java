/*
 * Links an account to an existing member of a home. The home and member ids come from the hosting
 * Activity's intent and default to -1. The constructor does not load the country or query member
 * info; the view must call initCountryInfo and queryMemberInfo itself. onLinkAccount checks the
 * account, picks a country code and submits through the model. The model's results return as
 * Handler messages that handleMessage routes to the view, with onActivityResult applying country
 * picks.
 */
package com.calverex.smart.family.familymember.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.model.ILinkAccountModel;
import com.calverex.smart.family.familymember.model.impl.LinkAccountModel;
import com.calverex.smart.family.familymember.view.ILinkAccountView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.utils.ToastUtil;

public class LinkAccountPresenter extends RightSettingPresenter {
    private static final int COUNTRYLIST_SELECT = 1;
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_MEMBER_ID = "memberId";
    private Context mContext;
    private ILinkAccountModel mModel;
    private ILinkAccountView mView;
    private String mCountryName;
    private String mCountryCode;

    private long homeId = -1;
    private long memberId = -1;

    public LinkAccountPresenter(Activity context, ILinkAccountView view) {
        super(context, view);
        mContext = context;
        // The constructor takes an Activity, not a plain Context, so that it can read the
        // launching intent.
        Intent intent = context.getIntent();
        homeId = intent.getLongExtra(KEY_HOME_ID, -1);
        memberId = intent.getLongExtra(KEY_MEMBER_ID, -1);

        mModel = new LinkAccountModel(context, mHandler);
        mView = view;
    }

    public void initCountryInfo() {
        CountrySelectService countrySelectService = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        if (countrySelectService != null) {
            CountryData countryData = countrySelectService.getCountryData(mContext);
            mCountryName = countryData.getCountryName();
            mCountryCode = countryData.getCountryCode();
            mView.setCountry(mCountryName, mCountryCode,true);
        }
    }

    public void onLinkAccount(String accountNumber,int role,Long customRoleId) {
        if (TextUtils.isEmpty(accountNumber)) {
            // An empty account is stopped here with a toast, so it never reaches the model.
            ToastUtil.shortToast(mContext,mContext.getString(R.string.account_not_empty));
            return;
        }
        // Falls back to "86" when no code was loaded or picked, as in AddMemberPresenter.
        String countryCode = "86";
        if (!TextUtils.isEmpty(mCountryCode)){
            countryCode = mCountryCode;
        }
        if (role == -1 && TextUtils.isEmpty(accountNumber)) {
            mView.linkAccountFail(mContext.getString(R.string.family_custom_member_account_empty), "");
            return;
        }
        mView.loadStart();
        // The last two arguments are always null from this presenter.
        mModel.linkAccount(homeId, memberId, countryCode, accountNumber,role, customRoleId,null,null);
    }

    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    public void queryMemberInfo() {
        // Skipped when the intent had no home id, which leaves it at -1; in that case
        // onGetEditorInfo is never called.
        if (homeId != -1) {
            mModel.queryEditorInfo(homeId);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case COUNTRYLIST_SELECT:
                // A cancelled pick leaves the previous country unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                mCountryName = data.getStringExtra("COUNTRY_NAME");
                mCountryCode = data.getStringExtra("PHONE_CODE");
                mView.setCountry(mCountryName, mCountryCode,false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // loadFinish here and in the failure branch ends the loading state started in
                // onLinkAccount.
                mView.loadFinish();
                Result result = (Result) msg.obj;
                mView.linkAccountSuc((String) result.obj);
                break;
            case 0:
                mView.loadFinish();
                result = (Result) msg.obj;
                mView.linkAccountFail(result.error, result.errorCode);
                break;
            case 2:
                result = (Result) msg.obj;
                mView.onGetFamilyName((String) result.obj);
                break;
            case 4:
                result = (Result) msg.obj;
                // The editor's details arrive as a MemberBean in the Result object.
                mView.onGetEditorInfo((MemberBean) result.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

}

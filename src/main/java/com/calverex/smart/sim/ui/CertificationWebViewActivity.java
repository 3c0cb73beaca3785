/*
 * Hosts CertificationWebFragment in a container and copies the launch intent's extras into its
 * arguments. It listens on the SDK event bus from initView until onDestroy and closes itself when
 * a page-close event carries its fragment's page tag. Whenever it finishes, it posts a
 * certification query event. The back key is routed to the fragment, so a pending camera pick is
 * cancelled first.
 */
package com.calverex.smart.sim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.jsbridge.event.WebPageCloseEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sim.R;
import com.calverex.smart.sim.event.QueryCertificationEventModel;
import com.calverex.stencil.base.activity.BaseActivity;

public class CertificationWebViewActivity extends BaseActivity {

    /**
     * 开始加载页面的时间
     */
    public static long start_act;

    private CertificationWebFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected String getPageName() {
        return "WebVerifyActivity";
    }

    private void initView() {
        start_act = System.currentTimeMillis();
        // Registration pairs with the unregister call in onDestroy.
        ThingSdk.getEventBus().register(this);
        setContentView(R.layout.iotcard_activity_certification_web);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mWebViewFragment = new CertificationWebFragment();

        Intent intent = getIntent();
        Bundle args = new Bundle();
        // Intent data wins over the "Uri" extra; the value is null if neither is set.
        args.putString("Uri"
            , intent.getData() != null ?
            intent.getData().toString():
            intent.getStringExtra("Uri"));
        args.putBoolean("Login",
            intent.getBooleanExtra("Login", true));

        // "_thing_navTitle" is used when non-empty, otherwise "Title", which may itself be null.
        String title = TextUtils.isEmpty(intent.getStringExtra("_thing_navTitle")) ?
            intent.getStringExtra("Title"):
            intent.getStringExtra("_thing_navTitle");
        args.putString("Title", title);

        // Display flags default to true and leftMenuId to -1 when the launcher omits them.
        args.putBoolean("enableResetTitle",
            intent.getBooleanExtra("enableResetTitle", true));
        args.putBoolean("enableRightMenu",
            intent.getBooleanExtra("enableRightMenu", true));
        args.putBoolean("Toolbar"
            , intent.getBooleanExtra("Toolbar", true));
        args.putBoolean("enableLeftArea",
            intent.getBooleanExtra("enableLeftArea", true));
        args.putBoolean("enablePageLoading",
            intent.getBooleanExtra("enablePageLoading", true));
        args.putString("transition_type",
            intent.getStringExtra("transition_type"));
        args.putInt("leftMenuId",
            intent.getIntExtra("leftMenuId", -1));

        mWebViewFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.web_container, mWebViewFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean needLogin() {
        // Reads the same "Login" extra, default true, that initView passes to the fragment.
        return getIntent().getBooleanExtra("Login", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value becomes the key result, so the fragment decides whether back
        // is consumed here.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK) {
            return mWebViewFragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Posted after super.finish() on every close path, including onEvent and back.
        super.finish();
        /**
         * 在这里触发一次实名认证查询。
         */
        ThingSdk.getEventBus().post(new QueryCertificationEventModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    public void onEvent(WebPageCloseEventModel pageModel) {
        // Events without a model, or arriving before the fragment exists, are ignored.
        if (pageModel == null || mWebViewFragment == null) {
            return;
        }
        if (pageModel.getPageTag().equals(mWebViewFragment.getPageTag())) {
            finish();
        }
    }
}

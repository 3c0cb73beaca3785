/*
 * Hosts one WebViewFragment in web_container and builds its arguments from the launching Intent.
 * The fragment gets the first chance to handle the back key. The activity registers on the SDK
 * event bus in onCreate and unregisters in onDestroy. While registered, a page-close event whose
 * tag matches the fragment's page tag finishes the activity.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.event.WebPageCloseEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.base.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    private WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThingSdk.getEventBus().register(this);
        setContentView(R.layout.web_conatainer_ly);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the framework has already re-added the old fragment. It is reused here
        // so that a second fragment is not stacked in the same container.
        Fragment restored = savedInstanceState != null ? fragmentManager.findFragmentById(R.id.web_container) : null;
        boolean isRestored = restored instanceof WebViewFragment;
        mWebViewFragment = isRestored ? (WebViewFragment) restored : new WebViewFragment();

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The Intent's data URI takes priority over the "Uri" extra. If neither is present, null
        // is stored.
        bundle.putString("Uri", intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("Uri"));
        bundle.putBoolean("Login", intent.getBooleanExtra("Login", false));
        // The _thing_navTitle extra wins unless it is null or empty, in which case the "Title"
        // extra is used.
        bundle.putString("Title", (TextUtils.isEmpty(intent.getStringExtra("_thing_navTitle")) ? intent.getStringExtra("Title") : intent.getStringExtra("_thing_navTitle")));
        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));
        bundle.putString("transition_type", intent.getStringExtra("transition_type"));
        // -1 means the caller supplied no custom layout id.
        bundle.putInt("leftMenuId", intent.getIntExtra("leftMenuId", -1));
        bundle.putInt("loading_layout_id", intent.getIntExtra("loading_layout_id", -1));
        bundle.putBoolean("disableBackPressed", intent.getBooleanExtra("disableBackPressed", false));
        // Only a new fragment gets these arguments and is added; a restored fragment keeps the
        // arguments it was saved with.
        if (!isRestored) {
            mWebViewFragment.setArguments(bundle);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.web_container, mWebViewFragment);
            transaction.commit();
        }
        // On API 35 and later, the container background is set to the theme color, resolved
        // against the current theme.
        if ( Build.VERSION.SDK_INT >= 35){
            findViewById(R.id.web_container).setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2,getTheme()));
        }
    }

    public WebViewFragment getWebViewFragment() {
        return mWebViewFragment;
    }

    @Override
    protected String getPageName() {
        return "WebViewActivity";
    }

    @Override
    public boolean needLogin() {
        // Reads the same "Login" extra that is passed to the fragment above.
        return getIntent().getBooleanExtra("Login", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment returns true, the key event is consumed and the activity stays open.
        // Otherwise the default back handling runs. The check is skipped while the activity is
        // finishing.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK && mWebViewFragment.onBackPressed()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    public void onEvent(final WebPageCloseEventModel pageModel) {
        if (pageModel != null && mWebViewFragment != null) {
            // Only the activity whose fragment carries the event's tag closes, so other open web
            // pages survive. The event's page tag must be non-null, since equals is called on it.
            if (pageModel.getPageTag().equals(mWebViewFragment.getPageTag())) {
                finish();
            }
        }
    }
}

/*
 * Shows a mini app's settings page: its ID with a copy action, an entry to its authorization info,
 * the permission scopes it holds, and a link to the system app details screen. onCreate looks up
 * the MiniApp from intent extras and builds the views, and each onResume asks the presenter for
 * the auth info config. The IGZLMoreSettingView callbacks set the auth info entry's visibility and
 * tag, and fill the adapter off the main thread with permissions not covered by that entry.
 * Visibility of the list and link depends on both the adapter count and the entry's visibility, so
 * it reflects whatever state updateAuthInfoItemState left when the list refresh finishes.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.base.GZLBaseMVPActivity;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLAuthScopeInfoListBean;
import com.zenlanex.smart.gzlminiapp.core.compliance.permission.PermissionStateManager;
import com.zenlanex.smart.gzlminiapp.core.more.presenter.GZLMoreSettingPresenter;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GZLMoreSettingActivity extends GZLBaseMVPActivity<GZLMoreSettingPresenter> implements IGZLMoreSettingView, View.OnClickListener{
    /**
     * Request code used when launching the system settings screen from go2SystemSetting.
     */
    private static final int REQUEST_OPEN_PAGE_CODE = 10010;

    /**
     * Language key for the auth info entry label, resolved per mini app through GZLMiniAppUtil.
     */
    private static final String MINI_PLATFORM_INFORMATION_DESCRIBE = "MINI_PLATFORM_INFORMATION_DESCRIBE";

    /**
     * Resolved in onCreate from the intent's id and version type; it stays null when the lookup
     * fails, which is why onResume checks it before querying the presenter.
     */
    private MiniApp miniApp;
    private ImageView imageView;
    private TextView textView;
    private LinearLayout llEmptyView;
    private GZLNavigationBar navigationBar;
    /**
     * Holds scope keys mapped to their states; its item count is one of the two inputs to isEmpty.
     */
    private SettingPermissionAdapter adapter;
    private RecyclerView rvPermissions;
    private TextView tvViewAppPermission;
    /**
     * The auth info row; updateAuthInfoItemState sets both its visibility, read by isEmpty, and
     * its tag, read by onClick to open the detail screen.
     */
    private View vAuthInfoEntrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniapp_setting);

        CardView detailContainer = findViewById(R.id.mini_app_setting_container);
        setLayoutContainer(detailContainer);

        // Both extras are needed: "miniAppId" and "extraId" (the version type) together identify
        // the MiniApp to show.
        String miniAppId = getIntent().getStringExtra("miniAppId");
        String versionType = getIntent().getStringExtra("extraId");
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, versionType);
        // Without a MiniApp none of the setup below can run, so the screen closes at once and the
        // view fields stay unset.
        if (miniApp == null) {
            onBackPressed();
            GZLLog.e("GZLMoreSettingActivity", "miniApp == null");
            return;
        }

        // initAuthInfoEntranceView must run before any presenter callback, since
        // updateAuthInfoItemState and isEmpty read vAuthInfoEntrance.
        initViews();
        initAuthInfoEntranceView();
        setStatusBar();
    }

    private void initAuthInfoEntranceView() {
        vAuthInfoEntrance = findViewById(R.id.miniapp_ll_authinfo);
        TextView textViewAuthInfo = findViewById(R.id.miniapp_tv_authinfo);
        textViewAuthInfo.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, MINI_PLATFORM_INFORMATION_DESCRIBE));
        vAuthInfoEntrance.setOnClickListener(this);
    }


    @Override
    public GZLMoreSettingPresenter bindPresenter() {
        return new GZLMoreSettingPresenter(this);
    }

    private void initViews() {
        navigationBar = findViewById(R.id.gzlToolbar);
        navigationBar.setNavigationBarTitle(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SITE"), null);
        navigationBar.showBackButton();
        navigationBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 查看应用所有权限
        tvViewAppPermission = findViewById(R.id.miniapp_tv_view_app_permission);
        tvViewAppPermission.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SCOPE_LOOK_AUTH"));
        tvViewAppPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2SystemSetting();
            }
        });

        //权限列表
        adapter = new SettingPermissionAdapter(miniApp.getMiniAppId());
        rvPermissions = findViewById(R.id.miniapp_rv_permissions);
        rvPermissions.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPermissions.setAdapter(adapter);
        // item 点击，到权限详情界面
        adapter.setOnItemClickListener((view, item, position) -> {
            String scopeName = item.getKey();
            String miniAppId = miniApp.getMiniAppId();
            // 异常Scope Name，不处理
            if (TextUtils.isEmpty(scopeName)
                    || !PermissionStateManager.getInstance().isLegalScope(scopeName, miniAppId)){
                return;
            }

            Intent intent = new Intent(this, GZLPermissionChoiceActivity.class);
            intent.putExtra("miniAppId", miniApp.getMiniAppId());
            intent.putExtra("scopeName", item.getKey());
            startActivity(intent);
        });

        //无权限界面
        llEmptyView = findViewById(R.id.miniapp_permission_empty);
        imageView = findViewById(R.id.miniapp_setting_icon);
        textView = findViewById(R.id.miniapp_text_detail);

        String miniAppName = GZLMiniAppUtil.getLangMiniAppName(miniApp);
        String description = GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_SITE_DESCRIPTION");
        // The localized description is appended straight after the name with no separator.
        textView.setText(miniAppName + description);

        // mini id
        TextView tvMiniAppTitle = findViewById(R.id.tv_mini_app_id);
        TextView tvMiniAppIdCopy = findViewById(R.id.tv_mini_app_id_copy);
        // Shown as the localized label, a colon and space, then the raw ID.
        tvMiniAppTitle.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_MINIPROGRAM_ID") + ": " + miniApp.getMiniAppId());
        tvMiniAppIdCopy.setText(GZLMiniAppUtil.getLangStringByKey(miniApp, "MINI_PLATFORM_COPY"));
        tvMiniAppIdCopy.setOnClickListener(v -> {
            clipDevInfo(miniApp.getMiniAppId());
        });
    }
    /**
     * Puts the text on the clipboard as plain text with a fixed label and sets the IS_SENSITIVE
     * extra on its description so the system can mask it in clipboard previews.
     */
    public void clipDevInfo(String data) {
        //数据复制
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Thing", data);
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
        clipData.getDescription().setExtras(persistableBundle);
        cm.setPrimaryClip(clipData);
    }

    private void setStatusBar() {
        // Status bar uses light mode whenever the app's current theme is not dark.
        boolean lightMode = !MiniAppThemeUtil.isAppCurrentDark();
        StatusBarUtil.setStatusBarMode(this, lightMode);

        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(this, findViewById(R.id.mini_app_setting_container), miniApp.getMiniAppId());
    }

    /**
     * Shows or hides the permission list and the system settings link together, based on isEmpty.
     */
    private void changeContentVisibleByPermission() {
        boolean isEmpty = this.isEmpty();
        // 无任何权限
        if (isEmpty) {
            rvPermissions.setVisibility(View.GONE);
            tvViewAppPermission.setVisibility(View.GONE);
        } else {
            rvPermissions.setVisibility(View.VISIBLE);
            tvViewAppPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty only when the adapter has no rows and the auth info entry is hidden; for example, zero
     * rows with the entry visible returns false, so the list and link stay shown.
     */
    private boolean isEmpty(){
        if (adapter.getItemCount() < 1 && View.GONE == vAuthInfoEntrance.getVisibility()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 进入系统设置页
     */
    private void go2SystemSetting() {
        Intent intent = new Intent();
        // NEW_TASK launches the settings screen in its own task rather than on top of this
        // activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds an app details intent for this package; if building it throws, the intent falls
        // back to the general Settings screen.
        try {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        startActivityForResult(intent, REQUEST_OPEN_PAGE_CODE);
    }

    @Override
    protected String getPageName() {
        return "GZLSettingActivity";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the page's back-navigation animation after the default back handling.
        PageAnimUtil.INSTANCE.navigatorBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and returns from the choice or system
        // settings screens; miniApp is null when onCreate closed the screen early.
        if (getPresenter() != null && miniApp != null) {
            getPresenter().getAuthInfoConfig(miniApp.getMiniAppId());
        }
    }

    /**
     * 显示/隐藏权限说明item
     */
    @Override
    public void updateAuthInfoItemState(List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> listBean) {
        // The row is visible only for a non-empty list, which is kept as its tag for onClick; a
        // null or empty list hides the row but leaves any earlier tag in place.
        if (listBean != null && listBean.size() > 0) {
            vAuthInfoEntrance.setVisibility(View.VISIBLE);
            vAuthInfoEntrance.setTag(listBean);
        } else {
            vAuthInfoEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新权限申请list
     */
    @Override
    public void updatePermissionList(List<GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean> listBean) {
        // Permissions are read and filtered on the thread pool, then the adapter and visibility
        // are updated back on the UI thread.
        ThreadPoolManager.execute(() -> {
            Map<String, Integer> allMiniAppAllPermissions = PermissionStateManager.getInstance().getMiniAppAllPermissions(miniApp.getMiniAppId());
            // 去掉配置权限说明中的权限列表
            if (listBean != null && listBean.size() > 0) {
                for (GZLAuthScopeInfoListBean.GZLAuthScopeInfoBean authScopeItem : listBean) {
                    allMiniAppAllPermissions.remove(authScopeItem.getScope());
                }
            }

            runOnUiThread(() -> {
                adapter.updateData(allMiniAppAllPermissions);
                // Must follow updateData, because isEmpty reads the adapter's new item count.
                changeContentVisibleByPermission();
            });
        });
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.miniapp_ll_authinfo == viewId) {
            // The tag stays null until updateAuthInfoItemState has received a non-empty list, and
            // only an ArrayList tag is handed to the detail screen.
            if (v.getTag() == null){
                return;
            }
            if (v.getTag() instanceof ArrayList){
                GZLMoreAuthInfoDetailActivity.Companion.gotoMoreAuthInfoDetail(this, miniApp, (ArrayList)v.getTag());
            }
        }
    }
}

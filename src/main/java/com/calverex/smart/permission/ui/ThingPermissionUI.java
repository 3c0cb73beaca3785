/*
 * Shows one shared dialog that lists the permission groups an Activity still lacks and lets the
 * user request them, either all at once or one item at a time. Builder collects permissions,
 * custom items and options, and create() passes them into a single process-wide instance through
 * init. init merges them into the instance's lists and then, on the UI thread, builds the dialog
 * once and rebuilds the item list in parseData. showPermissionUI displays the dialog unless
 * everything is granted or the scene is still inside its 48-hour quiet window. Grant results,
 * window focus changes and permanent denials come back through refreshData and a go-to-settings
 * prompt, and onDestroy records the scene time, dismisses the dialogs and resets the session's
 * lists, listeners and views.
 */
package com.calverex.smart.permission.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.permission.ui.adapter.PermissionAdapter;
import com.calverex.smart.permission.ui.adapter.SpacesItemDecoration;
import com.calverex.smart.permission.ui.bean.PermissionBean;
import com.calverex.smart.permission.ui.callback.ClickConfirmAndIgnoreListener;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.permission.ui.dialog.PermissionUIDialog;
import com.calverex.smart.permission.ui.dialog.PermissionUIRecyclerView;
import com.calverex.smart.permission.ui.utils.ThingPermissionGroup;
import com.calverex.smart.permission.ui.utils.ThingPermissionType;
import com.calverex.smart.uicommonanimation.transition.ThingTransition;
import com.calverex.smart.uicommonanimation.transition.enums.PopupAnimType;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.StringUtils;
import com.calverex.smart.utils.ThingCommonUtil;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.stencil.location.LocationService;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;
import com.calverex.utilscore.callback.PermissionDialog;
import com.calverex.utilscore.callback.PermissionListener;
import com.calverex.utilscore.callback.PermissionOriginResultListener;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingPermissionUI {
    /**
     * Maps a group name to the display item for each built-in group. Because it is static, it is
     * built once from the first context's strings. Its beans, with any permissions or descriptions
     * set on them, are reused by every later session, since onDestroy does not clear this map.
     */
    private static Map<String, PermissionBean> defaultPermissions;
    /**
     * Items currently listed in the dialog: built-in groups and custom items whose permissions are
     * not all granted. parseData rebuilds it.
     */
    private List<PermissionBean> mPerList;
    /**
     * Caller-supplied items from Builder.addPermissionUI. Each init appends to it, and only
     * onDestroy clears it.
     */
    private List<PermissionBean> mCustomPerList;
    /**
     * Every permission that the Allow access button requests and hasPermission checks: the
     * builder's permissions, permissions added to built-in groups, and the permissions of custom
     * items.
     */
    private List<String> mPermissons;
    /**
     * Host Activity. It is kept across init calls for the same Activity class, and onDestroy sets
     * it to null, after which showPermissionUI and requestPermission return early.
     */
    private Activity mContext;
    private PermissionAdapter mAdapter;
    /**
     * Both maps are the Builder's own objects held by reference, so the clear in onDestroy also
     * empties the maps of the Builder that created them.
     */
    private static Map<String, List<String>> addToExistPermissions;
    private static Map<String, String> addToExistItemDescs;
    private PermissionUIDismissListener dismissListener;
    private PermissionUIListener mListener;
    public static final String TAG = "thingpermission-ui";
    private LimitTimeCallBack mCallBack;
    /**
     * When true and mScene is non-empty, showing or destroying the dialog stores the current time
     * under mScene, and checkFortyEightHourLimit then hides the dialog for the next 48 hours.
     */
    private boolean hasLimit;
    private boolean isShowIgnoreBtn;
    private String mScene;
    /**
     * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. The product still fits in the int arithmetic done
     * before the value is widened to long.
     */
    private static long FORTY_EIGHT_HOUR_TIME = 2 * 24 * 60 * 60 * 1000;
    private String titleText;
    private int titleGravity;
    private ClickConfirmAndIgnoreListener confirmAndIgnoreListener;
    /**
     * Go-to-settings prompt from the last permanent denial, kept so that onDestroy can dismiss it.
     */
    private Dialog denyDialog;
    private PermissionUIDialog mDialog;
    private ThingTextView mTvTitle;
    private PermissionUIRecyclerView mRcList;
    private ThingTextView mTVClose;
    private TextView mTvIgnore;
    private ThingCommonButton mBtnAllowAccess;

    /**
     * Runs once, for the holder's shared instance. init overwrites these defaults from each
     * Builder.
     */
    public ThingPermissionUI() {
        mPermissons = new ArrayList<>();
        mPerList = new ArrayList<>();
        mCustomPerList = new ArrayList<>();
        hasLimit = false;
        isShowIgnoreBtn = false;
        titleGravity = Gravity.LEFT|Gravity.START;
    }

    /**
     * Fills the static group map only on its first successful call. Later calls, even from another
     * Activity, keep the beans and strings made then. It returns without building anything when no
     * context is set yet.
     */
    private void initDefaultData() {
        if (defaultPermissions == null) {
            if (mContext == null) {
                return;
            }
            defaultPermissions = new HashMap<>();
            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_LOCATION.getName(), new PermissionBean(R.drawable.icon_location, mContext.getString(R.string.thing_permission_manager_location_title), mContext.getString(R.string.thing_permission_manager_location_desc)));
            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_RECORD_AUDIO.getName(), new PermissionBean(R.drawable.icon_microphone, mContext.getString(R.string.thing_permission_manager_microphone_title), mContext.getString(R.string.thing_permission_manager_microphone_desc)));
            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_EXTERNAL_STORAGE.getName(), new PermissionBean(R.drawable.icon_extral, mContext.getString(R.string.thing_permission_manager_external_title), mContext.getString(R.string.thing_permission_manager_external_desc)));
            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_CAMERA.getName(), new PermissionBean(R.drawable.icon_camera, mContext.getString(R.string.thing_permission_manager_camera_title), mContext.getString(R.string.thing_permission_manager_camera_desc)));
            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_BLUE_TOOTH.getName(), new PermissionBean(R.drawable.icon_bluetooth, mContext.getString(R.string.thing_permission_manager_bluetooth_title), mContext.getString(R.string.thing_permission_manager_bluetooth_desc)));
        }
    }

    /**
     * Merges a Builder's settings into the shared instance. If the earlier session belongs to
     * another Activity class or to a destroyed Activity, that session is torn down first. The
     * exception is when mDialog.isActivityFront() is true: then the whole call is ignored and the
     * old session keeps running.
     */
    public void init(Builder builder) {
        if (mContext != null) {
            // Compares Activity classes, not instances; a new instance of the same class keeps the
            // old context, because mContext is only replaced when null, unless the old one is destroyed.
            if (!mContext.getClass().equals(builder.context.getClass()) || mContext.isDestroyed()) {
                L.d(TAG, "PermissionUI: init context change invoke onDestroy");
                if (mDialog != null) {
                    if (mDialog.isActivityFront()) {
                        L.d(TAG, "PermissionUI: init context change but isActivity front");
                        return;
                    } else {
                        onDestroy();
                    }
                } else {
                    onDestroy();
                }
            }
        }
        // After onDestroy, mContext is null, so the new Builder's Activity takes over. Otherwise
        // the existing Activity of the same class is kept.
        if (mContext == null) {
            mContext = builder.context;
        }
        // These options are replaced on every init rather than merged. An option left unset on a
        // later Builder therefore goes back to its Java default of false, null or 0.
        hasLimit = builder.enableLimit;
        isShowIgnoreBtn = builder.isShowIgnoreBtn;
        confirmAndIgnoreListener = builder.confirmAndIgnoreListener;
        titleText = builder.titleText;
        // The Builder's titleGravity is 0 unless setTitleGravity was called, and that 0 replaces
        // the constructor's LEFT|START default.
        titleGravity = builder.titleGravity;
        mScene = builder.scene;
        mListener = builder.listener;
        dismissListener = builder.dismissListener;
        mCallBack = builder.callBack;
        // Custom items are appended as given. They are not checked against items added by an
        // earlier init that has not been destroyed.
        if (null != builder.perBeanList) {
            mCustomPerList.addAll(builder.perBeanList);
        }
        // The first batch is copied as it is; later batches add only permissions not already
        // present. Example: existing [A] plus new [A, B] gives [A, B].
        if (mPermissons.size() == 0 && builder.permissions != null) {
            mPermissons.addAll(builder.permissions);
        } else if (builder.permissions != null) {
            for (String per : builder.permissions) {
                if (!mPermissons.contains(per)) {
                    mPermissons.add(per);
                }
            }
        }


        addToExistPermissions = builder.perMap;
        addToExistItemDescs = builder.perItemDescMap;
        initDefaultData();
        // Extra permissions attached to a built-in group replace that group bean's permission
        // list. They are also added to mPermissons so the main button requests them. Names that
        // are not built-in groups are ignored.
        if (addToExistPermissions != null) {
            for (Map.Entry<String, List<String>> entry : addToExistPermissions.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                if (defaultPermissions.containsKey(key)) {
                    PermissionBean permissionBean = defaultPermissions.get(key);
                    permissionBean.setPermissions(value);
                    for (String per : value) {
                        if (!mPermissons.contains(per)) {
                            mPermissons.add(per);
                        }
                    }
                }
            }
        }

        // A custom description replaces the built-in group's text on the shared static bean, so it
        // carries over into later sessions.
        if (addToExistItemDescs != null) {
            for (Map.Entry<String, String> entry : addToExistItemDescs.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (defaultPermissions.containsKey(key)) {
                    PermissionBean permissionBean = defaultPermissions.get(key);
                    permissionBean.setDesc(value);
                }
            }
        }
        // initDialog works with views, so it is posted to the UI thread. A showPermissionUI call
        // made afterwards from the same thread is queued behind it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDialog();
            }
        });
    }

    /**
     * Builds the dialog and its views only when none exists, then rebuilds the list on every call.
     * A repeated init on a live dialog therefore just refreshes its items.
     */
    private void initDialog() {
        if (mDialog == null && mContext != null) {
            mDialog = new PermissionUIDialog(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View rootLayout = inflater.inflate(R.layout.permission_dialog_view, null);
            mTvTitle = rootLayout.findViewById(R.id.tv_title);
            mRcList = rootLayout.findViewById(R.id.rc_per_list);
            mTVClose = rootLayout.findViewById(R.id.tv_close);
            mTvIgnore = rootLayout.findViewById(R.id.tv_alread_setting_ignore);
            mBtnAllowAccess = rootLayout.findViewById(R.id.btn_allow_access);

            mAdapter = new PermissionAdapter();
            mRcList.setLayoutManager( new LinearLayoutManager( mContext, LinearLayoutManager.VERTICAL, false ) );
            mRcList.addItemDecoration(new SpacesItemDecoration(0, ThingCommonUtil.dip2px(mContext, 16)));
            mRcList.setAdapter(mAdapter);

            initListener();

            // With the ignore option, the close text is swapped for the ignore text. Both end the
            // session, but ignore also calls clickIgnore.
            if (isShowIgnoreBtn) {
                mTVClose.setVisibility(View.GONE);
                mTvIgnore.setVisibility(View.VISIBLE);
            }
            mTvTitle.setGravity(titleGravity);
            // The default title formats the app name into a string resource; a non-empty titleText
            // replaces it.
            String title = StringUtils.format(mContext, R.string.thing_permission_manager_def_title, ApplicationUtil.getApplicationName(mContext, mContext.getPackageName()));
            if (!TextUtils.isEmpty(titleText)) {
                title = titleText;
            }
            mTvTitle.setText(title);
            mDialog.setContentView(rootLayout);
            mDialog.setCanceledOnTouchOutside(false);
            // Removes the decor padding and background and stretches the window to full width, so
            // the inflated layout alone defines how the dialog looks.
            Window dwindow = mDialog.getWindow();
            if (dwindow != null) {
                dwindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = dwindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                dwindow.setAttributes(params);
                dwindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
            ThingTransition.Companion.getInstance().showDialogAnimation(mDialog, PopupAnimType.B2T);
        }
        parseData();
    }

    /**
     * Collects the options for one session. create() does not build a new object: it passes this
     * Builder into the single shared ThingPermissionUI and returns that instance, so every Builder
     * configures the same dialog.
     */
    public static class Builder {
        private Activity context;
        private List<String> permissions;
        private List<PermissionBean> perBeanList;
        private Map<String, List<String>> perMap;
        private Map<String, String> perItemDescMap;
        private PermissionUIListener listener;
        private PermissionUIDismissListener dismissListener;
        private LimitTimeCallBack callBack;
        private boolean enableLimit;
        private boolean isShowIgnoreBtn;
        private String scene;
        private String titleText;
        private int titleGravity;
        private ClickConfirmAndIgnoreListener confirmAndIgnoreListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder addPermissions(String... perms) {
            List<String> perStrList = Arrays.asList(perms);
            return addPermissions(perStrList);
        }

        /**
         * Adds to the permissions from earlier calls on this Builder rather than replacing them.
         */
        public Builder addPermissions(List<String> perms) {
            if (null == permissions) {
                permissions = new ArrayList<>();
            }
            permissions.addAll(perms);
            return this;
        }

        public Builder setConfirmAndIgnoreListener(ClickConfirmAndIgnoreListener confirmAndIgnoreListener) {
            this.confirmAndIgnoreListener = confirmAndIgnoreListener;
            return this;
        }

        /**
         * Both values feed the 48-hour limit, which applies only when isLimit is true and scene is
         * non-empty.
         */
        public Builder addLimitForScene(String scene, boolean isLimit) {
            this.scene = scene;
            this.enableLimit = isLimit;
            return this;
        }

        public Builder setShowIgnoreBtn(boolean showIgnoreBtn) {
            isShowIgnoreBtn = showIgnoreBtn;
            return this;
        }

        public Builder setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder setTitleTextInfo(String text) {
            this.titleText = text;
            return this;
        }

        /**
         * Replaces any items passed in an earlier call on this Builder. Each item lists its own
         * permissions, and parseData also adds those to the request set.
         */
        public Builder addPermissionUI(List<PermissionBean> perBeanList) {
            if (null == this.perBeanList) {
                this.perBeanList = new ArrayList<>();
            } else {
                this.perBeanList.clear();
            }
            this.perBeanList.addAll(perBeanList);
            return this;
        }

        /**
         * Clears the map first, so only the group from the last call on this Builder is kept. In
         * init, its permissions replace that group's default list.
         */
        public Builder addPermissionToExistGroup(ThingPermissionGroup.GroupType groupType, String... perms) {
            if (perMap == null) {
                perMap = new HashMap<>();
            } else {
                perMap.clear();
            }
            List<String> perStrList = new ArrayList<>();
            for (String perm: perms) {
                perStrList.add(perm);
            }
            perMap.put(groupType.getName(), perStrList);
            return this;
        }

        /**
         * Unlike addPermissionToExistGroup, descriptions accumulate across calls; a second call
         * for the same group overwrites the first.
         */
        public Builder addPermissionItemDescToExistGroup(ThingPermissionGroup.GroupType groupType, String desc) {
            if (perItemDescMap == null) {
                perItemDescMap = new HashMap<>();
            }
            perItemDescMap.put(groupType.getName(), desc);
            return this;
        }

        public Builder setListener(PermissionUIListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDismissListener(PermissionUIDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setLimitTimeCallBack(LimitTimeCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public ThingPermissionUI create() {
            ThingPermissionUIInstance.instance.init(this);
            return ThingPermissionUIInstance.instance;
        }
    }

    /**
     * Holder idiom: the JVM creates the instance once, the first time create() touches this class.
     */
    private static class ThingPermissionUIInstance {
        private static final ThingPermissionUI instance = new ThingPermissionUI();
    }

    /**
     * Does nothing when there is no live session, when every requested permission is granted, or
     * when the scene is inside its limit window. With a live session, the LimitTimeCallBack is
     * still told whether the limit was hit, even if the dialog then stays hidden.
     */
    public void showPermissionUI() {
        if (mContext == null) {
            L.d(TAG, "PermissionUI:mContext is null");
            return;
        }
        boolean ifHitLimit = checkFortyEightHourLimit();
        if (mCallBack != null) {
            mCallBack.ifHitTimeLimit(ifHitLimit);
        }
        if (hasPermission() || ifHitLimit) {
            L.d(TAG, "PermissionUI: refreshData all hasPermission: " + hasPermission() + "ifHitLimit: " + ifHitLimit);
            return;
        }
        if (checkActivityActivated(mContext)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Activity state is checked again here because the Activity may finish between
                    // posting and running. An already visible dialog is not shown a second time.
                    if (mDialog != null && !mDialog.isShowing()) {
                        if (checkActivityActivated(mContext)) {
                            mDialog.show();
                            // Showing the dialog starts the 48-hour window for the scene;
                            // onDestroy writes the time again when the dialog closes.
                            if (hasLimit && !TextUtils.isEmpty(mScene)) {
                                ThingSecurityPreferenceGlobalUtil.set(mScene, System.currentTimeMillis());
                            }
                        }
                    }
                }
            });
        }
    }

    private boolean checkActivityActivated(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True only while the stored time for the scene is less than 48 hours old. Example: stored at
     * T and now T + 10 h gives 36,000,000 < 172,800,000, so the dialog stays hidden; at T + 49 h
     * it shows again. A stored value of 0 counts as never shown.
     */
    private boolean checkFortyEightHourLimit() {
        if (!hasLimit) {
            return false;
        }
        if (TextUtils.isEmpty(mScene)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long storeTime = ThingSecurityPreferenceGlobalUtil.getLong(mScene);
        if (storeTime == 0) {
            return false;
        }
        if (currentTime - storeTime < FORTY_EIGHT_HOUR_TIME) {
            return true;
        }
        return false;
    }

    /**
     * Performs the same teardown as onDestroy. It is also used when the list of missing items
     * becomes empty.
     */
    public void dismissPermissionUI() {
        L.d(TAG, "PermissionUI: dismissPermissionUI");
        onDestroy();
    }

    /**
     * Rebuilds mPerList from mPermissons. ThingPermissionGroup.parsePermissions groups the names,
     * and each group found in defaultPermissions gets its bean updated with that group's
     * permissions and grant state. Only beans that are not fully granted are listed. Permissions
     * whose group has no built-in entry produce no item but stay in mPermissons.
     */
    private void parseData() {
        mPerList.clear();
        if (mPermissons != null) {
            Map<String, List<String>> map = ThingPermissionGroup.parsePermissions(mPermissons);
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<String> perlist = entry.getValue();
                if (defaultPermissions.containsKey(key)) {
                    PermissionBean bean = defaultPermissions.get(key);
                    bean.setPermissions(perlist);
                    bean.setGroup(key);
                    boolean hasPer = ThingPermission.hasPermissions(
                        mContext,
                        perlist.toArray(new String[0]));

                    bean.setHasPermission(hasPer);
                    if (!hasPer && TextUtils.equals(
                        ThingPermissionGroup.GroupType.THING_LOCATION.getName(),
                        key)) {
                        if (perlist.size() == 2 && ThingPermission.hasPermissions(
                            mContext,
                            ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION)) {
                            bean.setSpecialIntro(
                                mContext.getString(
                                    R.string.thing_permission_manager_only_coarse_allow_desc));
                        } else {
                            bean.setSpecialIntro(null);
                        }
                    }
                    // Sets the hint that stays on the bean: the coarse-only text for a partly
                    // granted two-permission location group, otherwise null.
                    bean.setSpecialIntro(
                        handleSpecialLocationIntro(hasPer, bean));
                    if (!hasPer) {
                        mPerList.add(bean);
                    }
                }
            }
        }
        // Each custom item is checked against its own permission list. It is listed after the
        // built-in groups when any of its permissions is missing.
        for (PermissionBean permissionBean: mCustomPerList) {
            List<PermissionBean> customList = new ArrayList<>();
            boolean hasPer = ThingPermission.hasPermissions(
                mContext, permissionBean.getPermissions().toArray(new String[0]));
            permissionBean.setHasPermission(hasPer);
            if (!hasPer) {
                customList.add(permissionBean);
            }
            mPerList.addAll(customList);
        }
        // Custom permissions join mPermissons so the main button requests them and hasPermission
        // counts them. A list that is already fully contained is skipped, but a partly contained
        // one is appended whole, which can repeat names.
        for (PermissionBean permissionBean: mCustomPerList) {
            if (!mPermissons.containsAll(permissionBean.getPermissions())) {
                mPermissons.addAll(permissionBean.getPermissions());
            }
        }
        // mAdapter is null before initDialog and after onDestroy. An empty list means nothing is
        // missing, so the session is ended instead of showing an empty dialog.
        if (mAdapter != null) {
            if (mPerList != null && mPerList.isEmpty()) {
                dismissPermissionUI();
            } else {
                mAdapter.setPermissionList(mPerList);
            }
        }
    }



    /**
     * True when permissions are still missing yet no listed item shows one missing, meaning the
     * list is empty or every item is flagged granted. Example: items flagged [granted, missing]
     * stop at the second item and return false. It returns false when there is no context or when
     * everything is granted.
     */
    private Boolean isDenyNoItemPermissons() {
        Boolean res = false;
        if (mContext == null) {
            L.e(TAG, "isDenyNoItemPermissons:mContext is null");
            return res;
        }
        if (hasPermission()) {
            return res;
        }
        if (mPerList == null || mPerList.size() == 0) {
            return true;
        }
        for (int i = 0; i < mPerList.size(); i++) {
            PermissionBean bean = mPerList.get(i);
            res = bean.isHasPermission();
            if (!res) {
                break;
            }
        }
        return res;
    }

    /**
     * Re-checks grants on the UI thread. If every permission in mPermissons is now granted, the
     * session ends. Otherwise each listed item's flag and location hint are updated in place and
     * the adapter redraws, with granted items left in the list.
     */
    private void refreshData() {
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasPermission()) {
                    L.d(TAG, "PermissionUI: refreshData all hasPermission");
                    onDestroy();
                    return;
                }
                L.d(TAG, "PermissionUI: refreshData no hasPermission " + mPerList.size());
                if (mPerList == null || mPerList.size() == 0) {
                    return;
                }
                for (int i = 0; i < mPerList.size(); i++) {
                    PermissionBean bean = mPerList.get(i);
                    boolean hasPer = ThingPermission.hasPermissions(mContext, bean.getPermissions().toArray(new String[0]));
                    bean.setHasPermission(hasPer);
                    bean.setSpecialIntro(handleSpecialLocationIntro(hasPer, bean));
                    // Removing and re-adding the same bean at index i keeps the size and order
                    // unchanged, so the index loop stays valid.
                    mPerList.remove(i);
                    mPerList.add(i, bean);
                }
                if (mAdapter != null) {
                    if (mPerList != null && mPerList.isEmpty()) {
                        dismissPermissionUI();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Returns the hint only for a location item that is not fully granted, has exactly two
     * permissions, and has coarse location granted; every other case returns null. Example: an
     * item holding fine and coarse location, with only coarse granted, yields the hint.
     */
    private String handleSpecialLocationIntro(boolean hasPer, PermissionBean bean) {
        // Hint shown when only coarse location is granted for a fine + coarse location group
        String specialDesc = null;
        if (hasPer || !TextUtils.equals(bean.getGroup(), ThingPermissionGroup.GroupType.THING_LOCATION.getName())) {
            return specialDesc;
        }
        if (bean.getPermissions().size() != 2) {
            return specialDesc;
        }
        if (ThingPermission.hasPermissions(
            mContext, ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION)) {
            specialDesc = mContext.getString(R.string.thing_permission_manager_only_coarse_allow_desc);
        }
        return specialDesc;
    }

    /**
     * Wires up the buttons, list taps, focus changes and the back key. Every exit path calls
     * onDestroy, and the close, ignore and back paths notify dismissListener first.
     */
    private void initListener() {
        mTVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                onDestroy();
            }
        });
        mTvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmAndIgnoreListener != null) {
                    confirmAndIgnoreListener.clickIgnore();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                onDestroy();
            }
        });
        // The first tap requests every permission in mPermissons. If permissions are then still
        // missing but no listed item shows one missing, the button is tagged, and the next tap
        // ends the session instead of requesting again.
        mBtnAllowAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (confirmAndIgnoreListener != null) {
                        confirmAndIgnoreListener.clickConfirm();
                    }

                    if (v.getTag() instanceof Boolean && (boolean)v.getTag()) {
                        onDestroy();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "Exception getTag " + e.getMessage());
                }
                requestPermission(mPermissons.toArray(new String[0]));
                if (isDenyNoItemPermissons()) {
                    v.setTag(Boolean.valueOf(true));
                }
            }
        });
        // Tapping an item requests only that item's permissions.
        mAdapter.setOnPerClickListener(new PermissionAdapter.OnPerItemClickListener() {
            @Override
            public void onItemClick(PermissionBean bean, int pos) {
                requestPermission(bean.getPermissions().toArray(new String[0]));
            }
        });
        if (mDialog != null) {
            // Focus changes on the dialog window trigger a grant re-check through refreshData.
            mDialog.setOnWindowFocusChangedListener(new PermissionUIDialog.onWindowFocusChangedListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A repeat count of 0 skips auto-repeated key events. Returning false leaves
                    // the key to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        onDestroy();
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Starts one request through ThingPermission, passing false to both its rationale option and
     * its dialog-request option. The raw result, grants and denials are forwarded to mListener,
     * and grants and denials also call refreshData.
     */
    private void requestPermission(final String... perm) {
        if (mContext == null) {
            L.d(TAG, "PermissionUI: requestPermission mContext is null");
            return;
        }
        ThingPermission.init(mContext)
            .addPermissions(perm)
            .useThingRationale(false)
            .useThingDialogRequest(false)
            .setPermissionOriginResultListener(new PermissionOriginResultListener() {
                @Override
                public void onPermissionsResult(@NonNull String[] permissions,
                    @NonNull int[] grantResults) {
                    if (mListener != null) {
                        mListener.onPermissionOriginResult(permissions, grantResults);
                    }
                }
            })
            .setPermissionDialog(new PermissionDialog() {

                // No rationale dialog is supplied.
                @Override
                public Dialog getRationaleDialog(InnerRationaleCallbacks innerRationaleCallbacks) {
                    return null;
                }

                // Builds the go-to-settings prompt for a permanently denied permission. The label
                // comes from ThingPermissionGroup, or else from the title of the first custom item
                // that lists the permission. With no label, the request is treated as declined and
                // no dialog is returned.
                @Override
                public Dialog getNeverAskRationaleDialog(final InnerRationaleCallbacks innerRationaleCallbacks, String per) {
                    L.d(TAG, "getNeverAskRationaleDialog-->" + per);
                    if (mContext == null) {
                        return null;
                    }
                    String denyPermStr = ThingPermissionGroup.getPermanentDenyPerm(mContext, per);
                    if (TextUtils.isEmpty(denyPermStr) && mCustomPerList != null) {
                        boolean isBreak = false;
                        for (PermissionBean bean : mCustomPerList) {
                            if (bean != null) {
                                List<String> perList = bean.getPermissions();
                                if (perList.contains(per)) {
                                    isBreak = true;
                                    denyPermStr = bean.getTitle();
                                }
                            }
                            if (isBreak) {
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(denyPermStr)) {
                        innerRationaleCallbacks.onRationaleDenied();
                        if (dismissListener != null) {
                            dismissListener.onDenyCancelClick();
                        }
                        return null;
                    }
                    // Stored in denyDialog so onDestroy can dismiss it. Confirm accepts the
                    // rationale and cancel declines it, each followed by the matching
                    // dismissListener callback.
                    denyDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                        "",
                        StringUtils.format(mContext,
                            R.string.thing_permission_manager_deny_guide_desc,
                            denyPermStr),
                        mContext.getString(R.string.thing_permission_manager_go_settings),
                        mContext.getString(R.string.cancel),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                innerRationaleCallbacks.onRationaleAccepted();
                                if (dismissListener != null) {
                                    dismissListener.onDenyConfirmClick();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                innerRationaleCallbacks.onRationaleDenied();
                                if (dismissListener != null) {
                                    dismissListener.onDenyCancelClick();
                                }
                            }
                        });
                    return denyDialog;
                }
            })
            .setListener(new PermissionListener() {
                @Override
                public void onGranted(List<String> permissionsGranted, boolean isAllGranted) {
                    if (mListener != null) {
                        mListener.onGranted(permissionsGranted, isAllGranted);
                    }
                    L.d(TAG, "onGranted:" + isAllGranted);
                    refreshData();
                    /* update location*/
                    if (permissionsGranted.contains(Manifest.permission.ACCESS_FINE_LOCATION) || permissionsGranted.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
                        if (locationService != null) {
                            locationService.updateLocation();
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDenied) {
                    if (mListener != null) {
                        mListener.onDenied(permissionsDenied);
                    }
                    refreshData();
                }

                @Override
                public void shouldShowRationale() {

                }

                @Override
                public void shouldShowNeverAskRationale() {

                }
            })
            .startRequest();
    }

    /**
     * Any exception from the check counts as not granted.
     */
    private boolean hasPermission() {
        try {
            return ThingPermission.hasPermissions(mContext, mPermissons.toArray(new String[0]));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ends the session: records the scene time when limited, dismisses both dialogs, and resets
     * lists, listeners, context and views so the next init starts fresh. defaultPermissions,
     * confirmAndIgnoreListener and the title fields are not reset here; the next init overwrites
     * the latter two.
     */
    public void onDestroy() {
        // Closing also starts the 48-hour window, so a dismissed dialog stays hidden for that
        // scene as well.
        if (hasLimit && !TextUtils.isEmpty(mScene)) {
            ThingSecurityPreferenceGlobalUtil.set(mScene, System.currentTimeMillis());
        }
        // The settings prompt is dismissed directly, on the calling thread.
        if (denyDialog != null) {
            if (denyDialog.isShowing()) {
                denyDialog.dismiss();
            }
            denyDialog = null;
        }
        if (mContext == null || mContext.isDestroyed()) {
            mDialog = null;
        }
        else {
            // The runnable reads mContext and mDialog when it runs, not when it is posted. On the
            // UI thread, runOnUiThread runs it at once; from another thread it runs after the
            // fields below have been reset.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exception during removeObserver or dismiss still drops the dialog
                    // reference, so the next initDialog builds a new dialog.
                    try {
                        if (mDialog != null) {
                            if (mContext != null && !mContext.isDestroyed()) {
                                L.d(TAG, "PermissionUI: onDestroy removeObserver");
                                mDialog.removeObserver();
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                            mDialog = null;
                        }
                    } catch (Exception e) {
                        L.d(TAG, "PermissionUI: onDestroy exception mDialog");
                        mDialog = null;
                    }
                }
            });
        }

        // Clearing these lists and setting mContext to null makes the next init start an
        // independent session.
        if (mPermissons != null) {
            mPermissons.clear();
        }
        if (mPerList != null) {
            mPerList.clear();
        }
        if (mCustomPerList != null) {
            mCustomPerList.clear();
        }

        if (addToExistPermissions != null) {
            addToExistPermissions.clear();
        }
        if (addToExistItemDescs != null) {
            addToExistItemDescs.clear();
        }
        dismissListener = null;
        mListener = null;
        mContext = null;

        mCallBack = null;
        hasLimit = false;
        isShowIgnoreBtn = false;
        mScene = null;

        mTvTitle = null;
        mRcList = null;
        mTVClose = null;
        mTvIgnore = null;
        mBtnAllowAccess = null;
        mAdapter = null;
    }
}

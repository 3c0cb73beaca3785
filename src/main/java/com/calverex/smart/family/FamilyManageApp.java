/*
 * Routes family-related navigation requests, keyed by a router string and a Bundle, to activities,
 * a confirmation dialog or asynchronous use cases, and switches the home invitation listener on
 * login and logout events. route gives a redirect service the first chance at each request, then
 * limits what can pass when home management is off, then picks a branch by router name and, for
 * familyAction, by the bundle's action value. Settings and add-member branches first ask the
 * default family logic whether the target home's info is complete; when it is not, a dialog leads
 * to the complete-family page instead. The homePlugin resolved at construction backs home lookups
 * when no family service is found and holds the invitation listener.
 */
package com.calverex.smart.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyRedirectService;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.business.FamilyActionBusiness;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.familymember.activity.AddMemberActivity;
import com.calverex.smart.family.familymember.activity.LinkedAccountActivity;
import com.calverex.smart.family.familymember.activity.FamilyMemberActivity;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilyCreationGuideActivity;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
import com.calverex.smart.family.main.view.activity.RoomSettingActivity;
import com.calverex.smart.family.utils.BlurBehind;
import com.calverex.smart.family.utils.DataConvertUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

public class FamilyManageApp extends ModuleApp {
    private static final String TAG = FamilyManageApp.class.getSimpleName();

    /**
     * Resolved once in the constructor; getCurrentHomeBean uses it only when AbsFamilyService is
     * not found, and both invitation listener methods go through it.
     */
    private IThingHomePlugin homePlugin;

    public FamilyManageApp() {
        homePlugin = PluginManager.service(IThingHomePlugin.class);
    }

    @Override
    public void route(final Context context, String router, final Bundle bundle, final int requestCode) {
        // A redirect service that returns true has taken the request, so none of the routing below
        // runs for it.
        AbsFamilyRedirectService service = MicroContext.findServiceByInterface(AbsFamilyRedirectService.class.getName());
        if (null != service) {
            if (service.redirect(context, router, bundle, requestCode)) {
                return;
            }
        }
        // With home management off, the only request let through is familyAction with action
        // no_family, and it goes straight to the no-family page with no guide check; every other
        // request shows a toast. The bundle is read only when the router is familyAction, because
        // the || stops at the first true test.
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            if (!TextUtils.equals(router, "familyAction") || !TextUtils.equals(bundle.getString("action"), "no_family")) {
                ThingToast.show(context, context.getString(R.string.thing_app_no_family));
                return;
            }
            goToNoFamilyPage(context, bundle, requestCode);
            return;
        }

        // Actions other than the four handled below fall through and do nothing.
        if (TextUtils.equals(router, "familyAction")) {
            String action = bundle.getString("action");
            if (TextUtils.equals(action, "no_family")) {// 无家庭时显示创建家庭
                // The guide page replaces the no-family page only when the pack config enables it
                // and the caller did not set forceSkipGuide.
                if (isNeedToShowGuide(bundle)) {
                    gotoFamilyGuidePage(context, bundle, requestCode);
                } else {
                    goToNoFamilyPage(context, bundle, requestCode);
                }
            } else if (TextUtils.equals(action, "add_member")) {
                // 临时用户
                if (TemporaryUserUtils.isTemporaryUser()) {
                    // Temporary users are sent to finish their account details instead of adding a
                    // member; the same check guards every add-member and link-member branch.
                    TemporaryUserUtils.toCompleteUserInfo(context);
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "add_member", bundle));
                }
            } else if (TextUtils.equals(action, "rn_add_member")) {
                // 临时用户
                if (TemporaryUserUtils.isTemporaryUser()) {
                    TemporaryUserUtils.toCompleteUserInfo(context);
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "rn_add_member", bundle));
                }
            } else if (TextUtils.equals(action, "update_family_location")) {
                // Runs updateFamily, which starts no activity, so requestCode is not used here.
                updateFamily(bundle);
            }
        } else if (TextUtils.equals(router, "add_family")) {// 新建家庭
            Intent intent = new Intent(context, AddFamilyActivity.class);
            intent.putExtras(bundle);
            // The caller's bundle is copied whole onto the intent. context must be an Activity,
            // since it is cast for every activity start.
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
        } else if (TextUtils.equals(router, "complete_family")) {/*家庭信息完善*/
            goToCompleteFamily(context, bundle, false);
        } else if (TextUtils.equals(router, "family_setting")) {
            // Passing homeId 0 makes isSystemFamily use the current home, unless the bundle
            // carries a familybean.
            if (isSystemFamily(context, 0, bundle)) {
                goToImproveFamilyInfoBeforeOperation(context, bundle);
            } else {
                Intent intent = new Intent(context, FamilySettingActivity.class);
                intent.putExtras(bundle);
                ActivityUtils.startActivity((Activity) context, intent, 0, false);
            }
        } else if (TextUtils.equals(router, "thingsh_family_setting")) {
            // The id may come as a string or a long. For a bundle holding homeId as the long 42,
            // getString returns null, parseLong(null) throws NumberFormatException, homeId stays
            // 0, and getLong then yields 42.
            long homeId = 0;
            // A null bundle makes this router do nothing.
            if (bundle != null) {
                try {
                    String idStr = bundle.getString("homeId");
                    homeId = Long.parseLong(idStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (homeId == 0) {
                    homeId = bundle.getLong("homeId");
                }

                // If both reads give 0, isSystemFamily checks the current home. getToHomeSetting,
                // however, is still given 0.
                if (isSystemFamily(context, homeId, bundle)) {
                    goToImproveFamilyInfoBeforeOperation(context, bundle);
                } else {
                    // Opens settings only when the family service and a home bean for this id are
                    // both found; otherwise nothing happens.
                    getToHomeSetting(context, bundle, homeId);
                }
            }
        } else if (TextUtils.equals(router, "add_member")) {// 添加成员
            // 临时用户
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
            } else {
                // getLong returns 0 when the key is absent, which isSystemFamily treats as the
                // current home.
                long homeId = bundle.getLong("homeId");
                if (isSystemFamily(context, homeId, bundle)) {
                    // goToCompleteFamily reads family_id, so storing the id there makes the
                    // completion page target this home rather than the current one.
                    bundle.putLong("family_id", homeId);
                    goToImproveFamilyInfoBeforeOperation(context, bundle);
                } else {
                    Intent intent = new Intent(context, AddMemberActivity.class);
                    // Only homeId and the optional keys below are copied, not the whole bundle as
                    // in other branches.
                    intent.putExtra("homeId", homeId);

                    if (bundle.containsKey("familyName")) {
                        String name = bundle.getString("familyName");
                        intent.putExtra("familyName", name);
                    }
                    if (bundle.containsKey("role")) {
                        int role = bundle.getInt("role");
                        intent.putExtra("role", role);
                    }
                    if (bundle.containsKey("memberRole")) {
                        int role = bundle.getInt("memberRole");
                        intent.putExtra("memberRole", role);
                    }
                    if (bundle.containsKey("customRoleJson")) {
                        String customRoleJson = bundle.getString("customRoleJson");
                        intent.putExtra("customRoleJson", customRoleJson);
                    }
                    ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
                }
            }
        } else if (TextUtils.equals(router, "rn_add_member") || TextUtils.equals(router, "thingsh_family_add_member_rn")) {
            // 临时用户
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
            } else {
                // This branch expects homeId as a string.
                String idStr = bundle.getString("homeId");
                try {
                    // Long.valueOf throws NumberFormatException for a null or non-numeric string;
                    // the catch then means no page opens.
                    Long homeId = Long.valueOf(idStr);
                    if (isSystemFamily(context, homeId, bundle)) {
                        bundle.putLong("family_id", homeId);
                        goToImproveFamilyInfoBeforeOperation(context, bundle);
                    } else {
                        Intent intent = new Intent(context, AddMemberActivity.class);
                        intent.putExtra("rn", true);
                        intent.putExtra("homeId", homeId);
                        ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }
        } else if (TextUtils.equals(router, "thingsh_family_link_member_rn")) {
            // 临时用户
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
            } else {
                String idStr = bundle.getString("homeId");
                // homeId stays null when parsing fails. The linked-account page still opens, just
                // without a homeId extra.
                Long homeId = null;
                try {
                    homeId = Long.valueOf(idStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Absent keys default to memberId 0 and isAdmin false.
                long memberId = bundle.getLong("memberId");
                boolean isAdmin = bundle.getBoolean("isAdmin");

                Intent intent = new Intent(context, LinkedAccountActivity.class);
                if (null != homeId) {
                    intent.putExtra("homeId", (long) homeId);
                }
                intent.putExtra("memberId", memberId);
                intent.putExtra("isAdmin", isAdmin);
                intent.putExtra("rn", true);
                ActivityUtils.startActivity((Activity) context, intent, 0, false);
            }
        } else if (TextUtils.equals(router, "member_info")) {
            // All three values are expected as strings.
            String memberId = bundle.getString("memberId");
            String homeId = bundle.getString("homeId");
            String roleType = bundle.getString("role");
            try {
                // A missing or non-numeric value makes one of the parse calls throw; the catch
                // below means the member query is never made.
                queryMemberInfo(context, Long.parseLong(homeId), Long.parseLong(memberId), Integer.parseInt(roleType));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (TextUtils.equals(router, "room_setting")) {
            Intent intent = new Intent(context, RoomSettingActivity.class);
            intent.putExtras(bundle);
            // A fixed request code of 0 is used here, so the caller's requestCode is ignored.
            ActivityUtils.startActivityForResult((Activity) context, intent, 0, 3, false);
        }
    }

    /**
     * 判断是否需要展示创建家庭引导页
     * Determine whether you need to display the family creation guidance page
     *
     * @param bundle The data from UrlRouter
     */
    private boolean isNeedToShowGuide(Bundle bundle) {
        // 是否要跳过家庭创建引导页 Skip to the family creation guidance page
        boolean isForceSkipGuide = bundle.getBoolean("forceSkipGuide", false);
        // 开关配置：是否有该能力 Switch configuration: whether there is this capability
        boolean hasFamilyGuideAbility = PackConfig.getBoolean("isShowFamilyGuide", ThingSdk.getApplication().getResources().getBoolean(R.bool.has_family_creation_guid_ability));
        // The configured value falls back to the resource boolean when the pack config has no
        // isShowFamilyGuide entry.
        L.i("AbsFamilyBusinessService", "needToShowGuide -- have ability of guide: " + hasFamilyGuideAbility);
        // For example, ability true with forceSkipGuide true gives false, so the no-family page is
        // shown instead.
        return hasFamilyGuideAbility && !isForceSkipGuide;
    }

    private void goToNoFamilyPage(final Context context, final Bundle bundle, final int requestCode) {
        // Without the business service nothing opens, because the service holds the flag that
        // stops repeated no-family pages.
        AbsFamilyBusinessService absFamilyBusinessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (absFamilyBusinessService == null) {
            return;
        }
        boolean noFamilyActivityInTop = absFamilyBusinessService.noFamilyActivityInTop();
        // Skips the start when a no-family page is already flagged on top, so repeated no_family
        // requests do not stack copies.
        if (!noFamilyActivityInTop) {
            L.i(TAG, "start NoFamilyActivity  ----");
            // The activity is started inside the blur callback, so it opens only after the blur of
            // the current screen completes.
            BlurBehind.getInstance().execute((Activity) context, new BlurBehind.OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(context, NoFamilyActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            });
            // The flag is set right after the blur is requested, without waiting for the callback,
            // so requests that arrive during the blur are also skipped.
            absFamilyBusinessService.setFamilyActivityInTop(true);
        }
    }

    /**
     * Unlike goToNoFamilyPage, there is no check for a page already on top and no blur step.
     */
    private void gotoFamilyGuidePage(final Context context, final Bundle bundle, final int requestCode) {
        L.i(TAG, "start FamilyCreationGuideActivity  ----");
        Intent intent = new Intent(context, FamilyCreationGuideActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when the default family logic reports the home info as not complete. The home
     * checked is the bundle's familybean if present; otherwise it is the bean for homeId, where 0
     * is replaced by the current home id. Returns false when the business service or its logic is
     * missing.
     */
    private boolean isSystemFamily(Context context, long homeId, Bundle bundle) {
        FamilyBean familyBean = (FamilyBean) bundle.getSerializable("familybean");
        AbsFamilyBusinessService absFamilyBusinessService =
                MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (absFamilyBusinessService == null || absFamilyBusinessService.obtainDefaultFamilyLogic(context) == null) {
            return false;
        }
        IDefaultFamilyLogic familyLogic = absFamilyBusinessService.obtainDefaultFamilyLogic(context);
        // For example, family_setting passes 0; with current home 7, the bean for home 7 is
        // checked.
        if (homeId == 0) {
            AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (service != null) {
                homeId = service.getCurrentHomeId();
            }
        }
        L.i(TAG, "" + "isSystemFamily: " + !familyLogic.isHomeInfoCompleted(getCurrentHomeBean(homeId))
                +", homeBean is null: " + (familyBean == null
                ? getCurrentHomeBean(homeId)
                : (convertToHomeBean(familyBean) == null)));
        // A familybean is converted to a HomeBean holding only its name and id, so the
        // completeness check sees just those two fields.
        return !familyLogic.isHomeInfoCompleted(familyBean == null
                ? getCurrentHomeBean(homeId)
                : convertToHomeBean(familyBean));
    }

    /**
     * Copies only the name and id; every other HomeBean field keeps its default.
     */
    private HomeBean convertToHomeBean(FamilyBean familyBean) {
        HomeBean homeBean = new HomeBean();
        homeBean.setName(familyBean.getFamilyName());
        homeBean.setHomeId(familyBean.getHomeId());
        return homeBean;
    }

    /**
     * Looks up the bean for the given id. It prefers the family service's home proxy and falls
     * back to the plugin's data instance.
     */
    private HomeBean getCurrentHomeBean(long homeId) {
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            return service.getHomeProxy().getHomeBean(homeId);
        }
        return homePlugin.getDataInstance().getHomeBean(homeId);
    }

    private void goToCompleteFamily(Context context, Bundle bundle, boolean fromOperation) {
        // 组装跳转的参数
        Intent intent = new Intent(context, AddFamilyActivity.class);
        // A missing family_id defaults to 0 and is replaced by the current home id when the family
        // service is found; without the service, 0 is sent.
        long homeId = bundle.getLong("family_id", 0);
        if (homeId == 0) {
            AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (service != null) {
                homeId = service.getCurrentHomeId();
            }
        }
        // The complete_family action tells AddFamilyActivity to edit an existing home rather than
        // create one.
        intent.setAction("complete_family");
        intent.putExtra("home_id", homeId);
        intent.putExtra("_needlogin_", true);
        // This is true when the page is reached through the confirmation dialog and false when it
        // is reached by the complete_family router.
        intent.putExtra("operateBeforeComplete", fromOperation);
        // A fixed request code of 20000 is used whatever code the original route call received.
        ActivityUtils.startActivityForResult((Activity) context, intent,
                20000,
                3, false);
    }

    private void goToImproveFamilyInfoBeforeOperation(Context context, Bundle bundle) {
        // The guard keeps the getString calls below from running on a null context.
        if (context == null) return;
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "",
                context.getString(R.string.thing_family_complete_family_tip),
                context.getString(R.string.thing_family_go_complete),
                context.getString(R.string.cancel),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Confirming opens the completion page with the operation flag set;
                        // cancelling only closes the dialog.
                        goToCompleteFamily(context, bundle, true);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    private void getToHomeSetting(Context context, Bundle bundle, long homeId) {
        //获取AbsFamilyService
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            //从家庭信息获取家庭bean
            HomeBean homeBean = absFamilyService.getHomeProxy().getHomeBean(homeId);
            if (homeBean != null) {
                FamilyBean familyBean = DataConvertUtil.convertToFamilyBean(homeBean);
                Intent intent = new Intent(context, FamilySettingActivity.class);
                // The converted bean is written into the caller's own bundle under familybean
                // before the whole bundle is copied onto the intent.
                bundle.putSerializable("familybean", familyBean);
                intent.putExtras(bundle);
                ActivityUtils.startActivity((Activity) context, intent, 0, false);
            }
        }

    }

    private void updateFamily(Bundle bundle) {
        L.i("weatherxx", "update family updateFamily");
        // Without a non-zero homeId the update is logged as a warning and skipped.
        long homeId = bundle.getLong("homeId", 0L);
        if (homeId == 0) {
            L.w(TAG, "updateFamily: homeId can not be 0.");
            return;
        }

        String familyName = bundle.getString("familyName");
        // Absent coordinates read as 0.0.
        double lat = bundle.getDouble("lat");
        double lng = bundle.getDouble("lng");
        String address = bundle.getString("address");

        // The constructor takes longitude before latitude, and the final argument is left null.
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(
                familyName,
                lng,
                lat,
                address,
                null
        );
        // The update runs asynchronously; all follow-up work happens in the callbacks.
        FamilyManagerCoreKit.getFamilyUseCase().updateFamily(
                homeId,
                requestBean,
                new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        //更新位置成功，当前家庭则发送位置变更事件
                        AbsFamilyService absFamilyService = MicroServiceManager.getInstance()
                                .findServiceByInterface(AbsFamilyService.class.getName());
                        if (absFamilyService == null) {
                            return;
                        }
                        // The location change event is sent only when the updated home is the
                        // current one; updating any other home has no follow-up.
                        long currentHomeId = absFamilyService.getCurrentHomeId();
                        if (currentHomeId == homeId) {
                            L.i("weatherxx", "update family updateFamily1");
                            FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
                            try {
                                // Any exception from sending the event is caught and printed so
                                // that it does not escape the callback.
                                familyActionBusiness.sendChangeFamilyLocationEvent(lat, lng);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String error) {

                    }
                }
        );


    }

    private void toFamilyManagePage(Context context, Bundle bundle) {
        // Copies the whole bundle and starts the family manage page with request code 0.
        Intent intent = new Intent(context, FamilyManageActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    private void queryMemberInfo(Context context, long homeId, long memberId, final int role) {
        // The member is fetched asynchronously; the member page opens only on success, carrying
        // the fetched bean and the caller's role.
        FamilyManagerCoreKit.getMemberUseCase().getMemberInfo(homeId, memberId, new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", result);
                bundle.putInt("role", role);
                Intent intent = new Intent(context, FamilyMemberActivity.class);
                intent.putExtras(bundle);
                // Request code 0 is used here, independent of any code passed to route.
                ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the error is only logged and no page opens.
                L.e(TAG, "query family member list error " + errorCode + " " + error);
            }
        });
    }

    @Override
    public void invokeEvent(String action, Bundle args) {
        // A global_user_event carries the login state: login registers the invitation listener and
        // logout removes it. Other actions are ignored.
        if (TextUtils.equals(action, "global_user_event")) {
            boolean isLogin = args.getBoolean("login");
            L.i(TAG, "login event received login status =" + isLogin);
            if (isLogin) {
                registerInviteCallback();
            } else {
                unRegisterInviteCallback();
            }
        }
    }

    /**
     * 注册家庭邀请回调
     * Register home invitation callback
     */
    private void registerInviteCallback() {
        // The listener comes from FamilyInstance's shared getInviteListener, and
        // unRegisterInviteCallback passes the same source, so the listener that was registered is
        // the one removed.
        homePlugin.getHomeManagerInstance().registerThingHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }

    /**
     * 取消家庭邀请回调
     * Unregister home invitation callback
     */
    private void unRegisterInviteCallback() {
        homePlugin.getHomeManagerInstance().unRegisterThingHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }
}

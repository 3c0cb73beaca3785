/*
 * Runs the guide screen shown when there is no family: it offers creating a family, skipping the
 * guide or logging out, and closes the host Activity when the guide is done. There are three
 * closing paths: a home-added notification from the home plugin, a page-close event from the SDK
 * event bus, or an explicit skip. The constructor registers both listeners, so onDestroy must be
 * called to remove them again.
 */
package com.calverex.smart.family.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.main.listener.OnHomeAddListener;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.api.view.IFamilyGuideView;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.login.plug.api.AbsLoginPlugService;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.PageCloseEvent;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.utils.ActivityUtils;

public class FamilyGuidePresenter extends BasePresenter implements PageCloseEvent {
    private final Context mContext;
    private final IFamilyGuideView iFamilyGuideView;
    /**
     * Looked up once at construction and used only to choose the exit label; logout looks the
     * service up again.
     */
    private final AbsLoginPlugService loginUserService;
    private final static String TAG = FamilyGuidePresenter.class.getSimpleName();

    private IThingHomePlugin homePlugin;
    /**
     * Only onHomeAdded is overridden; any newly added home closes the guide.
     */
    private final IThingHomeChangeListener mThingHomeChangeListener = new OnHomeAddListener() {
        @Override
        public void onHomeAdded(long homeId) {
            L.i(TAG, "onHomeAdd: receive message of new home creation..");
            if (mContext instanceof Activity) {
                // A finishing or destroyed Activity is left alone, so finish is not called on it
                // again.
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return;
                }
                ActivityUtils.overridePendingTransition((Activity) mContext, 1);
                ((Activity) mContext).finish();
            }
        }
    };

    public FamilyGuidePresenter(Context context, IFamilyGuideView view) {
        homePlugin = PluginManager.service(IThingHomePlugin.class);
        mContext = context;
        iFamilyGuideView = view;
        loginUserService = (AbsLoginPlugService) MicroServiceManager.getInstance().findServiceByInterface(AbsLoginPlugService.class.getName());
        // Temporary users see the leave-experience label and everyone else the logout label; a
        // missing login service counts as not temporary.
        view.showExitText(context.getString(isTemporaryUser() ? R.string.user_exit_experience : R.string.logout));
        homePlugin.getHomeManagerInstance().registerThingHomeChangeListener(mThingHomeChangeListener);
        ThingSdk.getEventBus().register(this);
    }

    private boolean isTemporaryUser() {
        if (loginUserService == null) {
            return false;
        }
        return loginUserService.isTemporaryUser();
    }

    /**
     * Opens the add_family route with a flag marking the guide as its origin and request code
     * 20000. The guide itself stays open until one of the close paths runs.
     */
    public void toCreateFamily() {
        if (mContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("create_family_from_guide", true);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "add_family");
        urlBuilder.putExtras(bundle);
        urlBuilder.requestCode = 20000;
        UrlRouter.execute(urlBuilder);
    }

    public void showTipBeforeSkip(){
        iFamilyGuideView.showSkipTip();
    }

    /**
     * Routes to familyAction with action no_family and forceSkipGuide set, passing
     * whenFamilyRemove through. It then finishes the host Activity with the same transition as the
     * other close paths.
     */
    public void skipTheGuide(boolean whenFamilyRemove){
        if (mContext == null) {
            return;
        }
        L.i(TAG, "skipTheGuide: skip success  ----");
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceSkipGuide", true);
        bundle.putBoolean("whenFamilyRemove", whenFamilyRemove);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "familyAction");
        urlBuilder.putExtras(bundle).putString("action", "no_family");
        UrlRouter.execute(urlBuilder);

        if (mContext instanceof Activity) {
            ActivityUtils.overridePendingTransition((Activity) mContext, 1);
            ((Activity) mContext).finish();
        }
    }

    /**
     * Temporary users go to their own logout flow; without a login service nothing happens.
     */
    public void logout(){
        AbsLoginPlugService userService = (AbsLoginPlugService) MicroServiceManager.getInstance().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (userService == null) {
            return;
        }
        if (userService.isTemporaryUser()) {
            userService.gotoLogoutTemporaryUser(mContext);
        } else {
            userService.gotoLogoutUser(mContext);
        }
    }

    /**
     * Removes the same listener instance that the constructor registered, and leaves the event bus
     * before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        homePlugin.getHomeManagerInstance().unRegisterThingHomeChangeListener(mThingHomeChangeListener);
        ThingSdk.getEventBus().unregister(this);
        super.onDestroy();

    }

    /**
     * Closes on any PageCloseEventModel; the event's contents are not checked.
     */
    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        L.d(TAG, "FamilyCreationGuideActivity finish..");
        if (mContext instanceof Activity) {
            ActivityUtils.overridePendingTransition((Activity) mContext, 1);
            ((Activity) mContext).finish();
        }
    }
}

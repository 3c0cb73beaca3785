/*
 * Declares the mini-program host API that plugins implement: board title and icon, menus, status
 * bar, backgrounds, navigation, login, account info, URL opening, orientation and pre-download.
 * Every asynchronous method reports through a success and a fail callback. Several queries also
 * have a Sync twin that returns a ThingPluginResult directly. In the async forms the success
 * payload type is declared, for example MiniAppOptions; in the Sync forms it is not, so callers of
 * a Sync method must know the payload type themselves.
 */
package com.calverex.smart.plugin.tuniminiprogrammanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.AccountInfoResp;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BackMiniProgramBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BackgroundColorBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BackgroundImageBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardIconBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.BoardMenusBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.CanOpenURLResultBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.CapsuleButtonRectBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.LoginBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.LoginResult;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.MiniAppConfigResp;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.MiniAppOptions;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.OpenURLBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.OrientationBean;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.PreDownloadMiniAppParams;
import com.calverex.smart.plugin.tuniminiprogrammanager.bean.RedBodReq;

public interface ITUNIMiniProgramManagerSpec {

    /**
     * The success result is typed as MiniAppOptions; the fail callback carries an untyped
     * ThingPluginResult.
     */
    void getEnterOptions(ITUNIChannelCallback<ThingPluginResult<MiniAppOptions>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Returns the same kind of data as getEnterOptions but as a raw ThingPluginResult, with no
     * callbacks, so failure must be read from the returned result.
     */
    ThingPluginResult getEnterOptionsSync();

    /**
     * Has the same shape as getEnterOptions: a MiniAppOptions payload on success and a separate
     * getLaunchOptionsSync twin.
     */
    void getLaunchOptions(ITUNIChannelCallback<ThingPluginResult<MiniAppOptions>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult getLaunchOptionsSync();

    /**
     * The icon arrives in a BoardIconBean; the result carries no payload, only success or failure.
     */
    void setBoardIcon(BoardIconBean boardIconBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The blocking form of setBoardIcon; the outcome is inside the returned ThingPluginResult
     * rather than in callbacks.
     */
    ThingPluginResult setBoardIconSync(BoardIconBean boardIconBean);

    /**
     * The title comes in a BoardBean, and the method has a blocking twin, setBoardTitleSync.
     */
    void setBoardTitle(BoardBean boardBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult setBoardTitleSync(BoardBean boardBean);

    /**
     * This method and hideBoardTitleIcon take no arguments and each has a Sync twin.
     */
    void showBoardTitleIcon(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult showBoardTitleIconSync();

    void hideBoardTitleIcon(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult hideBoardTitleIconSync();

    /**
     * Success carries a CapsuleButtonRectBean; the Sync twin returns the same data untyped.
     */
    void getMenuButtonBoundingClientRect(ITUNIChannelCallback<ThingPluginResult<CapsuleButtonRectBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult getMenuButtonBoundingClientRectSync();

    /**
     * This method has no Sync twin, unlike the board title and icon setters.
     */
    void setBackgroundImage(BackgroundImageBean backgroundImageBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void setBackgroundColor(BackgroundColorBean backgroundColorBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void showBoard(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void showStatusBar(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void hideStatusBar(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The BackMiniProgramBean is passed through as the sole input; the result has no payload.
     */
    void navigateBackMiniProgram(BackMiniProgramBean backMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void showMenuButton(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void hideMenuButton(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * resetBoardMenus and resetSystemMenus both take a BoardMenusBean, so a single bean type
     * configures both menu sets.
     */
    void resetBoardMenus(BoardMenusBean boardBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void resetSystemMenus(BoardMenusBean boardBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void hideRenderLoading(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * showRedBot and hiddenRedBot share the RedBodReq type, so the same request shape drives both
     * showing and hiding.
     */
    void showRedBot(RedBodReq redBodReq, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void hiddenRedBot(RedBodReq redBodReq, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success is typed as MiniAppConfigResp; getMiniAppConfigSync returns it untyped.
     */
    void getMiniAppConfig(ITUNIChannelCallback<ThingPluginResult<MiniAppConfigResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult getMiniAppConfigSync();

    /**
     * Takes PreDownloadMiniAppParams and reports only success or failure, with no payload.
     */
    void preDownloadMiniApp(PreDownloadMiniAppParams preDownloadMiniAppParams, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void exitMiniProgram(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * This is the only method whose success payload is a LoginResult, and it has no blocking form.
     */
    void login(LoginBean loginBean, ITUNIChannelCallback<ThingPluginResult<LoginResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success is typed as AccountInfoResp, and getAccountInfoSync gives the same data without
     * callbacks.
     */
    void getAccountInfo(ITUNIChannelCallback<ThingPluginResult<AccountInfoResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult getAccountInfoSync();

    /**
     * openURL and canOpenURL both take an OpenURLBean, so one bean describes the target for
     * opening and for probing.
     */
    void openURL(OpenURLBean openURLBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void exitMiniWidget(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The orientation is given as the OrientationBean string; the result has no payload.
     */
    void setPageOrientation(OrientationBean orientationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries a CanOpenURLResultBean rather than a bare flag, and canOpenURLSync returns
     * it untyped.
     */
    void canOpenURL(OpenURLBean openURLBean, ITUNIChannelCallback<ThingPluginResult<CanOpenURLResultBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult canOpenURLSync(OpenURLBean openURLBean);

}

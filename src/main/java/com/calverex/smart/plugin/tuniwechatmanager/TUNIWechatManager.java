/*
 * Bridges mini-app channel calls to WeChat: binding an account through the social login plugin,
 * checking support, and launching a mini program. Each public method answers only through the
 * success or error callback it receives, via TUNIResultUtil. The login and the launch both use the
 * key from WechatLoginKeyUtils.
 */
package com.calverex.smart.plugin.tuniwechatmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniwechatmanager.bean.MiniApp;
import com.calverex.smart.plugin.tuniwechatmanager.bean.WechatSupport;
import com.calverex.smart.social.login_base.keyutils.WechatLoginKeyUtils;
import com.calverex.smart.social.utils.SocialDataUtils;
import com.calverex.smart.social.utils.beans.SocialBean;
import com.calverex.smart.sociallogin_api.IThingWechatLogin;
import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager;
import com.calverex.smart.utils.CountryUtils;

import java.util.ArrayList;

public class TUNIWechatManager extends ThingBaseUniPlugin implements ITUNIWechatManagerSpec {

    public TUNIWechatManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
    }

    @Override
    public void bindWechat(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // A null instance means the login plugin is unavailable, so the request fails at once with
        // a "not supported" error.
        final IThingWechatLogin iThingWechatLogin = SocialLoginPluginManager.getWechatLoginInstance();
        if (iThingWechatLogin != null) {
            iThingWechatLogin.wechatLogin(getActivity(), CountryUtils.getCountryNumberCode(getContext()),
                    WechatLoginKeyUtils.getWxKey(), true, new IThingSocialLoginListener() {
                        @Override
                        public void onSuccess() {
                            TUNIResultUtil.success(success);
                        }

                        @Override
                        public void onError(String code, String errorMsg) {
                            // The plugin's own code and message travel alongside INTERNAL_ERROR so
                            // callers can tell causes apart.
                            TUNIResultUtil.error(error,
                                    TUNIPluginError.INTERNAL_ERROR, code, errorMsg);
                        }

                        @Override
                        public void onCancel() {
                            // A cancel also goes to the error callback, marked only by the
                            // "cancel" message.
                            TUNIResultUtil.error(error,
                                    TUNIPluginError.INTERNAL_ERROR, "cancel");
                        }
                    });
        } else {
            TUNIResultUtil.error(error,
                    TUNIPluginError.INTERNAL_ERROR, "Wechat login is not supported");
        }
    }

    @Override
    public void isSupportWechat(ITUNIChannelCallback<ThingPluginResult<WechatSupport>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Resolves through success with the answer in isSupport, so an unsupported device comes
        // back as false rather than through the error callback.
        WechatSupport supportBean = new WechatSupport();
        supportBean.isSupport = isSupportWechat();
        TUNIResultUtil.success(success, supportBean);
    }

    /**
     * 微信的相关联登录信息
     */
    private boolean isSupportWechat() {

        // Checked first so the region lookup and login list are skipped when the app is missing.
        if (!doesWechatAppInstall(getContext())) {
            return false;
        }
        CountrySelectService regionService = MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        // Without a country service the region counts as outside China, which selects the
        // non-China login list.
        boolean isChina = regionService != null && regionService.isChina(getContext());

        ArrayList<SocialBean> list = SocialDataUtils.initSocialLogin(isChina);
        // Supported only if that list holds an entry tagged "social_wechat".
        for (SocialBean bean : list) {
            if ("social_wechat".equals(bean.getTag())) {
                return true;
            }
        }
        return false;
    }

    private boolean doesWechatAppInstall(Context context) {
        try {
            // A missing package makes getPackageInfo throw, which is caught below and turned into
            // false.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo("com.tencent.mm", 16384);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void gotoWechatMiniApp(MiniApp params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Success is sent once the request is handed off, so it does not confirm that the mini
        // program opened; null params throw before any callback runs.
        gotoWechatMiniApp(params);
        TUNIResultUtil.success(success);
    }

    /**
     * 去往微信小程序页面
     */
    private void gotoWechatMiniApp(MiniApp miniApp) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WechatLoginKeyUtils.getWxKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniApp.miniAppId;
        // An empty or null path leaves req.path unset.
        if (!TextUtils.isEmpty(miniApp.path)) {
            req.path = miniApp.path;
        }
        req.miniprogramType = miniApp.miniProgramType;
        api.sendReq(req);
    }

}

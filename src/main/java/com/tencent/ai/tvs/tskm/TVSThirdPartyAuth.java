package com.tencent.ai.tvs.tskm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;
import com.tencent.ai.tvs.base.util.TvsDeviceUtil;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EUserAttrType;
import com.tencent.ai.tvs.env.EnvManager;
import com.tencent.ai.tvs.tskm.internal.TskmBaseRequest;
import com.tencent.ai.tvs.tskm.internal.TskmBridge;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpConfiguration;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.tskm.thirdpartyauth.internal.CpAuthJsHandler;
import com.tencent.ai.tvs.web.TVSWeb;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;

import java.util.EnumMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方CP的外部能力接口
 */
public class TVSThirdPartyAuth extends TskmBaseRequest
{
    private static final String LOG_TAG = "TVSThirdPartyAuth";

    /**
     * Installs a new TskmBridge into DmSdkProvider and registers a new CpAuthJsHandler on TVSWeb's
     * configuration, so web pages can reach these features. Each call creates fresh instances.
     */
    public static void setupWithWeb()
    {
        DMLog.i(LOG_TAG, "setupWithWeb");
        DmSdkProvider.setTskm(new TskmBridge());
        TVSWeb.getConfiguration().registerJsHandle(new CpAuthJsHandler());
    }

    /**
     * TVSThirdPartyAuth构造函数.
     *
     * @param productID 产品ID
     * @param dsn       设备序列号
     */
    public TVSThirdPartyAuth(String productID, String dsn)
    {
        super(productID, dsn);

        DMLog.i(LOG_TAG, "TVSThirdPartyAuth: productId = [[MASKED]], dsn = [" + dsn + "]");
    }

    // 跳转叮当App进行授权, 未安装叮当App时改为打开下载地址
    public static void requestCloudDDAuth(Context context, TVSDevice tvsDevice, String thirdPartyActFullName, String thirdPartyDDAuthRedirectUrl)
    {
        DMLog.i(LOG_TAG, "requestCloudDDAuth: context = [" + context + "], tvsDevice = [" + tvsDevice + "], actFullName = ["+ thirdPartyActFullName + "], ddAuthRedirectUrl = ["+ thirdPartyDDAuthRedirectUrl + "]");

        // A null platform type is treated as not logged in. The method reports exception 20002 and
        // returns without launching anything; the caller is told nothing directly.
        if (AccountInfoManager.getInstance().getPlatformType() == null)
        {
            DMLog.i(LOG_TAG, "requestCloudDDAuth: not login");
            NewReportManager.getInstance().send(new ExceptionReport(20002, "not login"));
            return;
        }

        // The device must have a productID containing ':' plus a non-empty dsn and guid. For
        // example, productID "abc" is rejected and reported as 20002.
        if (tvsDevice == null || TextUtils.isEmpty(tvsDevice.productID) || !tvsDevice.productID.contains(":") || TextUtils.isEmpty(tvsDevice.dsn) || TextUtils.isEmpty(tvsDevice.guid))
        {
            DMLog.i(LOG_TAG, "requestCloudDDAuth: invalid device: " + tvsDevice);
            NewReportManager.getInstance().send(new ExceptionReport(20002, "invalid device " + tvsDevice));
            return;
        }

        Uri uriData = buildAuthUri(context, tvsDevice.productID, tvsDevice.dsn, tvsDevice.guid, thirdPartyActFullName, thirdPartyDDAuthRedirectUrl);
        // Only the scheme and host are logged, so the query values, which include the access
        // token, stay out of the log.
        DMLog.d(LOG_TAG, "requestCloudDDAuth: uriData = [" + uriData.getScheme() + "://" + uriData.getHost() + "]");

        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uriData);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
            // Android requires this flag when starting an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // ActivityNotFoundException means no installed app handles the dingdang scheme, so the
            // download page is opened instead.
            DMLog.e(LOG_TAG, "requestCloudDDAuth: Start download URL instead");
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.ai.dobby"));    // 叮当app下载地址
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Packs the current account and the device into two JSON strings and appends them, together
     * with the caller's package name and the activity and redirect arguments, as query parameters.
     * Uri.Builder encodes each value.
     */
    private static Uri buildAuthUri(Context context, String productID, String dsn, String guid, String thirdPartyActFullName, String thirdPartyDDAuthRedirectUrl)
    {
        String acctInfo = null;
        String deviceInfo = null;

        AccountInfoManager accountInfoManager = AccountInfoManager.getInstance();
        try
        {
            JSONObject accountInfoJson = new JSONObject();
            // The account type is sent as the ordinal of the platform enum, or -1 when no platform
            // is set, so reordering the constants in ELoginPlatform changes the numbers sent.
            accountInfoJson.put("accttype",  accountInfoManager.getPlatformType() == null ? -1 : accountInfoManager.getPlatformType().ordinal());
            accountInfoJson.put("acctappid", accountInfoManager.getAppID());
            accountInfoJson.put("acctopenid", accountInfoManager.getOpenID());
            accountInfoJson.put("accttoken", accountInfoManager.getAccessToken());

            acctInfo = accountInfoJson.toString();

            JSONObject deviceInfoJson = new JSONObject();
            deviceInfoJson.put("devproductid", productID);
            deviceInfoJson.put("devdsn", dsn);
            deviceInfoJson.put("devguid", guid);

            deviceInfo = deviceInfoJson.toString();
        }
        catch (JSONException ignored)
        {
        }

        // If JSON building failed, acctInfo or deviceInfo is still null and is sent as an empty
        // string instead.
        return Uri.parse("dingdang://auth_clouddingdang").buildUpon()
                .appendQueryParameter("acct", (acctInfo == null) ? "" : acctInfo)
                .appendQueryParameter("devinfo", (deviceInfo == null) ? "" : deviceInfo)
                .appendQueryParameter("thirdpackagename", context.getPackageName())
                .appendQueryParameter("thirdactfullname", thirdPartyActFullName)
                .appendQueryParameter("ddAuthRedirectUrl", thirdPartyDDAuthRedirectUrl)
                .build();
    }

    /**
     * 获取第三方归一授权跳转完成后的回调Url
     *
     * @param type 需要获取回调Url的类型
     * @return 第三方归一授权跳转后的回调Url
     */
    public static String getRedirectUrl(EUserAttrType type)
    {
        DMLog.i(LOG_TAG, "getRedirectUrl: type = [" + type + "]");
        String redirectString = "";

        // Only QQ_MUSIC has a redirect path. Any other type, including null, throws
        // IllegalArgumentException rather than returning the initial empty string.
        if (type == EUserAttrType.QQ_MUSIC)
        {
            redirectString = EnvManager.getInstance().getUserCenterBaseUrl() + "/v2m/music";
        }
        else
        {
            throw new IllegalArgumentException("Only EUserAttrType.QQ_MUSIC is currently supported");
        }

        return redirectString;
    }

    /**
     * 获取第三方归一授权跳转Url的域名
     *
     * @return 第三方归一授权跳转Url的域名
     */
    public static String getTargetUrl()
    {
        DMLog.i(LOG_TAG, "getTargetUrl");
        // The domain follows EnvManager's current user-center base URL, so it changes with the
        // environment.
        return EnvManager.getInstance().getUserCenterBaseUrl() + "/v2m/cooperation/skillAuthManager";
    }

    /**
     * Holds one agent per provider; setting an agent again replaces the old one, and get returns
     * null for a provider that has none. EnumMap throws NullPointerException if put is given a
     * null key.
     */
    private static final EnumMap<ThirdPartyCp, CpAuthAgent> cpAuthAgents = new EnumMap<>(ThirdPartyCp.class);
    public static CpAuthAgent getCpAuthAgent(ThirdPartyCp cp)
    {
        return cpAuthAgents.get(cp);
    }

    public static void setCpAuthAgent(ThirdPartyCp cp, CpAuthAgent cpAuthAgent)
    {
        cpAuthAgents.put(cp, cpAuthAgent);
    }

    /**
     * QQ_MUSIC gets a new CpConfiguration on each call, built from fixed identifiers and the
     * caller's appID. Every other provider gets null.
     */
    public static CpConfiguration getConfigurationByCp(ThirdPartyCp cp, String appID)
    {
        if (cp == ThirdPartyCp.QQ_MUSIC)
        {
            return new CpConfiguration("caabf231-e655-11e7-8130-68cc6ea8c1f8",
                    "QQMusicOpenId", "QQMusicAccessToken", appID);
        }
        else
        {
            return null;
        }
    }

    public static String getPresetUrlPathByCp(ThirdPartyCp cp)
    {
        // Stays null for any provider other than QQ_MUSIC, and callers receive that null.
        String presetUrlPath = null;
        if (cp == ThirdPartyCp.QQ_MUSIC)
        {
            presetUrlPath = "/v2m/cooperation/skillAuthManagerForCP";
        }

        return presetUrlPath;
    }

    // region 第三方音乐账号绑定解绑操作接口

    public void reqThirdPartyAcctBindOp(boolean isOp, TVSAccountInfo acctInfo, TVSDevice devInfo, final TVSCallback callback)
    {
        DMLog.i(LOG_TAG, "reqThirdPartyAcctBindOp: bound = [" + isOp + "], account = [" + acctInfo + "], device = [" + devInfo + "], callback = [" + callback + "]");

        String requestData;
        try
        {
            JSONObject jsonRoot = buildRequestJson("account_binding", devInfo);
            // true sends state "Enable" (bind) and false sends "Disable" (unbind).
            jsonRoot.put("state", isOp ? "Enable" : "Disable");

            // With a null acctInfo, accountBaseInfo is left out and the request carries only the
            // operation, the skill and the device.
            if (acctInfo != null)
            {
                JSONObject jsonAccountBaseInfo = new JSONObject();
                jsonAccountBaseInfo.put("appId", acctInfo.getAppId());
                jsonAccountBaseInfo.put("acctId", acctInfo.getOpenID());
                jsonAccountBaseInfo.put("accessToken", acctInfo.getAccessToken());

                // Any platform other than WX is labeled with the QQ account and token types.
                jsonAccountBaseInfo.put("acctType", acctInfo.getPlatform() == ELoginPlatform.WX ? "WechatOpenId" : "QQOpenId");
                jsonAccountBaseInfo.put("tokenType", acctInfo.getPlatform() == ELoginPlatform.WX ? "WechatAccessToken" : "QQAccessToken");

                jsonRoot.put("accountBaseInfo", jsonAccountBaseInfo);
            }

            requestData = jsonRoot.toString();
        }
        catch (JSONException e)
        {
            // JSON building errors are reported as -233005 to a non-null callback, and nothing is
            // sent.
            DMLog.e(LOG_TAG, "reqThirdPartyAcctBindOp: code = [-233005]");
            if (callback != null)
            {
                callback.onError(-233005);
            }
            return;
        }

        sendUniAccessRequestLegacy("tsk_oauth", "account_binding", requestData, new TVSCallback1<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // The server's result string is ignored; success is signaled with no data.
                notifyBindSuccess(result);
            }

            void notifyBindSuccess(String notifyStr)
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int err)
            {
                if (callback != null)
                {
                    callback.onError(err);
                }
            }
        });
    }

    public static final int THIRDPARTY_ERR_NOBINDING = 101;

    public void reqQueryThirdPartyAcctBindOp(TVSDevice devInfo, final TVSCallback1<TVSAccountInfo> callback)
    {
        DMLog.i(LOG_TAG, "reqQueryThirdPartyAcctBindOp: device = [" + devInfo + "], callback = [" + callback + "]");

        String requestData;
        try
        {
            // The query request has the same root as the bind request, but no state and no account
            // fields.
            JSONObject jsonRoot = buildRequestJson("get_bind_state", devInfo);
            requestData = jsonRoot.toString();
        }
        catch (JSONException e)
        {
            // Unlike the bind method, this one logs the error only when a callback is present.
            if (callback != null)
            {
                DMLog.e(LOG_TAG, "reqQueryThirdPartyAcctBindOp: code = [-233005]");
                callback.onError(-233005);
            }
            return;
        }

        sendUniAccessRequestLegacy("tsk_oauth", "get_bind_state", requestData, new TVSCallback1<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                notifyQueryResult(result);
            }

            void notifyQueryResult(String resultData)
            {
                // Without a callback, the reply is not parsed at all.
                if (callback == null)
                {
                    return;
                }

                TVSAccountInfo accountInfo = null;
                try
                {
                    JSONObject jsonAccountBaseInfo = new JSONObject(resultData);
                    // accountBaseInfo is read as a string and parsed again. If it is missing,
                    // optString returns "" and the parse throws, so no account is built.
                    String accountBaseInfoString = jsonAccountBaseInfo.optString("accountBaseInfo");
                    JSONObject jsonBaseAccountInfo = new JSONObject(accountBaseInfoString);
                    String acctType = jsonBaseAccountInfo.optString("acctType");
                    String acctId = jsonBaseAccountInfo.optString("acctId");
                    String appId = jsonBaseAccountInfo.optString("appId");
                    String accessToken = jsonBaseAccountInfo.optString("accessToken");

                    // acctType, acctId and appId must all be non-empty; accessToken may be empty.
                    if (!TextUtils.isEmpty(acctType) && !TextUtils.isEmpty(acctId) && !TextUtils.isEmpty(appId))
                    {
                        accountInfo = new TVSAccountInfo();
                        // This reverses the mapping used when binding: "WechatOpenId" maps to WX,
                        // and any other type maps to QQOpen.
                        accountInfo.setPlatform("WechatOpenId".equals(acctType) ? ELoginPlatform.WX : ELoginPlatform.QQOpen);
                        accountInfo.setOpenID(acctId);
                        accountInfo.setAppId(appId);
                        accountInfo.setAccessToken(accessToken);
                    }

                    // A non-zero error code wins even when account info was parsed. If the "error"
                    // field is absent, the parse of "" throws, and the account info already built
                    // decides the result.
                    String errorString = jsonAccountBaseInfo.optString("error");
                    JSONObject errorRoot = new JSONObject(errorString);
                    int code = errorRoot.optInt("code");
                    String msg = errorRoot.optString("msg");
                    if (code != 0)
                    {
                        DMLog.e(LOG_TAG, "reqQueryThirdPartyAcctBindOp: code = [" + code + "], msg = [" + msg + "]");
                        callback.onError(code);
                        return;
                    }
                }
                catch (JSONException e)
                {
                    // 解析失败时按已解析出的账号信息处理
                }

                // No account means failure with -233005, for example a reply whose accountBaseInfo
                // lacks an acctId.
                if (accountInfo != null)
                {
                    callback.onSuccess(accountInfo);
                }
                else
                {
                    DMLog.e(LOG_TAG, "reqQueryThirdPartyAcctBindOp: code = [-233005]");
                    callback.onError(-233005);
                }
            }

            @Override
            public void onError(int err)
            {
                if (callback != null)
                {
                    callback.onError(err);
                }
            }
        });
    }

    // endregion

    private JSONObject buildRequestJson(String operType, TVSDevice devInfo) throws JSONException
    {
        // Every request carries operType and a fixed skill identifier. When devInfo is present, an
        // appKey and app access token are derived from its productID through TvsDeviceUtil and
        // sent with the guid and dsn.
        JSONObject jsonRoot = new JSONObject();
        jsonRoot.put("operType", operType);
        jsonRoot.put("skillId", "caabf231-e655-11e7-8130-68cc6ea8c1f8");

        // With a null devInfo, deviceBaseInfo is left out entirely.
        if (devInfo != null)
        {
            JSONObject jsonDeviceInfo = new JSONObject();
            jsonDeviceInfo.put("appKey", TvsDeviceUtil.getAppKey(devInfo.productID));
            jsonDeviceInfo.put("appAccessToken", TvsDeviceUtil.getAppAccessToken(devInfo.productID));

            jsonDeviceInfo.put("guid", devInfo.guid);
            jsonDeviceInfo.put("dsn", devInfo.dsn);

            jsonRoot.put("deviceBaseInfo", jsonDeviceInfo);
        }

        return jsonRoot;
    }

}

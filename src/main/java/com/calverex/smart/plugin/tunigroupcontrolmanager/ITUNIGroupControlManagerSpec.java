package com.calverex.smart.plugin.tunigroupcontrolmanager;

import com.calverex.smart.android.network.http.BusinessResponse;
import java.util.Map;

/**
 * The calls the TUNIGroupControlManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIGroupControlManagerSpec {
    void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName);

    void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName);

    void onError(String code, String error);

    void onSuccess();

    void onError(String code, String error);

    void onSuccess();

    void onDpUpdate(long groupId, String dps);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}

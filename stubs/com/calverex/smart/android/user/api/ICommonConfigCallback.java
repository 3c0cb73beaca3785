// Stand-in for the SDK's callback of the account's common configuration (help page addresses).
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    default void onSuccess(CommonConfigBean configBean) {
    }

    default void onError(String code, String error) {
    }
}

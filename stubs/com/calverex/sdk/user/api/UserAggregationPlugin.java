// Stand-in for the SDK's user plugin: the signed-in user of the home SDK stand-in.
package com.calverex.sdk.user.api;

import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public class UserAggregationPlugin implements IThingUserAggregationPlugin {

    private final IUser user = new IUser() {
        @Override
        public boolean isLogin() {
            return ThingHomeSdk.getApplication() != null && ThingHomeSdk.getUserInstance().isLogin();
        }

        @Override
        public User getUser() {
            return ThingHomeSdk.getApplication() == null ? null : ThingHomeSdk.getUserInstance().getUser();
        }

        @Override
        public void saveUser(User user) {
            ThingHomeSdk.getUserInstance().saveUser(user);
        }
    };

    @Override
    public IUser getUserCoreManager() {
        return user;
    }

    private final com.calverex.smart.interior.api.IUserDomainPlugin domain = (bizCode, key, callback) -> {
        String domain = ThingHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(bizCode, key);
        if (domain == null || domain.isEmpty()) {
            callback.onError("DOMAIN_NOT_FOUND", bizCode + "/" + key);
        } else {
            callback.onSuccess(domain);
        }
    };

    @Override
    public com.calverex.smart.interior.api.IUserDomainPlugin getUserDomainManager() {
        return domain;
    }

    private final UserCommonPlugin common = new UserCommonPlugin();

    @Override
    public UserCommonPlugin getUserCommonManager() {
        return common;
    }

    /** A signed-in user gets a gateway token (a new one for each session); nobody signed in is refused. */
    private final IUserHighwayPlugin highway = callback -> {
        User current = user.getUser();
        if (!user.isLogin() || current == null) {
            callback.onError("USER_SESSION_INVALID", "not signed in");
            return;
        }
        String token = java.util.UUID.nameUUIDFromBytes(("highway:" + current.getSid()).getBytes()).toString();
        com.calverex.smart.android.network.util.ThingHighwayUtil.setAccessToken(token);
        com.calverex.smart.android.user.bean.HighwayTokenBean bean = new com.calverex.smart.android.user.bean.HighwayTokenBean();
        bean.setAccessToken(token);
        callback.onSuccess(bean);
    };

    @Override
    public IUserHighwayPlugin getUserHighwayManager() {
        return highway;
    }
}

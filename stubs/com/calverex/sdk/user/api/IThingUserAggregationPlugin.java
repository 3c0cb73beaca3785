// Stand-in for the SDK's user plugin interface.
package com.calverex.sdk.user.api;

import com.calverex.sdk.user.model.IUser;

public interface IThingUserAggregationPlugin {
    IUser getUserCoreManager();

    com.calverex.smart.interior.api.IUserDomainPlugin getUserDomainManager();

    UserCommonPlugin getUserCommonManager();

    IUserHighwayPlugin getUserHighwayManager();
}

// Stand-in for the home SDK's member calls: listing a home's members, removing a member, answering an invitation.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingHomeMember {
    void removeMember(long memberId, IResultCallback callback);

    void processInvitation(long homeId, boolean accept, IResultCallback callback);

    void queryMemberList(long homeId, IThingGetMemberListCallback callback);
}

// Stand-in for the home SDK's member calls: removing a member, answering an invitation.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingHomeMember {
    void removeMember(long memberId, IResultCallback callback);

    void processInvitation(long homeId, boolean accept, IResultCallback callback);
}

/*
 * Singleton holding one HomeInviteListener. On an invite, the listener logs the home id and name
 * and shows an InvitationDialog over the activity returned by Constant.getForeActivity().
 * getInviteListener hands out that listener, building an equivalent one if the field is null.
 */
package com.calverex.smart.family;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.main.listener.HomeInviteListener;
import com.calverex.smart.family.widget.InvitationDialog;
import com.calverex.stencil.app.Constant;

public final class FamilyInstance {

    /**
     * Set when the object is created, so getInviteListener normally returns this same instance.
     */
    private HomeInviteListener mInviteListener = new HomeInviteListener() {
        @Override
        public void onHomeInvite(long homeId, String homeName) {
            L.d(TAG, "mInviteListener onHomeInvite="+homeId+" homeName="+homeName);
            // Unlike showInviteDialog in the family service, this builder sets no result listener,
            // so nothing here learns the invitation outcome.
            InvitationDialog.newBuilder().with(Constant.getForeActivity())
                    .homeId(homeId)
                    .homeName(homeName)
                    .show();
        }
    };

    private FamilyInstance() {

    }

    private static class FamilyInstanceHolder {
        private static final FamilyInstance INSTANCE = new FamilyInstance();
    }

    public final static FamilyInstance getInstance() {
        return FamilyInstanceHolder.INSTANCE;
    }

    /**
     * Returns the same object on every call unless the field has been cleared, and then a new
     * equivalent listener is stored and reused.
     */
    public HomeInviteListener getInviteListener(){
        if(mInviteListener==null){
            mInviteListener = new HomeInviteListener() {
                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    L.d(TAG, "mInviteListener onHomeInvite="+homeId+" homeName="+homeName);
                    InvitationDialog.newBuilder().with(Constant.getForeActivity())
                            .homeId(homeId)
                            .homeName(homeName)
                            .show();
                }
            };
        }
        return mInviteListener;
    }

}

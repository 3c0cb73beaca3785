/*
 * Contract for linking an account to a member, and for fetching the family name and editor info
 * for a family id.
 */
package com.calverex.smart.family.familymember.model;

import com.calverex.smart.family.bean.RoomAuthBean;
import java.util.List;

/**
 * Links an account to a member who has none.
 */
public interface ILinkAccountModel {
    void onDestroy();

    /**
     * familyId and customRoleId are boxed Longs, while memberId and role are primitives, so only
     * the first two can be passed as null.
     */
    void linkAccount(Long familyId,long memberId, String code,String account,int role, Long customRoleId, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds);

    void requestFamilyName(long familyId);

    void queryEditorInfo(Long familyId);
}

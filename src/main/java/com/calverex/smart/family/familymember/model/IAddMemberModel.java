/*
 * Contract for adding a member: addMember sends the new member with the rooms and rule ids chosen
 * for it, and requestFamilyName looks up a family's name by home id.
 */
package com.calverex.smart.family.familymember.model;

import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.bean.RoomAuthBean;
import java.util.List;

/**
 * Adds a member to a family.
 */
public interface IAddMemberModel {
    void onDestroy();

    void addMember(MemberBean bean, List<RoomAuthBean> checkedRooms, List<String> checkedRuleIds);

    void requestFamilyName(long homeId);
}

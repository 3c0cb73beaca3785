package com.calverex.smart.family.main.model;

import com.calverex.smart.family.bean.FamilyBean;

/**
 * The user's families, one family with its rooms, and its extra info.
 */
public interface IFamilyManageModel {
    void getFamilyBean();

    void getFamilyBeanWithRoom(long familyId, FamilyBean familyBean);

    void getFamilyExtraInfo(long homeId);

    void onDestroy();
}

package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;
import java.util.List;

/**
 * The family management page (the user's families) as its presenter drives it.
 */
public interface IFamilyManageView {
    void updateData(List<FamilyBean> familes);

    void toAddFamily(FamilyBean familyBean);

    void toFamilySetting(FamilyBean familyBean);

    void saveSuc();

    void saveFail(String errorMsg, String errorCode);
}

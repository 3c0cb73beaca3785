package com.calverex.smart.familylist.ui.view;

import com.calverex.smart.familylist.ui.bean.FamilyItem;

import java.util.List;

/**
 * The family list popup as its presenter drives it.
 */
public interface IHomeFuncView {
    void updateList(List<FamilyItem> showItems);

    void showDialog();

    void getListFailed(String errorCode, String error);
}

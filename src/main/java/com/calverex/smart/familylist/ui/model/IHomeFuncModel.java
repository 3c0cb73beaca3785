package com.calverex.smart.familylist.ui.model;

import com.calverex.smart.familylist.ui.bean.FamilyItem;

import java.util.List;

/**
 * The families of the family list popup: fetches them, holds what is shown, makes one current.
 */
public interface IHomeFuncModel {
    void requestHomeFuncData();

    List<FamilyItem> getShowItems();

    /** Makes the family current; false when it already was. */
    boolean familyChoose(FamilyItem familyItem);
}

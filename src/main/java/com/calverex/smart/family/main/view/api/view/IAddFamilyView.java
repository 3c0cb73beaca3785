package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import java.util.List;

/**
 * The page that makes a family or completes one, as its presenter drives it.
 */
public interface IAddFamilyView {
    void notifyDataChange(List<RoomCheckBean> rooms);

    void getDefaultRoomFail(String error, String errorCode);

    void createSuc(FamilyBean familyBean);

    void createFail(String error, String errorCode);

    void updateSuc(FamilyBean familyBean);

    void updateFail(String error, String errorCode);

    List<RoomCheckBean> getData();

    void setLocation(String location, double lat, double lng);
}

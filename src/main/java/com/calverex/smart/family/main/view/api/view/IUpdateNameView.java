package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * The page that names a room or a family, as its presenter drives it.
 */
public interface IUpdateNameView {
    void saveSuc(TRoomBean obj);

    void updateRoomNames(List<String> roomNames);

    void updateSuc();

    void updateFail(String errorCode, String error);

    void updateRoomSuc();

    void saveOtherSuc();

    void showKeyBord();
}

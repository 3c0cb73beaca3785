package com.calverex.smart.widget.common.searchview.api;

/**
 * What every common search widget offers: its hint, input limit, search action and text.
 */
public interface IThingCommonSearchWidget {
    void setSearchInputHint(String hint);

    void setSearchInputMaxCount(int count);

    void setOnSearchListener(OnSearchListener listener);

    String getInputText();
}

package com.calverex.smart.plugin.tunikeyboardmanager;

import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;

/**
 * The calls the TUNIKeyboardManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIKeyboardManagerSpec {
    void onKeyboardHeightChange(BeanRes body);

    void onKeyboardWillShow(BeanRes body);

    void onKeyboardWillHide(BeanRes body);
}

package com.calverex.smart.uispecs.component.dialog;

/**
 * A FamilyDialog content with a text field; who hears of its text as it changes.
 */
public class ContentInputManager {

    public interface TextChangeListener {
        void onTextChange(String text);
    }
}

package com.calverex.smart.gallerypick.callback;

import java.util.HashMap;

/** The image picker's answer: "uri" of the picture, absent when none was taken. */
public interface ImagePickerCallback {
    void invoke(HashMap<String, Object> data);
}

package com.calverex.smart.rnplugin.trcthomemanager;

import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTHomeManager (the React Native spec it implements). */
public interface ITRCTHomeManagerSpec {
    void subscribeHomeManagerData();
    void unsubscribeHomeManagerData();
    void addMemberHandler(ReadableMap body);
    void associateMemberHandler(ReadableMap body);
    void removeMemberHandler(ReadableMap body);
    void resetMemberNameHandler(ReadableMap body);
    void resetMemberRoleHandler(ReadableMap body);
    void familySettingBackHandler(ReadableMap body);
}

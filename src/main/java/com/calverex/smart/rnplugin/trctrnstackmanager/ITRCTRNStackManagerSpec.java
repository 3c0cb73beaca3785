package com.calverex.smart.rnplugin.trctrnstackmanager;


/** The JS-facing methods of the module TRCTRNStackManager (the React Native spec it implements). */
public interface ITRCTRNStackManagerSpec {
    void currentStack(int position);
}

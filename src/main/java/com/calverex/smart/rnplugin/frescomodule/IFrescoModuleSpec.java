package com.calverex.smart.rnplugin.frescomodule;


/** The JS-facing methods of the module FrescoModule (the React Native spec it implements). */
public interface IFrescoModuleSpec {
}

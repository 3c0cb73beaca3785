package com.calverex.smart.businessinject.api;

/** The SDK's life cycle as a bundle hears it: started with the app, let go with it. */
public interface IThingSdkLifecycle extends IClearable {
}

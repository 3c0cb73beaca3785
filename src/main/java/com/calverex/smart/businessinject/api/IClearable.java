package com.calverex.smart.businessinject.api;

/** Something that lets go of what it holds when the app is done with it. */
public interface IClearable {
    void onDestroy();
}

package com.calverex.smart.commonbiz.relation.api;

/**
 * The relation service's start, login, logout and end.
 */
public interface IRelationLifecycle {
    void initialize();

    void onLogin();

    void onLogout();

    void onDestroy();
}

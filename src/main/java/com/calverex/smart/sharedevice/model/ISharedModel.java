package com.calverex.smart.sharedevice.model;

/**
 * The shares the user sent and received.
 */
public interface ISharedModel {

    void removeMember(String uid);

    void getSentList();

    void getReceivedList();
}

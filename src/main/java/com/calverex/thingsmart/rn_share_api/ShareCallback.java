/*
 * Receives how one share ended: success, an error with code and message, or cancel.
 */
package com.calverex.thingsmart.rn_share_api;

public interface ShareCallback {
    void onSuccess();

    void onError(String code, String msg);

    void onCancel();
}

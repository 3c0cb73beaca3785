/*
 * Abstract base with empty callbacks for accepted or rejected home invitations, each given the
 * home id, so subclasses override only the outcomes they need.
 */
package com.calverex.smart.family.api.listener;

/**
 * 邀请结果的联动处理
 */
public abstract class InvitationResultListener {

    /**
     * 处理操作之后的结果通知
     */
    public void onAcceptSuccess(long homeId) {
    }

    /**
     * 拒绝操作
     */
    public void onRejectSuccess(long homeId) {
    }

    /**
     * 拒绝操作
     */
    public void onRejectFailed(long homeId) {
    }

    /**
     * 处理操作之后的结果通知
     */
    public void onAcceptFailed(long homeId) {
    }

    public void onDoNothing() {
    }
}

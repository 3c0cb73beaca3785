package com.calverex.smart.bizbundle.feedback;

/**
 * Empty marker type under which FeedbackSDK is registered as a component.
 */
public interface IFeedbackSDK {
}

package com.calverex.smart.message.base.event;

/** Posted on the SDK event bus when a message list leaves edit mode (Done tapped or the tab left). */
public class MessageEditComplete {
}

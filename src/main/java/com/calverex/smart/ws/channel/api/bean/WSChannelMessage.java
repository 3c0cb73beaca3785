package com.calverex.smart.ws.channel.api.bean;

/**
 * A message the channel received from the cloud.
 */
public class WSChannelMessage {
}

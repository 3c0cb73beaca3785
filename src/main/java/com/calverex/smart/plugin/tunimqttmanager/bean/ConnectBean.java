package com.calverex.smart.plugin.tunimqttmanager.bean;

/**
 * Where and as whom a client connects (over ssl://host:port).
 */
public class ConnectBean extends ClientBean {
    public String host;
    public int port;
    public String clientId;
    public String userName;
    public String password;
}

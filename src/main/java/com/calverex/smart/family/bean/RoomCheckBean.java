package com.calverex.smart.family.bean;

/**
 * A room name offered when a family is created, and whether it is chosen.
 */
public class RoomCheckBean {
    public String name;
    public boolean sel;
}

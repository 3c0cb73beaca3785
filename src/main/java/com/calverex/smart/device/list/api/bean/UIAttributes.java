package com.calverex.smart.device.list.api.bean;

import java.util.HashSet;

/** The names of an item's attributes that a list rebind can change one by one. */
public interface UIAttributes {
    HashSet getAttrsSet();
}

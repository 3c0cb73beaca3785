package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

import java.util.List;
import java.util.Map;

/** A product and its version. */
public class Product {
    public String productId;
    public String productVer;
}

/*
 * A BigData record that also carries a timeout value, 600 by default.
 */
package com.calverex.smart.statsdk.bean;

public class LinkBigData extends BigData {

    //定义超时时间
    public Long timeout = 600L;
}

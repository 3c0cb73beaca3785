package com.calverex.smart.health.atop.bean;

import java.util.ArrayList;

/**
 * The value rules of a product's health type (code), one a dp.
 */
public class LocalValidateVO {
    public String code;
    public ArrayList<LocalValidateItemVO> healthCodeVOList;
}

package com.calverex.smart.health.atop.bean;

import java.util.ArrayList;

/**
 * Where local health data applies: the phone codes of the countries and the product categories.
 */
public class LocalCategoryBean {
    public ArrayList<String> countryList;
    public ArrayList<String> categoryList;
}

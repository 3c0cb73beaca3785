/*
 * Adds no fields or behaviour to AreaOptionEntity; only its runtime type differs.
 */
package com.calverex.smart.index.select.model;

public class LocatedAreaOptionEntity extends AreaOptionEntity {

    public LocatedAreaOptionEntity(String countryName, String number, String pinyin, String key) {
        super(countryName, number, pinyin, key);
    }

}

/*
 * An immutable country row for the indexed contact list: the constructor fixes all four strings,
 * and the getters return them as given.
 */
package com.calverex.stencil.bean;

import com.calverex.smart.uispecs.component.contact.ContactItemInterface;

/**
 * A country row of an indexed contact list: abbreviation, name, phone code and spelling.
 */
public class CountryViewBean implements ContactItemInterface {
    private final String key;
    private final String name;
    /**
     * The phone code is kept as a string, not a number.
     */
    private final String num;
    private final String pinyin;

    public CountryViewBean(String key, String name, String num, String pinyin) {
        this.key = key;
        this.name = name;
        this.num = num;
        this.pinyin = pinyin;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    /**
     * Returned as given: this class does no sorting or indexing of its own.
     */
    public String getPinyin() {
        return pinyin;
    }
}

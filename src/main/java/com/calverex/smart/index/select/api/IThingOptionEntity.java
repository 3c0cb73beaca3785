package com.calverex.smart.index.select.api;

/**
 * One option of the index picker: its name, the section (index letter) it is listed under and the
 * words a search matches.
 */
public interface IThingOptionEntity {

    String getSection();

    String getOptionName();

    String getOptionSubName();

    String getKey();

    String getPinYin();
}

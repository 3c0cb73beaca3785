package com.calverex.smart.index.select.api;

/**
 * What the picker's lists ask of their picker: pick an option, or locate the phone again.
 */
public interface IThingIndexSelectModel {

    void dismissAndPick(int position, IThingOptionEntity data);

    void locate();
}

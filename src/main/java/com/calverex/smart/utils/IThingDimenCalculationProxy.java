package com.calverex.smart.utils;

/** Works out a size by its name for ThingDimenUtils.getNormalDimen in place of ThingTheme. */
public interface IThingDimenCalculationProxy {
    float getDimen(String name);
}

package com.calverex.smart.bizbundle.family;

/**
 * Empty marker type under which FamilySDK is registered as a component.
 */
public interface IFamilySDK {
}

package com.calverex.smart.commonbiz.bean;

/**
 * A dp's schema extension (how the app shows its value), as the product's schema info lists it;
 * the scene bundle's bean of the same JSON.
 */
public class SchemaExt extends com.calverex.smart.scene.model.device.SchemaExt {
}

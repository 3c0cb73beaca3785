package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.reflect.TypeGetter;

/**
 * Names the type a config value is read as, through an anonymous subclass: new TypeWrapper<List<String>>() {}.
 */
public abstract class TypeWrapper<T> {
    TypeGetter typeGetter = new TypeGetter(TypeWrapper.class, getClass());
}

/*
 * Immutable record of one config value change, handed to listeners: the value after and before the
 * update, and whether the key was changed, deleted or inserted.
 */
package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.model.ChangeType;

public class ValueChangeEvent<T> {

    private final T newValue;
    private final T oldValue;
    private final ChangeType type;

    public ValueChangeEvent(T newValue, T oldValue, ChangeType type) {
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.type = type;
    }

    public T getNewValue() {
        return newValue;
    }

    public T getOldValue() {
        return oldValue;
    }

    public ChangeType getType() {
        return type;
    }
}

/*
 * Kinds of config key update: value changed, key removed, or key added.
 */
package com.calverex.smart.android.tangram.model;

public enum ChangeType {
    CHANGE, DELETE, INSERT
}

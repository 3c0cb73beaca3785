package com.calverex.smart.android.mvp.bean;

import java.io.Serializable;

/**
 * A data bean of the model layer.
 */
public interface IBean extends Serializable {
}

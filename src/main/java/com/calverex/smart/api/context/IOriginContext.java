package com.calverex.smart.api.context;

import android.content.Context;

/**
 * A context that wraps another one (e.g. a themed or container context) and hands out the one it
 * wraps, for views that must be built on the original.
 */
public interface IOriginContext {
    Context getOriginContext();
}

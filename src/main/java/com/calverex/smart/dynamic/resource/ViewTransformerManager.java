/*
 * Keeps an ordered list of handlers and chains them over one view, each matching handler receiving
 * the previous handler's result.
 */
package com.calverex.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.dynamic.resource.api.ViewAttributesHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each inflated view to the handlers registered for its type; a handler may return a
 * replacement view.
 */
public class ViewTransformerManager {

    /**
     * Copy-on-write, so registerTransformer may run while a transform loop iterates over its
     * snapshot.
     */
    private final List<ViewAttributesHandler> handlers = new CopyOnWriteArrayList<>();

    public void registerTransformer(ViewAttributesHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public View transform(View view, AttributeSet attrs) {
        if (view == null || attrs == null) {
            return view;
        }
        View result = view;
        for (ViewAttributesHandler handler : handlers) {
            // The match is against the current result, so after a handler swaps in a view of
            // another type, later handlers are picked by that type.
            if (handler.getViewType().isInstance(result)) {
                result = handler.transform(result, attrs);
            }
        }
        return result;
    }
}

/*
 * LayoutInflater that passes views to ViewTransformerManager.transform as they are created. Bare
 * framework tags go through onCreateView, which tries a fixed package list. Views from an
 * installed Factory2 are caught by wrapping that factory in TransformFactory, both when it is
 * copied from the original inflater and on every setFactory2 call. cloneInContext keeps this for
 * child contexts by building another ThingLayoutInflater with the same manager.
 */
package com.calverex.smart.dynamic.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates through the original inflater's factories, then lets the view transformers apply the
 * dynamic texts and images named by the layout's attributes.
 */
class ThingLayoutInflater extends LayoutInflater {

    /**
     * Tried in order for a bare tag name: "TextView" resolves as android.widget.TextView on the
     * first pass, "SurfaceView" only on the fourth.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    private final ViewTransformerManager viewTransformerManager;

    ThingLayoutInflater(LayoutInflater original, Context newContext, ViewTransformerManager viewTransformerManager, boolean cloned) {
        super(original, newContext);
        this.viewTransformerManager = viewTransformerManager;
        Factory2 factory2 = original.getFactory2();
        // The instanceof test keeps an already wrapped factory from being wrapped a second time.
        if (factory2 != null && !(factory2 instanceof TransformFactory)) {
            setFactory2(new TransformFactory(factory2, null));
        }
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new ThingLayoutInflater(this, newContext, viewTransformerManager, true);
    }

    @Override
    public void setFactory2(Factory2 factory) {
        if (factory instanceof TransformFactory) {
            super.setFactory2(factory);
        } else {
            super.setFactory2(new TransformFactory(factory, null));
        }
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // createView throws ClassNotFoundException when the name is not in that package, so each
        // miss just moves on to the next prefix.
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return viewTransformerManager.transform(view, attrs);
                }
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        // Last resort is the platform's own lookup; if it also fails, its ClassNotFoundException
        // reaches the caller.
        return viewTransformerManager.transform(super.onCreateView(name, attrs), attrs);
    }

    private final class TransformFactory implements Factory2 {
        private final Factory2 factory2;
        private final Factory factory;

        TransformFactory(Factory2 factory2, Factory factory) {
            this.factory2 = factory2;
            this.factory = factory;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = factory2 != null ? factory2.onCreateView(parent, name, context, attrs) : null;
            // A null result is passed on unchanged, so the inflater falls back to building the
            // view itself.
            return view == null ? null : viewTransformerManager.transform(view, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // Both constructions in this class pass a null Factory, so only factory2 is consulted
            // here in practice.
            View view = factory2 != null ? factory2.onCreateView(name, context, attrs)
                    : factory != null ? factory.onCreateView(name, context, attrs) : null;
            return view == null ? null : viewTransformerManager.transform(view, attrs);
        }
    }
}

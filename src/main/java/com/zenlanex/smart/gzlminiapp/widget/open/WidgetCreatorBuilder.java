/*
 * Collects deploy builders in the order they are added, then records the context when build is
 * called. Readers take both back through the getters, and the context stays null until build has
 * run.
 */
package com.zenlanex.smart.gzlminiapp.widget.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets to put in one widget view, and the context it is built in.
 */
public class WidgetCreatorBuilder {

    private Context context;
    private final List<WidgetDeployCreatorBuilder> deployCreatorBuilders = new ArrayList<>();

    private WidgetCreatorBuilder() {
    }

    public static WidgetCreatorBuilder newInstance() {
        return new WidgetCreatorBuilder();
    }

    /**
     * Null builders are dropped. The rest are kept in the order given, duplicates included.
     */
    public WidgetCreatorBuilder addDeployCreatorBuilder(WidgetDeployCreatorBuilder deployCreatorBuilder) {
        if (deployCreatorBuilder != null) {
            deployCreatorBuilders.add(deployCreatorBuilder);
        }
        return this;
    }

    public WidgetCreatorBuilder build(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the builder's own list, so changes made through it change the builder.
     */
    public List<WidgetDeployCreatorBuilder> getDeployCreatorBuilders() {
        return deployCreatorBuilders;
    }
}

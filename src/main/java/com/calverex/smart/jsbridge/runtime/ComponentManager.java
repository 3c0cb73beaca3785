package com.calverex.smart.jsbridge.runtime;

import android.util.SparseArray;

/**
 * The native components of a hybrid page, each known by its id (R.id.xxx_component); an action
 * (R.id.xxx_action) with its arguments is sent to one component and its result returned. An
 * unknown component answers null, except that an unknown boolean question answers false.
 */
public class ComponentManager {

    /**
     * A native component: does one of its actions.
     */
    public interface Component {
        Object doAction(int actionId, Object args);
    }

    private final SparseArray<Component> mComponents = new SparseArray<>();

    public void register(int componentId, Component component) {
        mComponents.put(componentId, component);
    }

    public Object doAction(int componentId, int actionId, Object args) {
        Component component = mComponents.get(componentId);
        if (component == null) {
            return NativeComponents.isQuestion(actionId) ? Boolean.FALSE : null;
        }
        return component.doAction(actionId, args);
    }
}

package com.calverex.smart.scene.model.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups an action's device belongs to for the rule (each an entity map, e.g. "entityId").
 */
public class RelationGroup implements Serializable {
    private List<Map<String, Object>> groups;

    public RelationGroup() {
    }

    public RelationGroup(RelationGroup g) {
        if (g != null && g.groups != null) {
            groups = new ArrayList<>();
            for (Map<String, Object> m : g.groups) {
                groups.add(m == null ? null : new HashMap<>(m));
            }
        }
    }

    public List<Map<String, Object>> getGroups() { return groups; }
    public void setGroups(List<Map<String, Object>> groups) { this.groups = groups; }
}

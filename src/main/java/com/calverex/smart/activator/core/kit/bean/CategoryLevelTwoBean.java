/*
 * The middle node of the catalogue tree: a code, a name and a tagCode beside its list of
 * CategoryLevelThirdBean leaves. All fields stay null until their setters run.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** A group of the pairing catalogue under a top group. */
public class CategoryLevelTwoBean implements Serializable {
    private String tagCode;

    private String level2Code;
    private String name;
    private List<CategoryLevelThirdBean> level3Items;

    public String getLevel2Code() {
        return level2Code;
    }

    public void setLevel2Code(String level2Code) {
        this.level2Code = level2Code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Hands back the stored list itself, not a copy, so callers share it with this node and may
     * get null.
     */
    public List<CategoryLevelThirdBean> getLevel3Items() {
        return level3Items;
    }

    public void setLevel3Items(List<CategoryLevelThirdBean> level3Items) {
        this.level3Items = level3Items;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }
}

package com.calverex.reactnativesweeper.bean;

/** The map split editor's mode, as the state manager keeps it (its map split type). */
public enum MapSplitEnum {
    NORMAL(0), SPLIT(1), MERGE(2), CLICK(3), REST(4);

    private final int type;

    MapSplitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The mode of a split type; an unknown type is NORMAL. */
    public static MapSplitEnum to(int type) {
        for (MapSplitEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return NORMAL;
    }
}

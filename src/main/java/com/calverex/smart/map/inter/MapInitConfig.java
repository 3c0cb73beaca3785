package com.calverex.smart.map.inter;

/** How a map model sets its map up: whether it locates the phone once the map is ready. */
public class MapInitConfig {
    private boolean autoLocate = true;

    public static MapInitConfig defaultMapInitConfig() {
        return new MapInitConfig();
    }

    public MapInitConfig setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
        return this;
    }

    public boolean isAutoLocate() {
        return autoLocate;
    }
}

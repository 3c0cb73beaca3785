/*
 * Stores one map area with getters, setters, a Builder and a clone that gives the copy its own
 * points. The look objects (content, box, line) and extend are plain references, so a clone shares
 * them with the original.
 */
package com.calverex.reactnativesweeper.bean;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * An area on the sweeper's map as JS hands it (JSON): its id, its type (1 appoint point, 2 sweep
 * region, 3 forbidden zone, 4 virtual wall), its shape (areaType 1 polygon, else rectangle), its
 * points in map coordinates, and its look.
 */
public class MapAreaData implements Cloneable {
    private String id;
    private int type;
    private int areaType;
    private List<PointF> points;
    private MapAreaContentBean content;
    private MapAreaBoxBean box;
    private MapLineBean line;
    private String extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public MapAreaContentBean getContent() {
        return content;
    }

    public void setContent(MapAreaContentBean content) {
        this.content = content;
    }

    public MapAreaBoxBean getBox() {
        return box;
    }

    public void setBox(MapAreaBoxBean box) {
        this.box = box;
    }

    public MapLineBean getLine() {
        return line;
    }

    public void setLine(MapLineBean line) {
        this.line = line;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /** A copy with its own point list (the points themselves are copied too). */
    @Override
    public MapAreaData clone() {
        try {
            // super.clone copies every field by reference; only the point list is rebuilt below,
            // so content, box and line stay shared.
            MapAreaData copy = (MapAreaData) super.clone();
            // A null point list stays null in the copy.
            if (points != null) {
                copy.points = new ArrayList<>();
                for (PointF point : points) {
                    // Each point is a new PointF, so moving a point in the copy leaves the
                    // original unchanged.
                    copy.points.add(new PointF(point.x, point.y));
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; wrapping it means clone need not
            // declare the checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // Lists id, type, areaType and points only; content, box, line and extend are left out.
        return "MapAreaData{id=" + id + ", type=" + type + ", areaType=" + areaType + ", points=" + points + "}";
    }

    /**
     * Sets fields directly on one MapAreaData, and build returns that same object. Calling build
     * twice therefore yields one instance, and builder calls made after build still change it.
     */
    public static class Builder {
        private final MapAreaData data = new MapAreaData();

        public Builder id(String id) {
            data.id = id;
            return this;
        }

        public Builder type(int type) {
            data.type = type;
            return this;
        }

        public Builder areaType(int areaType) {
            data.areaType = areaType;
            return this;
        }

        public Builder points(List<PointF> points) {
            // The list is stored, not copied, so later changes to the caller's list show in the
            // area.
            data.points = points;
            return this;
        }

        public Builder content(MapAreaContentBean content) {
            data.content = content;
            return this;
        }

        public Builder box(MapAreaBoxBean box) {
            data.box = box;
            return this;
        }

        public Builder line(MapLineBean line) {
            data.line = line;
            return this;
        }

        public MapAreaData build() {
            return data;
        }
    }
}

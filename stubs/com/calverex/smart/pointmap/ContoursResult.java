// Stand-in for the point map's native library (its contour finder, see PointJniUtil): the contours
// found, each one's hierarchy (next, previous, first child, parent; -1 for none) and its area.
package com.calverex.smart.pointmap;

import java.util.ArrayList;

public class ContoursResult {
    private final ArrayList<ArrayList<PathInfo>> contoursList;
    private final ArrayList<ArrayList<Integer>> hierarchysList;
    private final float[] areas;

    public ContoursResult(ArrayList<ArrayList<PathInfo>> contoursList, ArrayList<ArrayList<Integer>> hierarchysList, float[] areas) {
        this.contoursList = contoursList;
        this.hierarchysList = hierarchysList;
        this.areas = areas;
    }

    public ArrayList<ArrayList<PathInfo>> getContoursList() {
        return contoursList;
    }

    public ArrayList<ArrayList<Integer>> getHierarchysList() {
        return hierarchysList;
    }

    public float[] getAreas() {
        return areas;
    }
}

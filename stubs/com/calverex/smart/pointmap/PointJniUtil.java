// Stand-in for the point map's native library (a contour finder over a bitmap's drawn pixels, in a
// .so that no registry serves). Its one caller, TRCTPointView.fillPoint, fills the small holes among
// the points once a point limit above 0 is set. Here contour 0 is the drawn area (no parent) and
// each hole, an empty region that does not reach the edge, follows as its rows: one rectangle per
// run of empty pixels, whose parent is contour 0 and whose area is the whole hole's pixel count.
package com.calverex.smart.pointmap;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

public class PointJniUtil {
    public static ContoursResult find_contours(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // 0 drawn, -1 not yet seen, -2 outside, k > 0 hole k
        int[] region = new int[w * h];
        int drawn = 0;
        for (int i = 0; i < pixels.length; i++) {
            region[i] = (pixels[i] >>> 24) != 0 ? 0 : -1;
            drawn += region[i] == 0 ? 1 : 0;
        }
        ArrayList<Integer> holeSizes = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        ArrayList<Integer> members = new ArrayList<>();
        for (int start = 0; start < region.length; start++) {
            if (region[start] != -1) {
                continue;
            }
            boolean outside = false;
            members.clear();
            region[start] = -3;
            queue.add(start);
            while (!queue.isEmpty()) {
                int p = queue.poll();
                members.add(p);
                int x = p % w;
                int y = p / w;
                outside |= x == 0 || y == 0 || x == w - 1 || y == h - 1;
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && region[q] == -1) {
                        region[q] = -3;
                        queue.add(q);
                    }
                }
            }
            int mark = outside ? -2 : holeSizes.size() + 1;
            for (int p : members) {
                region[p] = mark;
            }
            if (!outside) {
                holeSizes.add(members.size());
            }
        }
        ArrayList<ArrayList<PathInfo>> contours = new ArrayList<>();
        ArrayList<ArrayList<Integer>> hierarchy = new ArrayList<>();
        ArrayList<Float> areas = new ArrayList<>();
        contours.add(rect(0, 0, w, h));
        hierarchy.add(new ArrayList<>(Arrays.asList(-1, -1, holeSizes.isEmpty() ? -1 : 1, -1)));
        areas.add((float) drawn);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int hole = region[y * w + x];
                if (hole <= 0 || (x > 0 && region[y * w + x - 1] == hole)) {
                    continue;
                }
                int end = x;
                while (end + 1 < w && region[y * w + end + 1] == hole) {
                    end++;
                }
                int index = contours.size();
                contours.add(rect(x, y, end + 1, y + 1));
                hierarchy.add(new ArrayList<>(Arrays.asList(index + 1, index > 1 ? index - 1 : -1, -1, 0)));
                areas.add((float) holeSizes.get(hole - 1));
            }
        }
        // the last contour has no next one
        hierarchy.get(hierarchy.size() - 1).set(0, -1);
        float[] areaArray = new float[areas.size()];
        for (int i = 0; i < areaArray.length; i++) {
            areaArray[i] = areas.get(i);
        }
        return new ContoursResult(contours, hierarchy, areaArray);
    }

    private static ArrayList<PathInfo> rect(int left, int top, int right, int bottom) {
        return new ArrayList<>(Arrays.asList(new PathInfo(left, top), new PathInfo(right, top),
                new PathInfo(right, bottom), new PathInfo(left, bottom)));
    }
}

/*
 * Turns a bitmap into a list of dominant colors. ColorCube supplies local maxima, which are either
 * sorted by pixel count or replaced by five presets. Each one then becomes a hue, a saturation
 * scaled to thousandths, a fixed value and its share of all hits as a percentage.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColorUtil {

    public static List<ColorCubeItem> getColorsFromImage(Bitmap bitmap, int preferredColorsCount) {
        ColorCube colorCube = new ColorCube();
        int colorSpace = 104;
        List<LocalMaximum> localMaximums = colorCube
                .extractColorsFromImage(bitmap, colorSpace, preferredColorsCount);

        // When nothing is found, five preset colors of 10 hits each are used in their listed
        // order, unsorted, so each gets 20 percent below.
        if(localMaximums == null || localMaximums.isEmpty()) {
            localMaximums = new ArrayList<>();
            localMaximums.add(LocalMaximum.RED());
            localMaximums.add(LocalMaximum.ORANGE());
            localMaximums.add(LocalMaximum.YELLOW());
            localMaximums.add(LocalMaximum.GREEN());
            localMaximums.add(LocalMaximum.BLUE());

        } else {
            // Orders by descending hitCount, so the most frequent color comes first.
            Collections.sort(localMaximums, new Comparator<LocalMaximum>() {
            @Override
            public int compare(LocalMaximum o1, LocalMaximum o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return o2.hitCount - o1.hitCount;
            }
        });}

        float total = 0;
        for (LocalMaximum lm : localMaximums) {
            total = total + lm.hitCount;
        }

        List<ColorCubeItem> result = new ArrayList<>();
        for (LocalMaximum lm : localMaximums) {
            ColorCubeItem ccItem = new ColorCubeItem();
            float[] hsv = lm.getHsv();
            // RGBToHSV gives hue in degrees 0 to 360 and saturation from 0 to 1, which is scaled
            // here to 0 to 1000.
            ccItem.hue = (int)hsv[0];
            ccItem.saturation = (int)(hsv[1] * 1000);
            // Value is fixed at 1000 whatever the color's brightness.
            ccItem.value = 1000;
            // The share is truncated: counts 30 and 10 give a total of 40 and percents of 75 and
            // 25, while three counts of 1 give 33 each and sum to 99.
            ccItem.percent = (int)(lm.hitCount * 100.0F / total);
            result.add(ccItem);
        }
        return result;
    }
}

/*
 * Counts the non-transparent pixels of a bitmap into a grid of colour cells while summing their
 * channels. It then walks every cell, keeps those no neighbour outnumbers, averages their colour
 * and drops those the flags reject. The survivors are sorted by pixel count, thinned when
 * ONLY_DISTINCT is set, and cut to the count asked for. Each call uses its own arrays, so the
 * instance holds no state.
 */
package com.calverex.smart.rnplugin.trctmultiimagepickermanager.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds an image's main colours: the pixels are counted in a cube of RESOLUTION³ colour cells,
 * and the cells that hold more pixels than each of their neighbours are the local maxima.
 * Flags leave colours out: {@link #ONLY_BRIGHT}, {@link #ONLY_DARK}, {@link #AVOID_WHITE},
 * {@link #AVOID_BLACK}, {@link #ONLY_DISTINCT} (a maximum near a stronger one is dropped) and
 * {@link #ONLY_SATURATED}.
 */
public class ColorCube {
    public static final int ONLY_BRIGHT = 1;
    public static final int ONLY_DARK = 2;
    public static final int ONLY_DISTINCT = 8;
    public static final int AVOID_WHITE = 32;
    public static final int AVOID_BLACK = 64;
    public static final int ONLY_SATURATED = 128;

    /**
     * 30 steps per channel gives 27,000 cells.
     */
    private static final int RESOLUTION = 30;
    /**
     * Brightness and colour values here are on a 0 to 1 scale.
     */
    private static final double BRIGHT_THRESHOLD = 0.6;
    private static final double DARK_THRESHOLD = 0.4;
    /**
     * Used for the white and black cut-offs as well as for the distance between distinct colours.
     */
    private static final double DISTINCT_THRESHOLD = 0.2;
    private static final double SATURATED_THRESHOLD = 0.2;

    public List<LocalMaximum> extractColorsFromImage(Bitmap bitmap, int flags, int count) {
        if (bitmap == null) {
            return null;
        }
        int[] hits = new int[RESOLUTION * RESOLUTION * RESOLUTION];
        double[] red = new double[hits.length];
        double[] green = new double[hits.length];
        double[] blue = new double[hits.length];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            // Only fully transparent pixels are skipped; half-transparent ones count like opaque
            // ones.
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            double r = Color.red(pixel) / 255.0;
            double g = Color.green(pixel) / 255.0;
            double b = Color.blue(pixel) / 255.0;
            // Each channel maps to a step by truncation: red 200 gives 200 / 255 * 29 = 22.7, so
            // step 22, and only 255 reaches step 29. The cell index is r + g * 30 + b * 900, so
            // steps (22, 0, 29) give 26122.
            int index = index((int) (r * (RESOLUTION - 1)), (int) (g * (RESOLUTION - 1)), (int) (b * (RESOLUTION - 1)));
            hits[index]++;
            // The channel sums let a maximum report the mean colour of its own pixels rather than
            // the corner of its cell.
            red[index] += r;
            green[index] += g;
            blue[index] += b;
        }

        List<LocalMaximum> maxima = new ArrayList<>();
        for (int r = 0; r < RESOLUTION; r++) {
            for (int g = 0; g < RESOLUTION; g++) {
                for (int b = 0; b < RESOLUTION; b++) {
                    int index = index(r, g, b);
                    int hitCount = hits[index];
                    // Empty cells are skipped first, so a cell with no pixels is never a maximum.
                    if (hitCount == 0 || !isLocalMaximum(hits, r, g, b, hitCount)) {
                        continue;
                    }
                    LocalMaximum maximum = new LocalMaximum();
                    maximum.hitCount = hitCount;
                    maximum.cellIndex = index;
                    maximum.red = red[index] / hitCount;
                    maximum.green = green[index] / hitCount;
                    maximum.blue = blue[index] / hitCount;
                    // Brightness is the largest mean channel, as in the HSV value.
                    maximum.brightness = Math.max(maximum.red, Math.max(maximum.green, maximum.blue));
                    if (keep(maximum, flags)) {
                        maxima.add(maximum);
                    }
                }
            }
        }
        // Sorts by pixel count, largest first. Collections.sort is stable, so equal counts keep
        // the order of the r, g, b walk.
        Collections.sort(maxima, (o1, o2) -> o2.hitCount - o1.hitCount);
        if ((flags & ONLY_DISTINCT) != 0) {
            // Runs after the sort, so each kept colour is stronger than any colour it causes to be
            // dropped.
            maxima = distinct(maxima);
        }
        // At most count maxima come back, as a new list when the result is cut.
        return maxima.size() > count ? new ArrayList<>(maxima.subList(0, count)) : maxima;
    }

    private static int index(int r, int g, int b) {
        return r + g * RESOLUTION + b * RESOLUTION * RESOLUTION;
    }

    private static boolean isLocalMaximum(int[] hits, int r, int g, int b, int hitCount) {
        for (int dr = -1; dr <= 1; dr++) {
            for (int dg = -1; dg <= 1; dg++) {
                for (int db = -1; db <= 1; db++) {
                    int nr = r + dr;
                    int ng = g + dg;
                    int nb = b + db;
                    // The cell itself and cells outside the cube are skipped, so an inner cell has
                    // 26 neighbours and a corner cell 7.
                    if ((dr == 0 && dg == 0 && db == 0) || nr < 0 || ng < 0 || nb < 0
                            || nr >= RESOLUTION || ng >= RESOLUTION || nb >= RESOLUTION) {
                        continue;
                    }
                    // Only a strictly larger neighbour rejects, so two touching cells with equal
                    // counts are both maxima.
                    if (hits[index(nr, ng, nb)] > hitCount) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean keep(LocalMaximum maximum, int flags) {
        double min = Math.min(maximum.red, Math.min(maximum.green, maximum.blue));
        // Saturation is (max - min) / max, so (0.8, 0.4, 0.2) gives 0.75; black counts as 0.
        double saturation = maximum.brightness == 0 ? 0 : (maximum.brightness - min) / maximum.brightness;
        if ((flags & ONLY_BRIGHT) != 0 && maximum.brightness < BRIGHT_THRESHOLD) return false;
        if ((flags & ONLY_DARK) != 0 && maximum.brightness > DARK_THRESHOLD) return false;
        // AVOID_WHITE drops a colour whose smallest channel exceeds 0.8, and AVOID_BLACK drops one
        // whose brightness is under 0.2.
        if ((flags & AVOID_WHITE) != 0 && min > 1 - DISTINCT_THRESHOLD) return false;
        if ((flags & AVOID_BLACK) != 0 && maximum.brightness < DISTINCT_THRESHOLD) return false;
        return (flags & ONLY_SATURATED) == 0 || saturation >= SATURATED_THRESHOLD;
    }

    /** Drops each maximum that lies near a stronger one already kept. */
    private static List<LocalMaximum> distinct(List<LocalMaximum> sorted) {
        List<LocalMaximum> kept = new ArrayList<>();
        for (LocalMaximum candidate : sorted) {
            boolean near = false;
            for (LocalMaximum k : kept) {
                double dr = k.red - candidate.red;
                double dg = k.green - candidate.green;
                double db = k.blue - candidate.blue;
                // The distance is Euclidean in 0 to 1 RGB: grey 0.5 against grey 0.6 gives
                // sqrt(0.03) = 0.17, which is under 0.2, so the weaker of the two is dropped.
                if (Math.sqrt(dr * dr + dg * dg + db * db) < DISTINCT_THRESHOLD) {
                    near = true;
                    break;
                }
            }
            if (!near) {
                kept.add(candidate);
            }
        }
        return kept;
    }
}

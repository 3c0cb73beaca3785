// Stand-in for the point map's native library (a contour finder over a bitmap's drawn pixels, in a
// .so that no registry serves). The method stays native and no library is loaded: its one caller,
// TRCTPointView.fillPoint, runs only with a point limit above 0, which the view never keeps.
package com.calverex.smart.pointmap;

import android.graphics.Bitmap;

public class PointJniUtil {
    public static native ContoursResult find_contours(Bitmap bitmap);
}

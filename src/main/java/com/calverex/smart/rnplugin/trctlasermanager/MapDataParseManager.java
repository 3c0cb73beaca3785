/*
 * Renders a map point string as a Base64 image for JavaScript. laserBitmapToImageBase64 validates
 * the sizes, then parseMap cuts the points into fixed-length keys and turns each into an ARGB
 * colour from a JSON colour table. The colours fill a width-by-height bitmap, which mirrorBitmap
 * reorients and scaleBitmap resizes before BitMapUtils encodes it. The work runs on the caller's
 * thread through one shared instance that keeps no state. Validation failures and successes are
 * reported through StatUtils.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDataParseManager {
    private static final String TAG = "MapDataParseManager";

    /**
     * devId only tags the statistics events; each return path invokes exactly one of the two
     * callbacks.
     */
    public static void laserBitmapToImageBase64(String devId, int width, int height, String points, int pointLength, String colorsMaps, int scale, String orientation, Callback successCallback, Callback errorCallback) {
        long startTime =  System.nanoTime();
        //1. 检查参数
        if (!getInstance().checkParams(width, height, points, pointLength, colorsMaps, scale, orientation)) {
            errorCallback.invoke("params is error");
            StatUtils.pushSweeperLog("thing_7qev98oxcrox38lgw1ngb9jthzh8oatm", StatUtils.buildParams(devId, "thing_sweeper_bitmap_to_image_base64", StatUtils.FAIL));
            return;
        }

        //2. 验证所有点数是否匹配
        if (points.length() / pointLength != width * height) {
            errorCallback.invoke("params is not match");
            StatUtils.pushSweeperLog("thing_7qev98oxcrox38lgw1ngb9jthzh8oatm", StatUtils.buildParams(devId, "thing_sweeper_bitmap_to_image_base64", StatUtils.FAIL));
            return;
        }

        //3. 解析成后台数据色值的对象
        HashMap<String, String> roomIdColorMap = JSON.parseObject(colorsMaps, HashMap.class);

        //4. 开始解析点
        //耗时要注意
        List<Integer> data = getInstance().parseMap(points, pointLength, roomIdColorMap);

        //5. 生成bitmap
        int[] bytes = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            bytes[i] = data.get(i);
        }
        // Pixels fill row by row, so key i lands at column i % width, row i / width.
        Bitmap bitmap = Bitmap.createBitmap(bytes, width, height, Bitmap.Config.ARGB_8888);
        Bitmap translateBitmap = getInstance().mirrorBitmap(bitmap, orientation);
        Bitmap scaleBitmap = getInstance().scaleBitmap(translateBitmap, scale);
        successCallback.invoke(BitMapUtils.bitmapToBase64(scaleBitmap));

        StatUtils.pushSweeperLog("thing_7qev98oxcrox38lgw1ngb9jthzh8oatm", StatUtils.buildParams(devId, "thing_sweeper_bitmap_to_image_base64", (System.nanoTime() - startTime) / 1000000, StatUtils.SUCCESS));

        // 6. Recycle bitmap
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Unknown orientations leave the bitmap as it is; each mirrored case applies its plain case's
     * rotation first and then a flip.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap, String orientation) {
        switch (orientation) {
            case "up":
                return bitmap;
            case "down":
                return MirroredUtils.adjustPhotoRotation(bitmap, 180);
            case "left":
                return MirroredUtils.adjustPhotoRotation(bitmap, 270);
            case "right":
                return MirroredUtils.adjustPhotoRotation(bitmap, 90);
            case "upMirrored":
                return MirroredUtils.flipVertical(bitmap);
            case "downMirrored":
                return MirroredUtils.flipVertical(MirroredUtils.adjustPhotoRotation(bitmap, 180));
            case "leftMirrored":
                return MirroredUtils.flipHorizontal(MirroredUtils.adjustPhotoRotation(bitmap, 270));
            case "rightMirrored":
                return MirroredUtils.flipHorizontal(MirroredUtils.adjustPhotoRotation(bitmap, 90));
            default:
                return bitmap;
        }
    }

    /**
     * A key missing from the table becomes 0x00FFFFFF, whose alpha byte is zero, so that point
     * renders transparent.
     */
    private List<Integer> parseMap(String map, int pointSize, HashMap<String, String> roomIdColorMap) {
        List<String> pointKeys = getListStr(map, pointSize);
        HashMap<String, Integer> roomIdIntColorMap = toRoomIdIntColorMap(roomIdColorMap);
        List data = new ArrayList<>();
        for (String key : pointKeys) {
            if (roomIdIntColorMap.containsKey(key)) {
                data.add(roomIdIntColorMap.get(key));
            } else {
                data.add(Integer.valueOf(0xFFFFFF));
            }
        }
        return data;
    }

    /**
     * A value that Color.parseColor cannot read is skipped, so its points stay transparent.
     */
    private HashMap<String, Integer> toRoomIdIntColorMap(HashMap<String, String> roomIdColorMap) {
        HashMap<String, Integer> ret = new HashMap<>();
        for (Map.Entry<String, String> entry : roomIdColorMap.entrySet()) {
            int colorIntValue;
            try {
                colorIntValue = Color.parseColor(entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            //#RRGGBBAA 格式：把最后两位的透明度移到最前面
            if (entry.getValue().length() == 9) {
                // Color.parseColor reads nine characters as #AARRGGBB, so rotating right by one
                // byte restores the order. For example, #11223344 parses to 0x11223344 and becomes
                // 0x44112233.
                colorIntValue = (colorIntValue << 24) | (colorIntValue >>> 8);
            }
            ret.put(entry.getKey(), colorIntValue);
        }
        return ret;
    }


    /**
     * Cuts consecutive poinSize-character chunks and drops a shorter tail; for example, aabbc with
     * size 2 gives aa and bb.
     */
    private List<String> getListStr(String str, int poinSize) {
        List result = new ArrayList<>();
        for (int i = 0; i + poinSize <= str.length(); i += poinSize) {
            result.add(str.subSequence(i, i + poinSize));
        }
        return result;
    }

    private MapDataParseManager() {
    }

    /**
     * The JVM initializes the holder class, and so creates the instance, once, on the first call.
     */
    public static MapDataParseManager getInstance() {
        return MapDataParseManagerHolder.instance;
    }

    private static class MapDataParseManagerHolder {
        private static final MapDataParseManager instance = new MapDataParseManager();
    }

    private boolean checkParams(int width, int height, String points, int pointLength, String colorsMaps, int scale, String orientation) {
        L.d(TAG, "width:" + width + "  height:" + height + "points:" + points + "  pointLength:" + pointLength + "  colorsMaps:" + colorsMaps + "  scale:" + scale+ "  orientation:" + orientation);
        if (width <= 0 || height <=0 || pointLength <= 0 || scale <= 0 || TextUtils.isEmpty(points) || TextUtils.isEmpty(colorsMaps)) {
            return false;
        }
        return true;
    }

    /**
     * The int scale arrives widened to float. A value of 1 returns the input itself; other values
     * resize both sides, so 100x50 at scale 3 becomes 300x150.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        if (ratio == 1) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap may return the source itself, which must then stay alive. Otherwise origin
        // is recycled, so callers must not use it after this call.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}

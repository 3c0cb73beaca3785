package com.calverex.reactnativesweeper.view.sweepercommon.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.calverex.react_sweeper_common.R;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapSplitEnum;
import com.calverex.reactnativesweeper.bean.MergeInfoBean;
import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.sweepercommon.SelectAreaUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The split editor's model: which rooms are chosen (one to split, two to merge, any number to
 * clean in state 6), the split handles and the split line the user drew (view coordinates under
 * the matrix they were taken in), the rooms' tick icons, and the layer that highlights the chosen
 * rooms (map coordinates, drawn by the view through the map's transform).
 */
public class MapSplitModel {
    /** selectCleanAreaMode: rooms are added and removed one tap at a time. */
    public static final int TYPE_SPILIT_CLEAN_AREA_NUM = 1;
    private static final int MERGE_MAX = 2;
    private static final int HIGHLIGHT = 0x66FFFFFF;

    public PointF whitePoint1;
    public PointF whitePoint2;
    public Matrix whitePointMatrix;
    public Matrix splitListMatrix;

    private final Context context;
    private final IMapSplitView view;
    private ISweeperMapUpdateListener updateListener;
    private String mapId;
    private Matrix matrix = new Matrix();
    private Bitmap tickIcon;
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private final List<PointF> splitList = new ArrayList<>();

    public MapSplitModel(Context context, IMapSplitView view) {
        this.context = context;
        this.view = view;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void registerMapUpdateListener(ISweeperMapUpdateListener listener) {
        this.updateListener = listener;
    }

    /** The map's current transform (map to view). */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    /** A new picture of the map was drawn: the highlight follows the new map's cells. */
    public void setBitMap(Bitmap bitmap) {
        refreshMap(SweeperMapStateManager.getInstance().getState(mapId));
    }

    private PointF toMap(PointF viewPoint, Matrix from) {
        Matrix inverse = new Matrix();
        from.invert(inverse);
        float[] xy = {viewPoint.x, viewPoint.y};
        inverse.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    private PointF toView(float x, float y) {
        float[] xy = {x, y};
        matrix.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    /** The colour of the map cell under the point (view coordinates), or -1 for none. */
    public int selectColor(PointF point) {
        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        if (data == null || data.length == 0) {
            return -1;
        }
        PointF cell = toMap(point, matrix);
        int row = (int) Math.floor(cell.y);
        int column = (int) Math.floor(cell.x);
        if (row < 0 || row >= data.length || column < 0 || column >= data[row].length || (data[row][column] >>> 24) == 0) {
            return -1;
        }
        return data[row][column];
    }

    private String roomAt(PointF point) {
        Pair<String, RoomColorInfo> room = SelectAreaUtil.getRoomIdByColor(selectColor(point),
                SweeperMapStateManager.getInstance().getRoomInfo(mapId));
        return room == null ? null : room.first;
    }

    /** Chooses the room under the point: the one room to split, or up to two rooms to merge (a tap again lets one go). */
    public boolean selectArea(PointF point, MapSplitEnum type, Matrix currentMatrix) {
        String room = roomAt(point);
        if (type == MapSplitEnum.MERGE) {
            if (room != null && !selected.remove(room) && selected.size() < MERGE_MAX) {
                selected.add(room);
            }
        } else {
            selected.clear();
            if (room != null) {
                selected.add(room);
            }
        }
        return !selected.isEmpty();
    }

    /** In state 6, a tap adds or removes the room under it; the number of rooms chosen. */
    public int selectCleanAreaMode(int type, PointF point, Matrix currentMatrix) {
        String room = roomAt(point);
        if (room != null && !selected.remove(room)) {
            selected.add(room);
        }
        return selected.size();
    }

    /** Lets all rooms go; whether any was chosen. */
    public boolean cleanSelectedInfo() {
        boolean had = !selected.isEmpty();
        selected.clear();
        return had;
    }

    /** The split handles across the chosen room, through its middle from its left to its right edge. */
    public void genLineInArea() {
        if (selected.isEmpty()) {
            return;
        }
        RectF bounds = SelectAreaUtil.getBounds(SweeperMapStateManager.getInstance().getDataArray(),
                SelectAreaUtil.getColorOfRoom(selected.iterator().next()));
        if (bounds == null) {
            return;
        }
        whitePoint1 = toView(bounds.left, bounds.centerY());
        whitePoint2 = toView(bounds.right, bounds.centerY());
        whitePointMatrix = new Matrix(matrix);
        view.refresh();
    }

    /** The split line the user drew (view coordinates). */
    public void areaSplit(float startX, float startY, float endX, float endY) {
        splitList.clear();
        splitList.add(new PointF(startX, startY));
        splitList.add(new PointF(endX, endY));
        splitListMatrix = new Matrix(matrix);
        view.updateLocation(startX, startY, endX, endY);
        view.refresh();
    }

    public List<PointF> getSplitList() {
        return splitList;
    }

    public void clearSelect() {
        splitList.clear();
        splitListMatrix = null;
    }

    public void clear() {
        selected.clear();
        clearSelect();
        whitePoint1 = null;
        whitePoint2 = null;
        whitePointMatrix = null;
        refreshMap(SweeperMapStateManager.getInstance().getState(mapId));
    }

    /** The room to split and the split line in map coordinates, or null until both are there. */
    public MapSplitData getMapPointsData() {
        if (selected.isEmpty() || splitList.size() < 2 || splitListMatrix == null) {
            return null;
        }
        MapSplitData data = new MapSplitData();
        data.setPixel(selected.iterator().next());
        List<PointF> points = new ArrayList<>();
        for (PointF point : splitList) {
            points.add(toMap(point, splitListMatrix));
        }
        data.setPoints(points);
        return data;
    }

    /** Each room's tick icon at its middle, shown for the chosen rooms. */
    public List<MergeInfoBean> getIconInfoList() {
        List<MergeInfoBean> list = new ArrayList<>();
        java.util.HashMap<String, String> roomIdColorMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        if (roomIdColorMap == null || data == null) {
            return list;
        }
        if (tickIcon == null) {
            tickIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_sticker_acitve);
        }
        java.util.HashMap<String, RoomColorInfo> roomInfo = SweeperMapStateManager.getInstance().getRoomInfo(mapId);
        for (Map.Entry<String, String> entry : roomIdColorMap.entrySet()) {
            PointF center = SelectAreaUtil.getCenter(data, SelectAreaUtil.getColorOfRoom(entry.getKey()));
            if (center == null) {
                continue;
            }
            RoomColorInfo info = roomInfo.get(entry.getKey());
            MergeInfoBean bean = new MergeInfoBean(entry.getKey(), info == null ? null : info.getExtend(),
                    toView(center.x, center.y), new Matrix(matrix), tickIcon);
            bean.setShowing(selected.contains(entry.getKey()));
            list.add(bean);
        }
        return list;
    }

    /** Draws the chosen rooms' highlight again and hands it to the view. */
    public void refreshMap(int state) {
        int[][] data = SweeperMapStateManager.getInstance().getDataArray();
        if (updateListener == null || data == null || data.length == 0) {
            return;
        }
        int height = data.length;
        int width = data[0].length;
        int[] pixels = new int[width * height];
        for (String room : selected) {
            int color = SelectAreaUtil.getColorOfRoom(room) & 0xFFFFFF;
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    if ((data[row][column] & 0xFFFFFF) == color && (data[row][column] >>> 24) != 0) {
                        pixels[row * width + column] = HIGHLIGHT;
                    }
                }
            }
        }
        updateListener.onMapUpdate(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), width, height);
    }
}

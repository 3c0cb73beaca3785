/*
 * Keeps one VirtualWallView child for each virtual wall, filling the layer. It also keeps a list
 * of the walls that must stay in step with the child views. newWall does the shared setup and
 * wires the wall's delete callback to remove it from both the list and the views. Map gestures and
 * resets are passed on to every wall. State changes from SweeperMapStateManager for this layout's
 * map id switch all walls in or out of editing. The layout registers as a state listener when it
 * is built and on each attach, and unregisters on detach.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.virtualwall;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.List;

/**
 * The virtual walls' layer: one VirtualWallView a wall (state 4), following the map's moves and
 * zoom; the walls are editable while the map is edited in state 4.
 */
public class VirtualWallLayout extends FrameLayout implements MatrixView, SweeperMapStateManager.SweeperStateListener {
    /**
     * The same number serves both as the map state in which walls are edited and as the area type
     * written into wall data.
     */
    private static final int STATE_WALL = 4;
    private final List<VirtualWallView> walls = new ArrayList<>();
    private String mapId;
    private int viewManagerId;

    public VirtualWallLayout(Context context) {
        this(context, null);
    }

    public VirtualWallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualWallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * Walls that already exist get the new id here; walls made later get it in newWall.
     */
    public void setViewManagerId(int viewManagerId) {
        this.viewManagerId = viewManagerId;
        for (VirtualWallView wall : walls) {
            wall.setViewManagerId(viewManagerId);
        }
    }

    private boolean isEditing() {
        // Both checks use this layout's mapId, so before setMapId they are asked about a null id.
        return SweeperMapStateManager.getInstance().getState(mapId) == STATE_WALL
                && SweeperMapStateManager.getInstance().isEdit(mapId);
    }

    /**
     * Each wall is set up, added to the list, then added as a full-size child view, so the list
     * and the children gain it together.
     */
    private VirtualWallView newWall(float mapScale, boolean edit) {
        final VirtualWallView wall = new VirtualWallView(getContext());
        wall.setMapId(mapId);
        wall.setViewManagerId(viewManagerId);
        wall.setZoomFactor(SweeperMapStateManager.getInstance().getZoomFactor());
        wall.setPreScale(mapScale);
        wall.setEdit(edit, false);
        wall.setOnActionListener(new OnVirtualActionListener() {
            @Override
            public void onDelete() {
                // Removing it from both the list and the views keeps it out of getPointInfo,
                // getVirtualWallInfo and later gestures.
                walls.remove(wall);
                removeView(wall);
            }

            @Override
            public void onEdit(VirtualWallView view) {
            }
        });
        walls.add(wall);
        addView(wall, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wall;
    }

    /** A wall from data (its two points in view coordinates); edit says whether it is editable now. */
    public void addVirtualWall(MapAreaData data, float mapScale, boolean edit) {
        // Data with fewer than two points is dropped without notice, and only the first two points
        // are used.
        if (data == null || data.getPoints() == null || data.getPoints().size() < 2) {
            return;
        }
        // The wall is editable only when the caller asks for it and the map is at that moment in
        // wall-editing state.
        VirtualWallView wall = newWall(mapScale, edit && isEditing());
        wall.setMapAreaData(data);
        wall.setStartAndEnd(data.getPoints().get(0), data.getPoints().get(1));
    }

    public void addVirtualWallList(List<MapAreaData> list, float mapScale) {
        // A null list throws NullPointerException. Walls from a list always start out of editing.
        for (MapAreaData data : list) {
            addVirtualWall(data, mapScale, false);
        }
    }

    /** A new wall in the given colour, drawn by the user's drag. */
    public void addVirtualWallVisible(String color, float mapScale) {
        // This wall is editable whatever the map's state, so the user can draw it.
        VirtualWallView wall = newWall(mapScale, true);
        if (!TextUtils.isEmpty(color)) {
            wall.setColor(color);
        }
        // Its area data carries only the type; no id or points are set here.
        wall.setMapAreaData(new MapAreaData.Builder().type(STATE_WALL).build());
    }

    public void removeAllWall() {
        for (VirtualWallView wall : walls) {
            removeView(wall);
        }
        walls.clear();
    }

    /** Each wall's two points (view coordinates), or null without walls. */
    public List<List<PointF>> getPointInfo() {
        // Callers get null rather than an empty list when there are no walls.
        if (walls.isEmpty()) {
            return null;
        }
        List<List<PointF>> points = new ArrayList<>();
        for (VirtualWallView wall : walls) {
            points.add(wall.getStartAndEndPoint());
        }
        return points;
    }

    /** The walls as JS reads them (state 4): each one's id, points (view coordinates) and extras. */
    public MapTypeAreaBean getVirtualWallInfo() {
        MapTypeAreaBean bean = new MapTypeAreaBean();
        bean.setType(STATE_WALL);
        List<MapTypeAreaBean.DataBean> data = new ArrayList<>();
        for (VirtualWallView wall : walls) {
            // Each wall made by the add methods gets its area data right after it is created.
            MapAreaData areaData = wall.getMapAreaData();
            MapTypeAreaBean.DataBean dataBean = new MapTypeAreaBean.DataBean();
            dataBean.setId(areaData.getId());
            // The points come from the wall's area data, unlike getPointInfo, which asks each wall
            // for its current start and end.
            dataBean.setPoints(areaData.getPoints());
            dataBean.setExtend(areaData.getExtend());
            data.add(dataBean);
        }
        bean.setData(data);
        return bean;
    }

    public void reset(Matrix matrix) {
        for (VirtualWallView wall : walls) {
            wall.reset(matrix);
        }
    }

    @Override
    public void postTranslate(float dx, float dy) {
        // Each gesture step is passed to every wall, so the walls move with the map.
        for (VirtualWallView wall : walls) {
            wall.tran(dx, dy);
        }
    }

    @Override
    public void postScale(float scale, PointF center) {
        for (VirtualWallView wall : walls) {
            wall.scale(scale, center);
        }
    }

    @Override
    public void onStateChanged(String mapId, int state) {
        // Changes for other maps are ignored, and while mapId is null every change is ignored.
        if (this.mapId != null && this.mapId.equals(mapId)) {
            // The edit flag is worked out once and the same value goes to every wall.
            boolean edit = isEditing();
            for (VirtualWallView wall : walls) {
                wall.setEdit(edit, true);
            }
        }
    }
}

/*
 * Holds editable four-corner map stickers in a frame layout, grouped by an integer area type. It
 * builds each sticker from MapAreaData, or from a default square placed near the last touch point
 * or at the view centre. It passes map pan, zoom and reset to every sticker and reports their
 * points and area data per type. Each sticker is kept in two places: a per-type list that all
 * loops and exports use, and an id map that updateAreaInfo uses. The add and remove paths update
 * both. Edit icons are shown on at most one sticker of a type after a redraw, and any touch on the
 * layout clears edit mode on all of them.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calverex.react_sweeper_common.R;
import com.calverex.reactnativesweeper.bean.MapAreaBoxBean;
import com.calverex.reactnativesweeper.bean.MapAreaContentBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.SizeUtils;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签贴纸管理器
 *
 */
public class StickerLayout extends FrameLayout implements MatrixView, SweeperMapStateManager.SweeperStateListener {

    /**
     * Passed into every StickerView builder; it stays 0 until setViewManagerId is called, so it
     * must be set before stickers are added.
     */
    private int viewManagerId = 0;
    /**
     * 地图mapId
     */
    private String mapId;
    /**
     * 贴纸集合
     */
    private SparseArray<List<StickerView>> mStateStickerArray;

    /**
     * android 虚拟墙中最后一个触碰点
     */
    private PointF currentPoint;

    /**
     * Holds area id to view, filled only for areas whose id is non-empty, so updateAreaInfo cannot
     * reach stickers created without an id, such as those from addSticker.
     */
    private Map<String, StickerView> mAreaViewMap;

    private Context mContext;

    /**
     * Side length of a default square in dp; generatePointList converts it to pixels with
     * SizeUtils.dip2px.
     */
    private static final int DEFAULT_SIZE = 140;
    /**
     * addArea accepts an area only when it has exactly this many points, or none at all, in which
     * case it generates a default square.
     */
    private static final int POINT_COUNT = 4;

    /**
     * Number of default squares generated since the last state change; each step moves the next
     * square 50 px right and down so stacked stickers stay visible.
     */
    private int offset = 0;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mStateStickerArray = new SparseArray<>();
        mAreaViewMap = new HashMap<>();
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens in init and again here, so a view that was detached, and therefore
        // unregistered, gets its listener back when it is attached again.
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
    }

    public PointF getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(PointF touchPoint) {
        this.currentPoint = touchPoint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击屏幕区域展示编辑图标
        showPreview();
        return super.onTouchEvent(event);
    }

    /**
     * 滑浮动StickerView
     *
     * @param deltaX 滑动X距离
     * @param deltaY 滑动Y距离
     */
    @Override
    public void postTranslate(final float deltaX, final float deltaY) {
        // Loops over every type key, so pan moves the stickers of all types together with the map.
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            for (StickerView stickerView : mStateStickerArray.valueAt(i)) {
                stickerView.postTranslate(deltaX, deltaY);
            }
        }
    }

    /**
     * 缩放StickerView
     *
     * @param scale
     * @param centerPoint
     */
    @Override
    public void postScale(float scale, PointF centerPoint) {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            for (StickerView stickerView : mStateStickerArray.valueAt(i)) {
                stickerView.postScale(scale, centerPoint);
            }
        }
    }

    /**
     * 重置StickerView
     *
     * @param source
     */
    public void reset(Matrix source) {
        // Each sticker gets the same source matrix, which realigns all types with the map at once.
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            for (StickerView stickerView : mStateStickerArray.valueAt(i)) {
                stickerView.reset(source);
            }
        }
    }

    public void setViewManagerId(int viewManagerId) {
        this.viewManagerId = viewManagerId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * 项目中使用外层可根据此方法获取点位数据
     *
     * @param type
     */
    public List<List<PointF>> getPointInfo(final int type) {
        // Returns null rather than an empty list when the type has no stickers; otherwise it gives
        // one point list per sticker in insertion order.
        List<StickerView> stickerViewList = mStateStickerArray.get(type);
        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return null;
        }
        List<List<PointF>> pointList = new ArrayList<>();
        for (StickerView stickerView : stickerViewList) {
            pointList.add(stickerView.getPointInfo());
        }
        return pointList;
    }

    /**
     * 清除对应状态下的所有Sticker
     *
     * @param type
     */
    public void removeAllSticker(int type) {
        List<StickerView> stickerViewList = mStateStickerArray.get(type);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }
        for (StickerView tmpStickerView : stickerViewList) {
            removeView(tmpStickerView);
            // Removing through values() drops the id entry that points at this view, whatever its
            // key was.
            mAreaViewMap.values().remove(tmpStickerView);
        }
        // The type key is removed entirely, so the next addArea for this type creates a fresh
        // list.
        mStateStickerArray.remove(type);
        requestLayout();
    }

    /**
     * 获取某种状态下的类型覆盖物数据
     *
     * @param type
     * @return
     */
    public MapTypeAreaBean getMapAreaInfo(final int type) {
        // Always returns a bean with its type set; data stays unset when the type has no stickers.
        MapTypeAreaBean mapTypeAreaBean = new MapTypeAreaBean();
        mapTypeAreaBean.setType(type);

        List<StickerView> stickerViewList = mStateStickerArray.get(type);
        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return mapTypeAreaBean;
        }

        List<MapTypeAreaBean.DataBean> dataBeans = new ArrayList<>();
        for (StickerView stickerView : stickerViewList) {
            MapAreaData mapAreaData = stickerView.getMapAreaData();

            MapTypeAreaBean.DataBean dataBean = new MapTypeAreaBean.DataBean();
            dataBean.setId(mapAreaData.getId());
            // Points come from the view and so reflect the user's moves and resizes, while id and
            // extend come from the stored area data.
            dataBean.setPoints(stickerView.getPointInfo());
            dataBean.setExtend(mapAreaData.getExtend());

            MapTypeAreaBean.ContentBean contentBean = new MapTypeAreaBean.ContentBean();
            contentBean.setText(stickerView.getSticker().getContent());
            dataBean.setContent(contentBean);

            dataBeans.add(dataBean);
        }

        mapTypeAreaBean.setData(dataBeans);
        return mapTypeAreaBean;
    }


    /**
     * Unlike getPointInfo, this returns an empty list rather than null when the type has no
     * stickers.
     */
    public List<MapAreaData> getMapAreaDataList(final int type) {
        List<MapAreaData> list = new ArrayList<>();
        List<StickerView> stickerViewList = mStateStickerArray.get(type);

        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return list;
        }

        for (StickerView stickerView : stickerViewList) {
            list.add(stickerView.getMapAreaData());
        }
        return list;
    }

    @Override
    public void onStateChanged(String mapId, int state) {
        // Ignores both arguments and only restarts the default-square cascade.
        offset = 0;
    }

    /**
     * 绘制单个标签
     *
     * @param color    标签颜色
     * @param state    标签状态
     * @param mapScale 地图缩放比例
     */
    public void addSticker(String color, final int state, float mapScale) {
        // If color is empty, generateDefaultAreaData returns null and addArea then adds nothing. A
        // default sticker is added with edit mode on and becomes the selected sticker of its type.
        addArea(generateDefaultAreaData(state, color), mapScale, true, true);
    }

    public void addArea(MapAreaData mapAreaData, float mapScale, boolean isDefaultSticker) {
        addArea(mapAreaData, mapScale, isDefaultSticker, true);
    }

    /**
     * Adds each area with isAddNow false, so the bulk load neither opens edit mode nor runs a
     * redraw.
     */
    public void addAreaList(List<MapAreaData> mapAreaDataList, float mapScale, boolean isDefaultSticker) {
        if (mapAreaDataList == null || mapAreaDataList.size() == 0) {
            return;
        }

        for (MapAreaData mapAreaData : mapAreaDataList) {
            addArea(mapAreaData, mapScale, isDefaultSticker, false);
        }
    }

    public void addArea(MapAreaData mapAreaData, float mapScale, boolean isDefaultSticker, boolean isAddNow) {
        if (mapAreaData == null) {
            return;
        }

        // Empty points are replaced by a default square, which also advances offset. The recursive
        // call then passes the size check, because the generated list always holds four points.
        if (CollectionUtils.isEmpty(mapAreaData.getPoints())) {
            List<PointF> defaultPointList = generatePointList();
            mapAreaData.setPoints(defaultPointList);
            addArea(mapAreaData, mapScale, isDefaultSticker, isAddNow);
            return;
        } else if (mapAreaData.getPoints().size() != POINT_COUNT) {
            // Areas with a non-empty point list of any other length are dropped without notice.
            return;
        }

        final int state = mapAreaData.getType();
        if (mStateStickerArray.get(state) == null) {
            // Creates the type's list on first use; addViewRedraw relies on this list existing.
            mStateStickerArray.put(mapAreaData.getType(), new ArrayList<StickerView>());
        }

        final List<StickerView> stickerViewList = mStateStickerArray.get(state);
        HashMap<String, Object> zoomFactor = SweeperMapStateManager.getInstance().getZoomFactor();
        ActionIcon mRightTopIcon = new ActionIcon(getContext());
        mRightTopIcon.setSrcIcon(R.drawable.panel_sticker_remove);

        ActionIcon mRightBottomIcon = new ActionIcon(getContext());
        mRightBottomIcon.setSrcIcon(R.drawable.panel_sticker_resize);

        ActionIcon mLeftBottomIcon = new ActionIcon(getContext());
        mLeftBottomIcon.setSrcIcon(R.drawable.sweeper_edit_name);

        ActionIcon mLeftTopIcon = null;
        // A rotate handle is created only for type 3 when the state manager reports rotation;
        // otherwise null is passed to the builder.
        if (3 == state && SweeperMapStateManager.getInstance().isRotate()) {
            mLeftTopIcon = new ActionIcon(getContext());
            mLeftTopIcon.setSrcIcon(R.drawable.sweeper_rotate);
        }
        boolean isRenameEnable = false;
        if (mapAreaData.getContent() != null) {
            isRenameEnable = mapAreaData.getContent().isRenameEnable();
        }
        StickerView mStickerView = StickerView.newBuilder(mContext)
                .data(mapAreaData)
                .edit(isAddNow)
                .isRenameEnable(isRenameEnable)
                .preScale(mapScale)
                .mapId(mapId)
                .layoutParams(new FrameLayout.LayoutParams(-1, -1))
                .rightTopIcon(mRightTopIcon)
                .rightBottomIcon(mRightBottomIcon)
                .leftTopIcon(mLeftTopIcon)
                .leftBottomIcon(mLeftBottomIcon)
                .viewManagerId(viewManagerId)
                .isDefault(isDefaultSticker)
                .points(mapAreaData.getPoints())
                .type(state)
                .zoomFactor(zoomFactor)
                .build();

        if (!TextUtils.isEmpty(mapAreaData.getId())) {
            // Areas without an id are not indexed; see mAreaViewMap.
            mAreaViewMap.put(mapAreaData.getId(), mStickerView);
        }

        // 设置贴纸操作监听
        mStickerView.setOnStickerActionListener(new OnStickerActionListener() {
            @Override
            public void onRightTopClick(StickerView stickerView) {
                // Removes the view from its type list, from the layout and from the id map.
                removeViewRedraw(stickerView, state);

                // Stepping offset back lets the next default square reuse the slot; the guard
                // keeps it from going below zero.
                if (offset > 0) {
                    offset--;
                }
            }

            @Override
            public void onCenterClick(StickerView stickerView) {
                // The list captured when the sticker was added is searched. If the view is not
                // found, index is -1 and redrawByIndex turns edit mode off for every sticker of
                // the type.
                int index = stickerViewList.indexOf(stickerView);
                stickerView.bringToFront();
                redrawByIndex(index, state);
            }

            @Override
            public void onFocus(StickerView focusStickerView) {
                // Clears focusability on every other sticker of every type; the focused sticker
                // itself is left as it is.
                for (int i = 0; i < mStateStickerArray.size(); i++) {
                    for (StickerView stickerView : mStateStickerArray.valueAt(i)) {
                        if (stickerView != focusStickerView) {
                            stickerView.setFocusable(false);
                            stickerView.setFocusableInTouchMode(false);
                        }
                    }
                }
            }
        });

        mStickerView.setOnLongClickCenterListener(new StickerView.OnLongClickCenterListener() {
            @Override
            public void onCenterClick(StickerView stickerView) {
                // A long press sends the dialog event only when the area's content enabled
                // renaming.
                if (stickerView.isRenameEnable()) {
                    stickerView.sendDialogEventToRN(mContext);
                }
            }
        });
        addViewRedraw(mStickerView, state, isAddNow);
    }

    private void addViewRedraw(StickerView stickerView, int state, boolean isAddNow) {
        // The view is attached before it joins the type list, so redraw sees it as the last entry
        // and selects it.
        addView(stickerView);
        stickerView.requestLayout();
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (stickerViewList != null) {
            stickerViewList.add(stickerView);
        }

        if (isAddNow) {
            redraw(state);
        }
    }

    private void removeViewRedraw(StickerView stickerView, int state) {
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (!CollectionUtils.isEmpty(stickerViewList)) {
            stickerViewList.remove(stickerView);
        }
        removeView(stickerView);
        MapAreaData mapAreaData = stickerView.getMapAreaData();
        if (mapAreaData != null && !TextUtils.isEmpty(mapAreaData.getId())) {
            mAreaViewMap.remove(mapAreaData.getId());
        }
    }

    /**
     * Returns null for an empty color. The area has a white border, text size 18 and no id.
     * Calling generatePointList here advances offset.
     */
    private MapAreaData generateDefaultAreaData(final int state, String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }

        MapAreaBoxBean mapAreaBoxBean = new MapAreaBoxBean();
        mapAreaBoxBean.setBgColor(color);
        mapAreaBoxBean.setBorderColor("#FFFFFF");

        MapAreaContentBean mapAreaContentBean = new MapAreaContentBean();
        mapAreaContentBean.setTextSize(18);
        mapAreaContentBean.setTextColor("#DDDDDD");

        return new MapAreaData.Builder()
                .box(mapAreaBoxBean)
                .content(mapAreaContentBean)
                .type(state)
                .points(generatePointList())
                .build();
    }

    /**
     * Builds a square clockwise from its top-left corner. For example, at density 2 bonds is 280
     * px; with a touch at (500,400) and offset 1, the corner is at (410,310) and the square ends
     * at (690,590). Without a touch point it is centred in the view, and before layout getWidth()
     * is 0, so the square starts at negative coordinates.
     */
    private List<PointF> generatePointList() {
        List<PointF> pointFList = new ArrayList<>();
        if (currentPoint != null) {
            int bonds = (int) SizeUtils.dip2px(getContext(), DEFAULT_SIZE);
            // bonds / 2 is integer division, so an odd pixel size rounds the half down.
            float centerX = currentPoint.x - bonds / 2 + offset * 50;
            float centerY = currentPoint.y - bonds / 2 + offset * 50;
            pointFList.add(new PointF(centerX, centerY));
            pointFList.add(new PointF(centerX + bonds, centerY));
            pointFList.add(new PointF(centerX + bonds, centerY + bonds));
            pointFList.add(new PointF(centerX, centerY + bonds));
        } else {
            int bonds = (int) SizeUtils.dip2px(getContext(), DEFAULT_SIZE);
            int width = getWidth();
            int height = getHeight();

            float centerX = (width - bonds) / 2 + offset * 50;
            float centerY = (height - bonds) / 2 + offset * 50;
            pointFList.add(new PointF(centerX, centerY));
            pointFList.add(new PointF(centerX + bonds, centerY));
            pointFList.add(new PointF(centerX + bonds, centerY + bonds));
            pointFList.add(new PointF(centerX, centerY + bonds));
        }
        // Incremented on every call, whether or not a touch point was set.
        offset++;
        return pointFList;
    }

    private void showPreview() {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            for (StickerView stickerView : mStateStickerArray.valueAt(i)) {
                stickerView.setEdit(false);
            }
        }
    }

    /**
     * 绘制贴纸，将最新绘制的贴纸设置显示编辑图标，其它贴纸设置隐藏编辑图标
     *
     * @param state 状态记录
     */
    private void redraw(final int state) {
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }
        // The last entry is the most recently added sticker of the type.
        redrawByIndex(stickerViewList.size() - 1, state);
    }

    private void redrawByIndex(final int index, final int state) {
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }

        int size = stickerViewList.size();
        // Exactly the sticker at index is put into edit mode; any index outside the list leaves
        // none in edit mode.
        for (int i = 0; i < size; i++) {
            StickerView stickerView = stickerViewList.get(i);
            if (index != i) {
                stickerView.setEdit(false);
            } else {
                stickerView.setEdit(true);
            }
        }
    }

    public void updateAreaInfo(MapAreaData mapAreaData) {
        if (mapAreaData == null || TextUtils.isEmpty(mapAreaData.getId())) {
            return;
        }

        StickerView stickerView = mAreaViewMap.get(mapAreaData.getId());
        if (stickerView == null) {
            return;
        }

        // Merges into the view's own area data object, then hands that same object back to the
        // view. Points and box style are not touched.
        updateAreaData(stickerView.getMapAreaData(), mapAreaData);
        stickerView.setMapAreaData(stickerView.getMapAreaData());
    }

    private void updateAreaData(MapAreaData originData, MapAreaData newData) {
        // Skipped when the new area has no content bean; a stored area without one gets an empty one.
        if (newData.getContent() == null) {
            // Skipped when the new area has no content bean; a stored area without one gets an
            // empty one.
            return;
        }
        if (originData.getContent() == null) {
            originData.setContent(new MapAreaContentBean());
        }
        // Empty text or color means the existing value is kept, so a field cannot be cleared this
        // way.
        if (!TextUtils.isEmpty(newData.getContent().getText())) {
            originData.getContent().setText(newData.getContent().getText());
        }
        if (!TextUtils.isEmpty(newData.getContent().getTextColor())) {
            originData.getContent().setTextColor(newData.getContent().getTextColor());
        }

        // A size of 0 means the existing size is kept.
        if (newData.getContent().getTextSize() != 0) {
            originData.getContent().setTextSize(newData.getContent().getTextSize());
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Beyond the normal request, this measures and lays out immediately at the current size,
        // so stickers added or removed show without waiting for a layout pass.
        reLayout();
    }

    public void reLayout() {
        // Skipped while the view has no size, for example before its first layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        measure(widthMeasureSpec, heightMeasureSpec);

        layout(getLeft(), getTop(),
                getWidth() + getLeft(),
                getHeight() + getTop());
    }
}

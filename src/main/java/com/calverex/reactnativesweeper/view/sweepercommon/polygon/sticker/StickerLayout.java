/*
 * Hosts one StickerView per map area as full-size children and groups them by area type in
 * mStateStickerArray, with mAreaViewMap indexing them by area id for later updates. addArea builds
 * each view from MapAreaData, filling in a default square when no points are given, wires its
 * click and focus callbacks, and adds it. The edit flag then makes the newest sticker of that type
 * the only one in edit mode. Pan, zoom and matrix resets arrive through MatrixView and are
 * forwarded to every sticker. State events from SweeperMapStateManager reset the placement offset
 * and set the polygon state handed to new stickers.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class StickerLayout extends FrameLayout implements MatrixView, SweeperMapStateManager.SweeperStateListener,
        SweeperMapStateManager.SweeperPolygonStateListener {

    /**
     * Side of a default square in dp; it is converted to pixels through SizeUtils before use.
     */
    private static final int DEFAULT_SIZE = 140;
    private static final int POINT_COUNT = 4;
    private Context mContext;

    /*
     * map key 所属的地图存在的区域类型，value 该区域类型的本地贴片集合
     * */
    private SparseArray<List<StickerView>> mStateStickerArray;

    /**
     * Area id to its view, filled only for areas with a non-empty id; a second area with the same
     * id replaces the first entry, so updateAreaInfo reaches only the latest one.
     */
    private Map<String,StickerView> mAreaViewMap;
    private String mapId;
    /**
     * When set, default squares are centred on this point; otherwise they are centred in the
     * layout.
     */
    private PointF currentPoint;
    private int viewManagerId = 0;
    /**
     * Count of default squares placed since the last map state change; each one shifts the next by
     * 50 px right and down so new squares do not stack exactly. It goes up in generatePointList,
     * down (not below zero) when a sticker's top-right action removes it, and back to 0 in
     * onStateChanged.
     */
    private int offset = 0;

    /**
     * Last polygon state reported for this map; it is read only when a sticker is built, so
     * stickers already added keep the state they were given.
     */
    private int polygonState = 0;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mStateStickerArray = new SparseArray<>();
        mAreaViewMap = new HashMap<>();
        SweeperMapStateManager.getInstance().registerStateListener(this);
        SweeperMapStateManager.getInstance().registerPolygonStateListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again because onDetachedFromWindow unregisters, so a view that is detached and
        // reattached keeps receiving state events.
        SweeperMapStateManager.getInstance().registerStateListener(this);
        SweeperMapStateManager.getInstance().registerPolygonStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
        SweeperMapStateManager.getInstance().unRegisterPolygonStateListener(this);
    }

    public PointF getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(PointF currentPoint) {
        this.currentPoint = currentPoint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the layout itself, not taken by a child sticker, take every sticker
        // out of edit mode before normal handling.
        showPreview();
        return super.onTouchEvent(event);
    }

    @Override
    public void postTranslate(float xDiff, float yDiff) {
        // Applies the same pan to every sticker of every type so all areas stay aligned with the
        // map.
        for (int i = 0;i<mStateStickerArray.size();i++){
            for (StickerView stickerView:mStateStickerArray.valueAt(i)){
                stickerView.postTranslate(xDiff,yDiff);
            }
        }

    }

    @Override
    public void postScale(float scale, PointF centerPoint) {
        for (int i = 0;i<mStateStickerArray.size();i++){
            for (StickerView stickerView:mStateStickerArray.valueAt(i)){
                stickerView.postScale(scale,centerPoint);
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
     * 获取指定区域类型下所有贴片的点位信息
     */
    public List<List<PointF>> getPointInfo(int type) {

        // Returns null, not an empty list, when the type has no stickers; each inner list is that
        // sticker's current points, so it reflects any dragging.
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


    public void removeAllSticker(int type) {
        List<StickerView> stickerViewList = mStateStickerArray.get(type);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }

        // Each view leaves the layout and the id index, then the whole list for the type is
        // dropped; the relayout request runs reLayout at once through the requestLayout override.
        for (StickerView stickerView : stickerViewList) {
            removeView(stickerView);
            MapAreaData mapAreaData = stickerView.getMapAreaData();
            if (mapAreaData != null && !TextUtils.isEmpty(mapAreaData.getId())) {
                mAreaViewMap.remove(mapAreaData.getId());
            }
        }
        mStateStickerArray.remove(type);
        requestLayout();
    }
    /**
     * 仅删除当前点位
     */
    public void removeCurrentSelectedPoint(){
        // Clears the selected point in stickers of types 2 and 3 only; stickers of other types are
        // left untouched.
        removeCurrentSelectedPoint(2);
        removeCurrentSelectedPoint(3);
    }
    private void removeCurrentSelectedPoint(int type) {
        List<StickerView> stickerViewList = mStateStickerArray.get(type);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }
        for (StickerView stickerView : stickerViewList) {
            stickerView.removeSelectedPoint();
        }
    }

    public void reset(Matrix matrix) {
        for (int i = 0;i<mStateStickerArray.size();i++){
            // Forwards the matrix to every sticker of every type.
            for (StickerView stickerView : mStateStickerArray.valueAt(i)){
                stickerView.reset(matrix);
            }
        }
    }

    /**
     * 将当前地图已有区域使用MapTypeAreaBean进行封装输出
     *
     * @param type 状态
     */
    public MapTypeAreaBean getMapAreaInfo(int type) {
        MapTypeAreaBean mapTypeAreaBean = new MapTypeAreaBean();
        mapTypeAreaBean.setType(type);

        List<StickerView> stickerViewList = mStateStickerArray.get(type);

        // An empty type still yields a bean carrying the type, with no data set.
        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return mapTypeAreaBean;
        }
        //输出
        List<MapTypeAreaBean.DataBean> dataBeans = new ArrayList<>();
        for (StickerView stickerView : stickerViewList) {
            MapAreaData mapAreaData = stickerView.getMapAreaData();
            MapTypeAreaBean.DataBean dataBean = new  MapTypeAreaBean.DataBean();
            // Id and extend come from the stored area data, but points and text come from the view
            // and its Sticker, so the output carries the current shape and label.
            dataBean.setId(mapAreaData.getId());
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
     * 将当前地图已有区域使用MapAreaData进行封装输出
     *
     * @param type 状态
     */
    public List<MapAreaData> getMapAreaDataList(int type) {

        List<MapAreaData> list = new ArrayList<>();
        List<StickerView> stickerViewList = mStateStickerArray.get(type);

        // Returns an empty list rather than null; the items are the views' own MapAreaData
        // objects.
        if (stickerViewList == null || stickerViewList.isEmpty()) {
            return list;
        }
        //输出
        for (StickerView stickerView : stickerViewList) {
            MapAreaData mapAreaData = stickerView.getMapAreaData();
            list.add(mapAreaData);
        }

        return list;
    }

    /**
     * 使用指定颜色添加默认方块
     */
    public void addSticker(String color, int areaState, float mapScale) {
        // With an empty color generateDefaultAreaData returns null and addArea returns at once, so
        // nothing is added; otherwise the data already holds generated points, which addArea uses
        // as they are, and the new square is put in edit mode.
        MapAreaData mapAreaData = generateDefaultAreaData(areaState, color);
        addArea(mapAreaData, mapScale, true);
    }

    public void addArea(MapAreaData mapAreaData, float mapScale, boolean isDefaultSticker) {
        // Single adds put the new sticker in edit mode.
        addArea(mapAreaData,mapScale,isDefaultSticker,true);
    }
    public void addAreaList(List<MapAreaData> mapAreaDataList, float mapScale, boolean isDefaultSticker) {
        if(mapAreaDataList == null || mapAreaDataList.size() == 0){
            return;
        }
        for(MapAreaData mapAreaData : mapAreaDataList){
            // Bulk adds pass false so loading a list puts no sticker into edit mode.
            addArea(mapAreaData,mapScale,isDefaultSticker,false);
        }
    }

    /**
     * 添加区域贴片
     *
     * @param mapAreaData     未设置点位时生成默认点位
     * @param mapScale        地图scale
     * @param isDefaultSticker 设置统一颜色标识或自定义颜色标识
     * @param isEdit 是否将新贴片设为编辑状态
     */
    public void addArea(MapAreaData mapAreaData, float mapScale, boolean isDefaultSticker,boolean isEdit) {
        if (mapAreaData == null) {
            return;
        }
        if (CollectionUtils.isEmpty(mapAreaData.getPoints())) {
            //未设置点位，生成默认点位
            List<PointF> pointFList = generatePointList();
            mapAreaData.setPoints(pointFList);
            addArea(mapAreaData, mapScale, isDefaultSticker,isEdit);
            return;
        }
        int state = mapAreaData.getType();
        // A type's list is created on first use and kept until removeAllSticker removes it.
        if (mStateStickerArray.get(state) == null) {
            mStateStickerArray.put(mapAreaData.getType(), new ArrayList<StickerView>());
        }

        final List<StickerView> stickerViewList = mStateStickerArray.get(state);


        HashMap<String, Object> zoomFactor = SweeperMapStateManager.getInstance().getZoomFactor();
        boolean isRenameEnable = false;
        if (mapAreaData.getContent() != null){
            isRenameEnable = mapAreaData.getContent().isRenameEnable();
        }
        // Every sticker is sized MATCH_PARENT, covering the whole layout, and gets the current
        // polygonState and the manager's zoom factor at build time.
        final StickerView stickerView = StickerView.newBuilder(mContext)
                .data(mapAreaData)
                .edit(isEdit)
                .state(polygonState)
                .isRenameEnable(isRenameEnable)
                .preScale(mapScale)
                .mapId(mapId)
                .layoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .viewManagerId(viewManagerId)
                .isDefault(isDefaultSticker)
                .points(mapAreaData.getPoints())
                .type(state)
                .zoomFactor(zoomFactor)
                .build();

        //按id缓存贴片，供更新区域信息时查找
        if(!TextUtils.isEmpty(mapAreaData.getId())){
            mAreaViewMap.put(mapAreaData.getId(),stickerView);
        }
         /*
         * 设置监听回调
         * */
        stickerView.setOnStickerActionListener(new OnStickerActionListener() {
            @Override
            public void onRightTopClick(StickerView view) {
                // Removal drops the view from its type list, the layout and the id index; offset
                // goes down by one so the next default square is placed one step back.
                removeViewRedraw(view, state);
                if (offset > 0) {
                    offset--;
                }
            }

            @Override
            public void onCenterClick(StickerView view) {
                // The index is the position within this type's list; the sticker moves to the top
                // of the drawing order and becomes the only one of its type in edit mode.
                int index = stickerViewList.indexOf(view);
                view.bringToFront();
                redrawByIndex(index, state);
            }

            @Override
            public void onFocus(StickerView stickerView) {
                // Every other sticker, of any type, stops being focusable, leaving the focused one
                // as the only candidate.
                for (int i = 0; i < mStateStickerArray.size(); i++) {
                    for (StickerView view : mStateStickerArray.valueAt(i)) {
                        if (view != stickerView) {
                            view.setFocusable(false);
                            view.setFocusableInTouchMode(false);
                        }
                    }
                }
            }
        });
        stickerView.setOnLongClickCenterListener(new StickerView.OnLongClickCenterListener() {
            @Override
            public void onCenterClick(StickerView stickerView) {
                // A long press on the centre sends the dialog event to React Native only when the
                // area's content allows renaming.
                if (stickerView.isRenameEnable()){
                    stickerView.sendDialogEventToRN(mContext);
                }
            }
        });
        /*
         * 展示贴片，根据重绘标记触发贴片的几大Icon透出显示效果
         * */
        addViewRedraw(stickerView, state,isEdit);
    }

    private void addViewRedraw(StickerView stickerView, int state,boolean isEdit) {
        // The list order is the order of adds, which redraw relies on to pick the newest sticker.
        addView(stickerView);
        stickerView.requestLayout();
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (stickerViewList != null) {
            stickerViewList.add(stickerView);
        }
        // Only then is the just-added sticker, last in its list, made the sole editing one of its
        // type; otherwise edit states are left as they are.
        if(isEdit){
            //将最后添加的贴片设为编辑状态
            redraw(state);
        }
    }

    private void removeViewRedraw(StickerView stickerView, int state) {
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (!CollectionUtils.isEmpty(stickerViewList)) {
            // The edit states of the remaining stickers are not changed here.
            stickerViewList.remove(stickerView);
        }
        removeView(stickerView);
        MapAreaData mapAreaData = stickerView.getMapAreaData();
        if (mapAreaData != null && !TextUtils.isEmpty(mapAreaData.getId())) {
            mAreaViewMap.remove(mapAreaData.getId());
        }
    }


    /**
     * 生成默认区域数据，颜色为空时返回null
     */
    private MapAreaData generateDefaultAreaData(int state, String bgColor) {
        // An empty color yields null, which addArea treats as nothing to add.
        if (TextUtils.isEmpty(bgColor)) {
            return null;
        }

        MapAreaBoxBean mapAreaBoxBean = new MapAreaBoxBean();
        mapAreaBoxBean.setBgColor(bgColor);
        mapAreaBoxBean.setBorderColor("#FFFFFF");
        MapAreaContentBean mapAreaContentBean = new MapAreaContentBean();
        mapAreaContentBean.setTextSize(18);
        mapAreaContentBean.setTextColor("#DDDDDD");

        MapAreaData mapAreaData = new MapAreaData
                .Builder()
                .box(mapAreaBoxBean)
                .content(mapAreaContentBean)
                .type(state)
                .points(generatePointList())
                .build();
        return mapAreaData;
    }


    private List<PointF> generatePointList() {
        List<PointF> pointFList = new ArrayList<>();
        if (currentPoint != null) {
            // Example: if bonds is 280 px, currentPoint is (500, 400) and offset is 1, the
            // top-left is (50 + 500 - 140, 50 + 400 - 140) = (410, 310), and the corners run
            // clockwise on screen: (410, 310), (690, 310), (690, 590), (410, 590).
            int bonds = (int) SizeUtils.dip2px(getContext(), DEFAULT_SIZE);

            float named_x = 0;
            float named_y = 0;

            named_x = offset * 50 + currentPoint.x - bonds / 2;
            named_y = offset * 50 + currentPoint.y - bonds / 2;

            //生成点序列
            pointFList.add(new PointF(named_x, named_y));
            pointFList.add(new PointF(bonds + named_x, named_y));
            pointFList.add(new PointF(bonds + named_x, bonds + named_y));
            pointFList.add(new PointF(named_x, bonds + named_y));
        } else {
            int bonds = (int) SizeUtils.dip2px(getContext(), DEFAULT_SIZE);
            // Here the square is centred in the layout; (getWidth() - bonds) / 2 is integer
            // division, so a width of 1081 with bonds 280 gives 400 before the offset is added.
            float named_x = (getWidth() - bonds) / 2 + offset * 50;
            float named_y = (getHeight() - bonds) / 2 + offset * 50;
            //生成点序列
            pointFList.add(new PointF(named_x, named_y));
            pointFList.add(new PointF(bonds + named_x, named_y));
            pointFList.add(new PointF(bonds + named_x, bonds + named_y));
            pointFList.add(new PointF(named_x, bonds + named_y));
        }
        // Runs for both branches, so each generated square shifts the next one.
        offset++;
        return pointFList;
    }

    private void showPreview() {
        for (int i = 0; i < mStateStickerArray.size(); i++) {
            // Turns off edit mode for all stickers of all types.
            for (StickerView view : mStateStickerArray.valueAt(i)) {
                view.setEdit(false);
            }
        }
    }

    private void redraw(int state) {
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }
        // The newest sticker of the type, last in the list, is the one put in edit mode.
        int index = stickerViewList.size() - 1;
        redrawByIndex(index, state);
    }


    private void redrawByIndex(int index, int state) {
        List<StickerView> stickerViewList = mStateStickerArray.get(state);
        if (CollectionUtils.isEmpty(stickerViewList)) {
            return;
        }

        int size = stickerViewList.size();

        // Example: with three stickers and index 2, items 0 and 1 leave edit mode and item 2
        // enters it; an index of -1, from a view not in the list, leaves none in edit mode.
        for (int i = 0; i < size; i++) {
            StickerView item = stickerViewList.get(i);
            if (index != i) {
                item.setEdit(false);
            } else {
                item.setEdit(true);
            }
        }
    }

    /**
     * 根据id 从缓存Map 中拿到当前点位所在贴片，然后根据贴片最新信息刷新贴片外观
     *
     */
    public void updateAreaInfo(MapAreaData mapAreaData) {
        if (mapAreaData == null || TextUtils.isEmpty(mapAreaData.getId())){
            return;
        }
        // Only areas added with a non-empty id can be found; an unknown or empty id changes
        // nothing.
        StickerView stickerView = mAreaViewMap.get(mapAreaData.getId());
        if(stickerView == null){
            return;
        }
        MapAreaData origin = stickerView.getMapAreaData();
        updateAreaData(origin, mapAreaData);
        // updateAreaData edits the stored object in place, so the view is handed its own, already
        // merged, data object.
        stickerView.setMapAreaData(stickerView.getMapAreaData());
    }

    private void updateAreaData(MapAreaData origin,MapAreaData mapAreaData){
        // Only non-empty text and color, and a non-zero size, overwrite the stored content; an area
        // stored without content gets an empty one first. Box and points are left as they are.
        if(mapAreaData.getContent() != null && origin.getContent() == null){
            origin.setContent(new MapAreaContentBean());
        }
        if(mapAreaData.getContent() != null){
            if(!TextUtils.isEmpty(mapAreaData.getContent().getText())){
                origin.getContent().setText(mapAreaData.getContent().getText());
            }
            if(!TextUtils.isEmpty(mapAreaData.getContent().getTextColor())){
                origin.getContent().setTextColor(mapAreaData.getContent().getTextColor());
            }
            if(mapAreaData.getContent().getTextSize() != 0){
                origin.getContent().setTextSize(mapAreaData.getContent().getTextSize());
            }
        }
    }


    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every layout request also measures and lays out at once at the current size, so children
        // just added or removed are placed without waiting for the next layout pass.
        reLayout();
    }

    public void reLayout() {
        // Before the layout has a size there is nothing to measure against, so the immediate pass
        // is skipped and only the normal request stands.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        measure(widthSpec, heightSpec);
        layout(
                getLeft(),
                getTop(),
                getWidth() + getLeft(),
                getHeight() + getTop());
    }


    /**
     * 地图状态变化回调
     */
    @Override
    public void onStateChanged(String mapId, int state) {
        // Any map state change, for any map id, restarts default square placement at the base
        // position.
        offset = 0;
    }

    @Override
    public void onPolygonStateListener(String mapId, int state) {
        //mapId 可能为空，仅处理当前地图
        if (this.mapId == null || !this.mapId.equals(mapId)) {
            // While this layout's mapId is unset, every polygon state event is ignored.
            return;
        }
        polygonState = state;
    }
}

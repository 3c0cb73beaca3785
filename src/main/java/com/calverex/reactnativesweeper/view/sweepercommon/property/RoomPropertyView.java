/*
 * Draws a pill-shaped label over a sweeper map for each room, holding an optional order number
 * plus text and icon properties, placed at the room's location as moved by the current map
 * transform. Room data comes from a RoomPropertyModel built at construction. The
 * SweeperMapStateManager singleton supplies per-map room info and state callbacks, and
 * onMatrixChanged stores the matrix that drawing maps points through. onDraw uses a foldable
 * layout, which adds a pointer triangle and the room name, when any room has the "foldable" style,
 * and otherwise a bordered layout tinted by selection. The first completed draw reports the render
 * time since construction once.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.property;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.bean.RoomPropertyInfo;
import com.calverex.reactnativesweeper.bean.RoomPropertyPanelBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.SizeUtils;
import com.calverex.smart.rnplugin.trctlasermanager.StatUtils;
import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.calverex.reactnativesweeper.view.sweepercommon.map.ISweeperSelectCleanListener;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as a listener for map state, matrix changes and room clicks, and each callback ends in a
 * model update or a redraw.
 */
public class RoomPropertyView extends View implements SweeperMapStateManager.SweeperStateListener, IPropView, LaserMapStateListener, ISweeperSelectCleanListener {

    /**
     * 可折叠样式
     */
    private static final String FOLDABLESTYLE = "foldable";
    /**
     * 房间属性的padding值,横向竖向共用
     */
    private static int roomPropertyPadding = 5;
    /**
     * 默认房间属性的高度
     */
    private static int defaultPropHeight = 60;

    /**
     * Half-width and height of the pointer triangle in pixels. Like the other static sizes, init
     * reassigns it to a dp-converted value, so all instances share the value from the latest
     * construction.
     */
    private static int defaultTriangleHeight = 20;

    /**
     * Assigned only by onMatrixChanged; the draw methods map a room's point through it whenever
     * that room carries its own matrix.
     */
    private Matrix currentMatrix;

    private RoomPropertyModel roomPropertyModel;

    private String mapId;

    /**
     * Nanosecond timestamp taken in init; pushSweeperLog sets it to 0 so the render time is
     * reported at most once.
     */
    private long initTime = 0;

    public RoomPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RoomPropertyView(Context context) {
        this(context, null);
    }

    public RoomPropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the shared sizes to pixels: label height 20dp, triangle 5dp and padding 2dp. It
     * then registers for state events and starts the render timer.
     */
    private void init(Context context) {
        roomPropertyModel = new RoomPropertyModel(getContext(), this);
        defaultPropHeight = (int) SizeUtils.dip2px(context, 20);
        defaultTriangleHeight = (int) SizeUtils.dip2px(context, 5);
        roomPropertyPadding = (int) SizeUtils.dip2px(context, 2);
        // Registration also happens in onAttachedToWindow, and onDetachedFromWindow removes it.
        SweeperMapStateManager.getInstance().registerStateListener(this);
        initTime = System.nanoTime();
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

    /**
     * The map id does two jobs: it filters onStateChanged events and it is the key for fetching
     * room info while drawing.
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
        roomPropertyModel.setMapId(mapId);
    }

    public void setMapBitmap(Bitmap mapBitmap) {
        this.roomPropertyModel.setBitMap(mapBitmap);
    }

    public void setMapOriginalBitmap(Bitmap mapBitmap) {
        this.roomPropertyModel.setOriginalBitmap(mapBitmap);
    }

    /**
     * Uses postInvalidate so model or manager callbacks can request a redraw from any thread.
     */
    @Override
    public void refresh() {
        postInvalidate();
    }

    /**
     * Passes the clicked room id to the model's split-edit order handling; nothing is drawn here.
     */
    @Override
    public void onClick(String roomId) {
        roomPropertyModel.clickSplitEditOrder(roomId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //如果支持折叠，保持原始逻辑
        if (isSupportFoldable()) {
            supportHiddenDraw(canvas);
        } else {
            //如果不支持折叠
            noSupportHiddenDraw(canvas);
        }

    }


    /**
     * 打点上报渲染时间,确保每个地图仅打点上报一次即可.
     */
    private void pushSweeperLog() {
        // Elapsed milliseconds come from (nanoTime - initTime) / 1000000, e.g. 250000000 ns gives
        // 250. With a zero bitmap length, or an empty device id, the timer is still cleared, so no
        // report is retried.
        if (initTime > 0) {
            if (roomPropertyModel.getBitmapLength() == 0) {
                //无需上报
                initTime = 0;
                return;
            }
            String devId = getDeviceID();
            if (!TextUtils.isEmpty(devId)) {
                StatUtils.pushSweeperLog("thing_nfxi2fhn45i8cc0rpct0jvhw47zkw3ha", StatUtils.buildParams(devId, "thing_sweeper_render_consumption", roomPropertyModel.getBitmapLength(),
                        (System.nanoTime() - initTime) / 1000000,
                        1));
            }
            initTime = 0;
        }
    }

    /**
     * When direction is true the apex sits at (x, y) and the base runs along y + h from x - h to x
     * + h. For example, h = 10 gives (x, y), (x+10, y+10), (x-10, y+10). When false, the base lies
     * on y and the apex points down to (x, y + h).
     */
    private void drawTriangle(float x, float y, int bgColor, boolean direction, Canvas canvas) {
        Path mPath = new Path();
        Paint paint = new Paint();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (direction) {
            //向上指
            mPath.moveTo(x, y);
            mPath.lineTo(x + defaultTriangleHeight, y + defaultTriangleHeight);
            mPath.lineTo(x - defaultTriangleHeight, y + defaultTriangleHeight);
        } else {
            //向下指
            mPath.moveTo(x - defaultTriangleHeight, y);
            mPath.lineTo(x + defaultTriangleHeight, y);
            mPath.lineTo(x, y + defaultTriangleHeight);
        }
        mPath.close();
        canvas.drawPath(mPath, paint);
    }

    /**
     * Skips drawing until the model has rooms, icons have finished loading and the manager has
     * room info for this map. Only then is the model marked inited.
     */
    private void supportHiddenDraw(Canvas canvas) {
        if (CollectionUtils.isEmpty(roomPropertyModel.getRoomPropertyBeanList())) {
            return;
        }
        if (!roomPropertyModel.isLoadIconCompleted()) {
            return;
        }
        HashMap<String, RoomColorInfo> roomColorInfo = SweeperMapStateManager.getInstance().getRoomInfo(mapId);

        if (roomColorInfo == null) {
            return;
        }
        roomPropertyModel.setInited();

        int drawHeight = defaultPropHeight;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint orderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backPaint.setColor(Color.WHITE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke as thick as the label height with round caps turns one horizontal drawLine into
        // a pill of that height. Each end sticks out drawHeight / 2 past its endpoint.
        backPaint.setStrokeWidth(drawHeight);

        textPaint.setTextSize(SizeUtils.dip2px(getContext(), 12));
        textPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (RoomPropertyInfo roomPropertyInfo : roomPropertyModel.getRoomPropertyBeanList()) {
            List<RoomPropertyPanelBean.RoomPropertyBean> propertyList = roomPropertyInfo.getRoomProperty();
            PointF location = roomPropertyInfo.getLocation();
            Matrix orginMap2CurrentMatrix = roomPropertyInfo.getMatrix();
            float[] points = new float[2];
            points[0] = location.x;
            points[1] = location.y;
            // The stored location is in the coordinates of the matrix at capture time. Inverting
            // that matrix returns it to original map coordinates, and currentMatrix then brings it
            // into the present pan and zoom. Without a room matrix the location is used as is.
            if (orginMap2CurrentMatrix != null) {
                Matrix originMatrix = new Matrix();
                orginMap2CurrentMatrix.invert(originMatrix);

                originMatrix.mapPoints(points);
                currentMatrix.mapPoints(points);
            }


            // Lifts the label centre one label height above the room point, clamped at 0 so it
            // never goes above the top edge.
            points[1] -= drawHeight;
            if (points[1] < 0) {
                points[1] = 0;
            }
            //属性展示在地图的上方
            String tempRoomId = roomPropertyInfo.getRoomId();
            //只展示返回的roomInfo中存在的房间
            if (!roomColorInfo.containsKey(tempRoomId)) {
                continue;
            }

            // Color.parseColor throws on a string it cannot parse, which would end the whole draw
            // pass.
            int roomPropTextColor = Color.parseColor(roomPropertyInfo.getRoomPropertyTextColor());//设置画笔颜色
            Rect rct = new Rect();
            if (roomPropertyInfo.isFoldable()) {
                //图标染色
                iconPaint.setColorFilter(new PorterDuffColorFilter(roomPropTextColor, PorterDuff.Mode.SRC_ATOP));
                // Centres text vertically on points[1]. For example, ascent -11 and descent 3 put
                // the baseline at y + 4.
                float baseLineY = points[1] + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
                int width = calculateRoomPropertyWidth(roomPropertyInfo, drawHeight, textPaint);
                int defaultOrder = roomPropertyInfo.getDefaultOrder();
                backPaint.setColor(Color.parseColor(roomPropertyInfo.getRoomPropertyBgColor()));
                float currX;
                if (!CollectionUtils.isEmpty(propertyList)) {
                    //编号为多少显示多少
                    if (defaultOrder > 0) {
                        //如果当前有编号了，则分割的优先级高于属性的显示，这里按照宽度的50%显示,其中矩形覆盖圆的1/2,所以靠左边了1/4个距离
                        canvas.drawLine(points[0] - width / 2 - drawHeight * 1 / 4, points[1], points[0] + width / 2 + drawHeight * 1 / 4, points[1], backPaint);
                        orderPaint.setColor(roomPropTextColor);
                        canvas.drawCircle(points[0] - width / 2 - drawHeight * 1 / 4, points[1], (drawHeight - roomPropertyPadding * 2) / 2, orderPaint);
                        textPaint.setColor(Color.parseColor(roomPropertyInfo.getRoomPropertyBgColor()));
                        String orderStr = String.valueOf(defaultOrder);
                        float orderStrWidth = textPaint.measureText(orderStr);
                        canvas.drawText(orderStr, points[0] - width / 2 - orderStrWidth / 2 - drawHeight * 1 / 4, baseLineY, textPaint);
                        currX = points[0] - width / 2 + drawHeight * 1 / 4 + roomPropertyPadding;
                    } else {
                        // Without an order number the line ends sit drawHeight / 2 past the
                        // content width, and the round caps add drawHeight / 2 more on each side.
                        canvas.drawLine(points[0] - width / 2 - drawHeight / 2, points[1], points[0] + width / 2 + drawHeight / 2, points[1], backPaint);
                        currX = points[0] - width / 2 - drawHeight / 2 + roomPropertyPadding;
                    }

                    textPaint.setColor(Color.parseColor(roomPropertyInfo.getRoomPropertyTextColor()));
                    for (RoomPropertyPanelBean.RoomPropertyBean propertyBean : propertyList) {
                        String propertyType = propertyBean.getPropertyType();
                        // Text advances currX by its glyph-bound width plus two paddings, which
                        // keeps the gaps between items the same as those assumed by
                        // calculateRoomPropertyWidth.
                        if (TextUtils.equals(propertyType, "text")) {
                            textPaint.getTextBounds(propertyBean.getValue(), 0, propertyBean.getValue().length(), rct);
                            int textWidth = rct.width();
                            canvas.drawText(propertyBean.getValue(), currX, baseLineY, textPaint);
                            currX = currX + textWidth + roomPropertyPadding * 2;
                        } else if (TextUtils.equals(propertyType, "uri")) {
                            String tempUri = propertyBean.getValue();
                            // A uri whose icon is not in the map is skipped without moving currX.
                            // A loaded icon is centred vertically on the label line and tinted
                            // through iconPaint.
                            if (roomPropertyModel.propertyIconManager.iconMap.containsKey(tempUri)) {
                                Bitmap bitmap = roomPropertyModel.propertyIconManager.iconMap.get(tempUri);
                                canvas.drawBitmap(bitmap, currX, points[1] - bitmap.getHeight() / 2, iconPaint);
                                currX = currX + bitmap.getWidth() + roomPropertyPadding * 2;
                            }
                        }
                    }

                }

            }
            //绘制三角
            if (!CollectionUtils.isEmpty(propertyList)) {
                // Runs for every room with properties, even non-foldable ones in this layout. The
                // triangle hangs from the pill's lower edge, points down for foldable rooms and up
                // otherwise, and uses the room's background colour.
                drawTriangle(points[0], points[1] + defaultPropHeight / 2, Color.parseColor(roomPropertyInfo.getRoomPropertyBgColor()), !roomPropertyInfo.isFoldable(), canvas);
            }

            String roomName = roomPropertyInfo.getName();

            if (!TextUtils.isEmpty(roomName)) {
                //绘制房间名字
                textPaint.setColor(Color.parseColor(roomPropertyInfo.getRoomNameTextColor()));
                textPaint.getTextBounds(roomName, 0, roomName.length(), rct);
                // The name is centred horizontally. Its baseline sits below the pill by the text
                // height, the triangle height and 5 raw pixels, and rct is reused from the
                // property measurements.
                canvas.drawText(roomName, points[0] - rct.width() / 2, points[1] + defaultPropHeight / 2 + rct.height() + defaultTriangleHeight + 5, textPaint);
            }
        }
        //绘制的地图,上报渲染耗时
        pushSweeperLog();
    }

    /**
     * Differs from the foldable layout in several ways. Rooms with no properties are skipped
     * entirely, with no name or triangle. The label is centred on the room point, not lifted. A
     * gray outline sits behind the white pill. The colour comes from the room's highlight or
     * normal colour, depending on whether it is selected by default.
     */
    private void noSupportHiddenDraw(Canvas canvas) {
        if (CollectionUtils.isEmpty(roomPropertyModel.getRoomPropertyBeanList())) {
            return;
        }
        if (!roomPropertyModel.isLoadIconCompleted()) {
            return;
        }
        HashMap<String, RoomColorInfo> roomColorInfo = SweeperMapStateManager.getInstance().getRoomInfo(mapId);
        if (roomColorInfo == null) {
            return;
        }
        roomPropertyModel.setInited();
        int drawHeight = defaultPropHeight;
        Paint textPaint = new Paint();
        Paint iconPaint = new Paint();
        Paint backPaint = new Paint();
        Paint borderBackPaint = new Paint();
        Paint orderPaint = new Paint();

        backPaint.setColor(Color.WHITE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStrokeWidth(drawHeight);


        borderBackPaint.setColor(Color.parseColor("#CCCCCC"));
        borderBackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The outline stroke is 2dp thicker than the pill, so drawing it first leaves a 1dp gray
        // rim on each side.
        borderBackPaint.setStrokeWidth(drawHeight + SizeUtils.dip2px(getContext(), 2));

        textPaint.setTextSize(SizeUtils.dip2px(getContext(), 12));
        textPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (RoomPropertyInfo roomPropertyInfo : roomPropertyModel.getRoomPropertyBeanList()) {
            List<RoomPropertyPanelBean.RoomPropertyBean> propertyList = roomPropertyInfo.getRoomProperty();
            if (!CollectionUtils.isEmpty(propertyList)) {
                PointF location = roomPropertyInfo.getLocation();
                Matrix orginMap2CurrentMatrix = roomPropertyInfo.getMatrix();
                float[] points = new float[2];
                points[0] = location.x;
                points[1] = location.y;
                if (orginMap2CurrentMatrix != null) {
                    Matrix originMatrix = new Matrix();
                    orginMap2CurrentMatrix.invert(originMatrix);

                    originMatrix.mapPoints(points);
                    currentMatrix.mapPoints(points);
                }
                String tempRoomId = roomPropertyInfo.getRoomId();
                //只展示返回的roomInfo中存在的房间
                if (!roomColorInfo.containsKey(tempRoomId)) {
                    continue;
                }
                RoomColorInfo tempRoomColorInfo = roomColorInfo.get(tempRoomId);
                // A room is drawn only if both its highlight and normal colours are non-empty;
                // otherwise it is skipped silently.
                if (!TextUtils.isEmpty(tempRoomColorInfo.getHighlightColor()) && !TextUtils.isEmpty(tempRoomColorInfo.getNormalColor())) {
                    int roomPropTextColor = Color.parseColor(tempRoomColorInfo.isDefaultSelected() ? tempRoomColorInfo.getHighlightColor() : tempRoomColorInfo.getNormalColor());//设置画笔颜色
                    //图标染色
                    iconPaint.setColorFilter(new PorterDuffColorFilter(roomPropTextColor, PorterDuff.Mode.SRC_ATOP));
                    float baseLineY = points[1] + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
                    int width = calculateRoomPropertyWidth(roomPropertyInfo, drawHeight, textPaint);
                    int defaultOrder = roomPropertyInfo.getDefaultOrder();
                    float currX;

                    Rect rct = new Rect();

                    if (defaultOrder > 0) {
                        //如果当前有编号了，则分割的优先级高于属性的显示，这里按照宽度的50%显示,其中矩形覆盖圆的1/2,所以靠左边了1/4个距离
                        canvas.drawLine(points[0] - width / 2 - drawHeight * 1 / 4, points[1], points[0] + width / 2 + drawHeight * 1 / 4, points[1], borderBackPaint);
                        canvas.drawLine(points[0] - width / 2 - drawHeight * 1 / 4, points[1], points[0] + width / 2 + drawHeight * 1 / 4, points[1], backPaint);
                        orderPaint.setColor(roomPropTextColor);
                        canvas.drawCircle(points[0] - width / 2 - drawHeight * 1 / 4, points[1], (drawHeight - roomPropertyPadding * 2) / 2, orderPaint);
                        // Draws the order number in white on the tinted circle, and property text
                        // below is always black, whatever the room colours are.
                        textPaint.setColor(Color.WHITE);
                        String orderStr = String.valueOf(defaultOrder);
                        float orderStrWidth = textPaint.measureText(orderStr);//属性前面编号
                        canvas.drawText(orderStr, points[0] - width / 2 - orderStrWidth / 2 - drawHeight * 1 / 4, baseLineY, textPaint);
                        currX = points[0] - width / 2 + drawHeight * 1 / 4 + roomPropertyPadding;//属性绘制的起始横坐标
                    } else {
                        currX = points[0] - width / 2 - drawHeight / 2 + roomPropertyPadding;//属性绘制的起始横坐标
                        canvas.drawLine(points[0] - width / 2 - drawHeight / 2, points[1], points[0] + width / 2 + drawHeight / 2, points[1], borderBackPaint);
                        canvas.drawLine(points[0] - width / 2 - drawHeight / 2, points[1], points[0] + width / 2 + drawHeight / 2, points[1], backPaint);
                    }
                    textPaint.setColor(Color.BLACK);
                    for (RoomPropertyPanelBean.RoomPropertyBean propertyBean : propertyList) {
                        String propertyType = propertyBean.getPropertyType();
                        if (TextUtils.equals(propertyType, "text")) {
                            textPaint.getTextBounds(propertyBean.getValue(), 0, propertyBean.getValue().length(), rct);
                            int textWidth = rct.width();
                            canvas.drawText(propertyBean.getValue(), currX, baseLineY, textPaint);
                            currX = currX + textWidth + roomPropertyPadding * 2;
                        } else if (TextUtils.equals(propertyType, "uri")) {
                            String tempUri = propertyBean.getValue();
                            if (roomPropertyModel.propertyIconManager.iconMap.containsKey(tempUri)) {
                                Bitmap bitmap = roomPropertyModel.propertyIconManager.iconMap.get(tempUri);
                                canvas.drawBitmap(bitmap, currX, points[1] - bitmap.getHeight() / 2, iconPaint);
                                currX = currX + bitmap.getWidth() + roomPropertyPadding * 2;
                            }
                        }

                    }
                }
            }
        }
        //绘制的地图,上报渲染耗时
        pushSweeperLog();
    }

    /**
     * 计算当前房间属性的宽度
     */
    private int calculateRoomPropertyWidth(RoomPropertyInfo roomPropertyInfo, int drawHeight, Paint textPaint) {

        // The width starts at drawHeight + padding with an order number, or padding without one.
        // It adds each item's width plus two paddings between items, then subtracts drawHeight and
        // adds padding. For example, h = 60, p = 6, an order and one 36px icon give 66 + 36 = 102,
        // then 102 - 60 + 6 = 48. An empty property list returns 0.
        List<RoomPropertyPanelBean.RoomPropertyBean> propertyList = roomPropertyInfo.getRoomProperty();
        int width = 0;
        if (CollectionUtils.isEmpty(propertyList)) {
            //如果列表属性为空
            return width;
        }

        if (roomPropertyInfo.getDefaultOrder() > 0) {
            //如果当前有编号了，则分割的优先级高于属性的显示
            width += drawHeight + roomPropertyPadding;
        } else {
            //左边距
            width += roomPropertyPadding;
        }
        for (int index = 0; index < propertyList.size(); index++) {
            RoomPropertyPanelBean.RoomPropertyBean value = propertyList.get(index);
            String propertyType = value.getPropertyType();
            // "number" items take up drawHeight - padding in the width, although both draw loops
            // render only "text" and "uri" items.
            if (TextUtils.equals(propertyType, "number")) {
                width += drawHeight - roomPropertyPadding;
            } else if (TextUtils.equals(propertyType, "text")) {
                String text = value.getValue();
                if (!TextUtils.isEmpty(text)) {
                    float widthText = textPaint.measureText(text);
                    width += (int) widthText;
                }
            } else if (TextUtils.equals(propertyType, "uri")) {
                String tempUri = value.getValue();

                HashMap<String, Bitmap> iconMap = roomPropertyModel.propertyIconManager.iconMap;

                if (iconMap.containsKey(tempUri)) {
                    Bitmap bitmap = iconMap.get(tempUri);
                    // A null or recycled icon adds no width, while the between-item padding is
                    // still counted.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        width += bitmap.getWidth();
                    }
                }
            }
            if (index != propertyList.size() - 1) {
                width += roomPropertyPadding * 2;
            }
        }

        // The round caps and the drawHeight / 2 or drawHeight / 4 offsets in the draw methods
        // supply the space removed here.
        width = width - drawHeight + roomPropertyPadding;

        return width;
    }


    /**
     * Keeps the supplied matrix reference for the next onDraw and schedules it.
     */
    @Override
    public void onMatrixChanged(Matrix currentMatrix, Matrix initMatrix) {
        this.currentMatrix = currentMatrix;
        refresh();
    }

    /**
     * The new origin point is not stored; only a redraw is requested.
     */
    @Override
    public void onOriginPointChanged(PointF originPoint) {
        refresh();
    }



    /**
     * Returns whatever room info the model currently holds, without touching the manager.
     */
    public HashMap<String, RoomColorInfo> getRoomInfo() {
        return roomPropertyModel.getCurrentRoomInfo();
    }

    /**
     * Accepts only events whose device id equals this view's map id, and nothing happens while no
     * map id is set. A state of 6 is ignored; any other state makes the model update its room
     * property info.
     */
    @Override
    public void onStateChanged(String devId, int state) {
        if (mapId == null) {
            return;
        }

        if (!mapId.equals(devId)) {
            return;
        }

        if (state == 6) {
            return;
        }

        roomPropertyModel.updateRoomPropertyInfo();
    }

    /**
     * Returns true once any room's style equals "foldable"; an empty or missing list returns
     * false.
     */
    private boolean isSupportFoldable() {
        if (CollectionUtils.isEmpty(roomPropertyModel.getRoomPropertyBeanList())) {
            return false;
        }
        for (RoomPropertyInfo roomPropertyInfo : roomPropertyModel.getRoomPropertyBeanList()) {
            if (TextUtils.equals(FOLDABLESTYLE, roomPropertyInfo.getRoomPropertyStyle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it finds an Activity. A null
     * view, or a chain with no Activity, returns null.
     */
    public static Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Returns "" when there is no hosting Activity. Otherwise it returns the intent's "devId"
     * extra, which is null if that extra is missing; TextUtils.isEmpty in pushSweeperLog treats
     * both as absent.
     */
    private String getDeviceID() {
        Activity activity = getActivityFromView(this);
        if (activity == null) {
            return "";
        }
        Intent intent = activity.getIntent();
        return intent.getStringExtra("devId");
    }
}

/*
 * Draws and edits a weekly schedule grid of 7 columns by 24 hour rows, where each of the 168 cells
 * holds a mode character that picks its fill color. Cells are built once the view first gets a
 * nonzero size. Drawing, hit-testing and serialization all find a cell at index row * 7 + column
 * in one shared list. A press toggles the pressed cell, dragging previews a rectangle, and release
 * copies the pressed cell's mode over that rectangle and fires onSelectedCallback. setData and
 * getData exchange the grid as a JSON array of seven 24-character strings, and the text given to
 * setData is kept so didChanged can compare against it.
 */
package com.calverex.smart.ipc.panelmore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.camera.uiview.extend.drawTextWithCenter
import com.calverex.smart.camera.uiview.utils.ThemeUtils
import com.calverex.smart.camera.uiview.utils.DensityUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.bean.RecordPlanCalendarBean
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min

class RecordPlanCalendarView : View {
    companion object{
        const val TAG = "RecordPlanCalendarView"
    }

    /**
     * Size captured on the first nonzero layout; initData does nothing while either value is zero.
     */
    private var mWidth : Float = 0f
    private var mHeight: Float = 0f
    /**
     * All cells in row-major order, so cell (column x, hour row y) sits at y * 7 + x; the list
     * stays empty until the first sizing.
     */
    private var datas = ArrayList<RecordPlanCalendarBean>()
    /**
     * Cell under the latest touch event; together with downItem it bounds the drag rectangle.
     */
    private var currentItem: RecordPlanCalendarBean? = null
    /**
     * Cell where the current press began; its mode, already toggled on press, is what the drag
     * applies. It is null between gestures.
     */
    private var downItem: RecordPlanCalendarBean? = null
    private val numPaint = Paint()
    private val bgPaint = Paint()
    private val linePaint = Paint()
    var onSelectedCallback:(()->Unit)? = null
    /**
     * topMargin is the height of the band for day labels and leftMargin the width of the column
     * for hour labels; the grid fills the rest.
     */
    private val topMargin = DensityUtil.dip2px(30F).toFloat()
    private val leftMargin = DensityUtil.dip2px(58F).toFloat()
    private val bottomMargin = DensityUtil.dip2px(8F).toFloat()
    private val rightMargin = DensityUtil.dip2px(8F).toFloat()
    /**
     * Baseline from the last setData call, compared by didChanged against a fresh getData.
     */
    private var dataStr: String = ""
    private var decimalFormat = DecimalFormat("00")
    /**
     * Maps a cell's mode character to its fill; any character not listed falls back to transparent
     * in onDraw.
     */
    private val modeColorMap = mapOf(
        '0' to Color.TRANSPARENT,
        '1' to Color.parseColor("#4463C7"),
        '2' to Color.parseColor("#C44638")
    )
    private var dates = arrayOf(
        context.getString(R.string.ipc_day_sun),
        context.getString(R.string.ipc_day_mon),
        context.getString(R.string.ipc_day_tue),
        context.getString(R.string.ipc_day_wed),
        context.getString(R.string.ipc_day_thu),
        context.getString(R.string.ipc_day_fri),
        context.getString(R.string.ipc_day_sat)
    )

    /**
     * Mode that a press or selectAll applies; a press on a cell already in this mode sets it back
     * to '0'.
     */
    var currentMode:Char = '0'

    /**
     * All three constructors repeat the same background and paint setup, so a change to one has to
     * be copied to the other two.
     */
    constructor(context: Context) : super(context){
        this.setBackgroundColor(ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_record_plan_calendar_bg).data)
        numPaint.color = Color.WHITE
        numPaint.textSize = DensityUtil.dip2px(12F).toFloat()
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.color = Color.parseColor("#33979797")
        linePaint.style = Paint.Style.STROKE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        this.setBackgroundColor(ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_record_plan_calendar_bg).data)
        numPaint.color = Color.WHITE
        numPaint.textSize = DensityUtil.dip2px(12F).toFloat()
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.color = Color.parseColor("#33979797")
        linePaint.style = Paint.Style.STROKE
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr:Int) : super(context, attrs, defStyleAttr){
        this.setBackgroundColor(ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_record_plan_calendar_bg).data)
        numPaint.color = Color.WHITE
        numPaint.textSize = DensityUtil.dip2px(12F).toFloat()
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.color = Color.parseColor("#33979797")
        linePaint.style = Paint.Style.STROKE
    }


    /**
     * Lays out 168 equal cells inside the margins. With a 1000 px width and side margins of 174
     * and 24 px, each cell is 802 / 7 ≈ 114.6 px wide, and i = 10 lands in column 3, row 1,
     * starting at x ≈ 174 + 343.7 = 517.7. Each cell's text is its row number and its mode starts
     * at '0'.
     */
    fun initData (){
        if (mWidth == 0F || mHeight == 0F){
            return
        }
        for (i in 0 until 168){
            val itemWidth = (mWidth - leftMargin - rightMargin) / 7
            val itemHeight = (mHeight - topMargin - bottomMargin) / 24
            val itemLeft = leftMargin + (i % 7) * itemWidth
            val itemTop = topMargin + (i / 7) * itemHeight
            val item = RecordPlanCalendarBean(i % 7, i / 7, RectF(itemLeft,itemTop,itemLeft + itemWidth, itemTop + itemHeight), (i / 7).toString(), '0')
            datas.add(item)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first nonzero size builds the cells; later size changes keep the first
        // rectangles, since datas is appended to and never rebuilt.
        if (h > 0 && mWidth == 0F && mHeight == 0F){
            mWidth = w.toFloat()
            mHeight = h.toFloat()
            initData()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing to draw before the cells exist.
        if (datas.isEmpty()) {
            return
        }
        //画顶栏
        bgPaint.color = ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_record_plan_calendar_week_bg).data
        canvas.drawRect(0F, 0F, mWidth, topMargin.toFloat(), bgPaint)
        numPaint.color = ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_recordplan_calendar_week_textcolor).data
        for ((i, item) in dates.withIndex()) {
            // First-row cells supply the x center of each column label.
            canvas.drawTextWithCenter(item, datas[i].rect.centerX(), (topMargin / 2), numPaint)
        }
        //画时间
        numPaint.color = ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_recordplan_calendar_time_textcolor).data
        // Hour labels are centered on each row's top edge, so each sits on the line above its row;
        // the extra 24:00 label at i == 23 marks the bottom edge.
        for (i in 0 until 24) {
            canvas.drawTextWithCenter(
                "${decimalFormat.format(i)}:00",
                leftMargin / 2f,
                datas[i * 7].rect.top,
                numPaint
            )
            if (i == 23) {
                canvas.drawTextWithCenter(
                    "${decimalFormat.format(24.toLong())}:00",
                    leftMargin / 2f,
                    datas[i * 7].rect.bottom,
                    numPaint
                )
            }
        }
        //画背景、格子
        canvas.drawRect(
            datas.first().rect.left,
            datas.first().rect.top,
            datas.last().rect.right,
            datas.last().rect.bottom,
            linePaint
        )
        // Six inner vertical lines at the right edges of columns 0 to 5 and 23 horizontal lines at
        // the bottoms of rows 0 to 22; the outer rectangle drawn above covers the remaining edges.
        for (i in 0 until 6) {
            val item = datas[i]
            canvas.drawLine(
                item.rect.right,
                item.rect.top,
                item.rect.right,
                datas.last().rect.bottom,
                linePaint
            )
        }
        for (i in 0 until 23) {
            val item = datas[i * 7]
            canvas.drawLine(
                item.rect.left,
                item.rect.bottom,
                datas.last().rect.right,
                item.rect.bottom,
                linePaint
            )
        }
        datas.forEach { item ->
            val mode = if (item.inside(downItem, currentItem)) {
                downItem?.mode
            } else {
                item.mode
            }
            bgPaint.color = modeColorMap[mode] ?: Color.TRANSPARENT
            // The 2 px horizontal inset leaves a visible gap between filled neighbors in a row.
            canvas.drawRect(
                item.rect.left + 2,
                item.rect.top,
                item.rect.right - 2,
                item.rect.bottom,
                bgPaint
            )
            numPaint.color = ThemeUtils.getTypedValueByAttribute(context, R.attr.camera_panelmore_recordplan_calendar_num_textcolor).data
            canvas.drawTextWithCenter(item.text, item.rect.centerX(), item.rect.centerY(), numPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the first pointer is handled
        if (event.getPointerId(event.actionIndex) != 0) return true
        // currentItem is refreshed on every event, so each move updates the preview rectangle.
        currentItem = findTouchItem(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downItem = currentItem
                // Toggling on press means a tap on one cell flips it, and a drag starting there
                // spreads the flipped value.
                downItem?.let { item ->
                    item.mode = if (item.mode == currentMode) '0' else currentMode
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cancel commits the rectangle the same way as release.
                updateItemsMode(downItem, currentItem)
                downItem = null
                onSelectedCallback?.invoke()
            }
            else -> {}
        }
        invalidate()
        return true
    }

    private fun findTouchItem(event: MotionEvent): RecordPlanCalendarBean? {
        // Indices come from the offset divided by the first cell's size. Clamping maps touches in
        // the margins or past the grid to the nearest border cell; a touch left of the grid in
        // hour row 5 resolves to column 0, index 35.
        var xIndex = ((event.x - leftMargin) / datas.first().rect.width()).toInt()
        var yIndex = ((event.y - topMargin) / datas.first().rect.height()).toInt()
        xIndex = min(max(xIndex, 0), 6)
        yIndex = min(max(yIndex, 0), 23)
        val index = yIndex * 7 + xIndex
        return if (index in datas.indices) {
            datas[index]
        }else{
            null
        }
    }

    /**
     * Fills the rectangle spanned by the two cells with downItem's mode, and does nothing if
     * either is null. Pressing (1, 2) and releasing on (3, 0) sets columns 1 to 3 of rows 0 to 2,
     * nine cells.
     */
    private fun updateItemsMode(downItem:RecordPlanCalendarBean?, upItem:RecordPlanCalendarBean?) {
        downItem?: return
        upItem?:return
        val beginX = min(downItem.x, upItem.x)
        val endX = max(downItem.x, upItem.x)
        for (x in beginX..endX){
            val beginY = min(downItem.y, upItem.y)
            val endY = max(downItem.y, upItem.y)
            if (beginY <= endY){
                for (y in beginY..endY) {
                    val index = y * 7 + x
                    if (index in datas.indices){
                        datas[index].mode = downItem.mode
                    }
                }
            }
        }
    }

    /**
     * True if any cell is not '0', including characters that modeColorMap does not list.
     */
    fun didSelected(): Boolean {
        return datas.any { it.mode != '0' }
    }

    fun didSelectedCont(): Boolean {
        return datas.any { it.mode == '1' }
    }

    fun didSelectedEvent(): Boolean {
        return datas.any { it.mode == '2' }
    }

    fun didSelectedAll(): Boolean {
        return datas.none { it.mode == '0' }
    }

    /**
     * After setData with null or empty input, the baseline is the grid's own serialization, so
     * this stays false until a cell changes.
     */
    fun didChanged(): Boolean{
        return dataStr != getData()
    }

    /**
     * With currentMode '0' this clears every cell; postInvalidate lets the call come from outside
     * the UI thread.
     */
    fun selectAll() {
        datas.forEach {
            it.mode = currentMode
        }
        postInvalidate()
        onSelectedCallback?.invoke()
    }

    fun clearSelect() {
        datas.forEach {
            it.mode = '0'
        }
        postInvalidate()
        onSelectedCallback?.invoke()
    }

    /**
     * Serializes by column: string x holds column x's 24 hours, top row first. The cell in column
     * 1 at hour row 9 is index 9 * 7 + 1 = 64 and becomes character 9 of the second string.
     */
    fun getData(): String {
        val array = JSONArray()
        for (x in 0 until 7) {
            val s = CharArray(24)
            for (y in 0 until 24) {
                val index = y * 7 + x
                s[y] = datas[index].mode
            }
            array.add(String(s))
        }
        return array.toString()
    }

    fun setData(data: String?) {
        // Empty input keeps the grid and records its current serialization as the baseline.
        if (data.isNullOrEmpty()) {
            dataStr = getData()
            return
        }
        // Stored before parsing, so input that fails to parse still becomes the baseline.
        dataStr = data
        try {
            // Fewer than seven entries, an entry shorter than 24 characters, or a call before the
            // cells exist throws inside the try, which logs and clears every cell. Characters
            // beyond 24 are ignored, and the rest are copied without checking that they are known
            // modes.
            val array = JSONObject.parseArray(data)
            for (x in 0 until 7) {
                val s = array[x].toString().toCharArray()
                for (y in 0 until 24) {
                    val index = y * 7 + x
                    datas[index].mode = s[y]
                }
            }
            postInvalidate()
            onSelectedCallback?.invoke()
        }catch (e: Exception){
            e.printStackTrace()
            L.e(TAG, "Json parse error: $data")
            clearSelect()
        }
    }
}

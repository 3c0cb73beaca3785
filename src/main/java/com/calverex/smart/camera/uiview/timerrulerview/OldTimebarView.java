/*
 * Maps a time to an x position with currentTime at the centre and the full width spanning
 * WINDOW_MILLIS. onDraw uses that mapping for the clips, the ten-minute ticks and the centre line.
 * Dragging turns finger travel into time on the same scale and moves currentTime the opposite way,
 * clamped by bounded to the day from setCurrentDay. Letting go reports the final time.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The full-screen playback's time bar: an hour of the day around the current time, with ten-minute
 * ticks, the recorded stretches filled in and the current time at the centre line. Dragging moves
 * the current time (within the day set by setCurrentDay); letting go tells the listener.
 */
public class OldTimebarView extends View {
    /**
     * The bar's full width always shows this span, so the scale depends only on the width.
     */
    private static final long WINDOW_MILLIS = 60 * 60 * 1000L;
    private static final long TICK_MILLIS = 10 * 60 * 1000L;

    /** Hears the time the bar was dragged to (ms). */
    public interface OnBarMoveListener {
        void onBarMoveFinish(long currentTimeInMillisecond);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The tick labels use the device's locale and default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private List<TimePieceBean> clips = new ArrayList<>();
    private long currentTime = System.currentTimeMillis();
    private long dayStart = -1;
    private float lastX;
    private OnBarMoveListener onBarMoveListener;

    public OldTimebarView(Context context) {
        super(context);
    }

    public OldTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        onBarMoveListener = listener;
    }

    /** The recorded stretches (seconds) to fill in. */
    public void setRecordDataExistTimeClipsList(List<TimePieceBean> timePieces) {
        // A copy is taken so the caller's list is not shared; null gives an empty bar.
        clips = timePieces == null ? new ArrayList<>() : new ArrayList<>(timePieces);
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long timeMillis) {
        currentTime = timeMillis;
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentTime;
    }

    /** The day ("yyyyMMdd" or "yyyy-MM-dd") the bar stays within; another text frees it. */
    public void setCurrentDay(String day) {
        // Cleared first, so empty or unparseable text leaves the bar with no day limit.
        dayStart = -1;
        if (TextUtils.isEmpty(day)) {
            return;
        }
        try {
            // A dash picks "yyyy-MM-dd", anything else "yyyyMMdd". The day starts at midnight in
            // the device's default time zone.
            Date date = new SimpleDateFormat(day.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd", Locale.US).parse(day);
            dayStart = date == null ? -1 : date.getTime();
        } catch (ParseException e) {
            dayStart = -1;
        }
        // Pulls a current time that lies outside the new day back to its nearest edge.
        currentTime = bounded(currentTime);
        invalidate();
    }

    /** Lays the bar out afresh (after its size changed) and draws it. */
    public void initData() {
        requestLayout();
        invalidate();
    }

    private long bounded(long time) {
        if (dayStart < 0) {
            return time;
        }
        // The upper limit is the day's last millisecond; a time 25 hours after dayStart becomes
        // dayStart + 86399999.
        return Math.max(dayStart, Math.min(dayStart + 24 * 60 * 60 * 1000L - 1, time));
    }

    private float xOf(long time, int width) {
        // With a width of 1200, a time 15 minutes after currentTime lands at 600 + 900000 * 1200 /
        // 3600000 = 900.
        return width / 2f + (time - currentTime) * width / (float) WINDOW_MILLIS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        paint.setColor(Color.rgb(76, 175, 80));
        for (TimePieceBean clip : clips) {
            // Clip times are in seconds, so they are turned into milliseconds before mapping.
            float left = xOf(clip.getStartTime() * 1000L, width);
            float right = xOf(clip.getEndTime() * 1000L, width);
            // Clips wholly off either side are skipped; the rest are cut at the edges.
            if (right >= 0 && left <= width) {
                canvas.drawRect(Math.max(0, left), height / 2f, Math.min(width, right), height, paint);
            }
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(10 * density);
        // Rounds the window's left edge down to a multiple of TICK_MILLIS, so the first tick may
        // fall left of x = 0. An edge 7 minutes past a mark starts 7 minutes earlier.
        long firstTick = (currentTime - WINDOW_MILLIS / 2) / TICK_MILLIS * TICK_MILLIS;
        for (long tick = firstTick; tick <= currentTime + WINDOW_MILLIS / 2; tick += TICK_MILLIS) {
            float x = xOf(tick, width);
            canvas.drawRect(x, height - 8 * density, x + density, height, paint);
            canvas.drawText(timeFormat.format(new Date(tick)), x + 2 * density, height / 2f - 2 * density, paint);
        }
        paint.setColor(Color.rgb(255, 193, 7));
        // The centre line marks currentTime, which xOf always puts at width / 2.
        canvas.drawRect(width / 2f - density, 0, width / 2f + density, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The width check avoids dividing by zero before layout.
                if (getWidth() > 0) {
                    // Dragging right moves to an earlier time: 120 px on a width of 1200 is 0.1
                    // hour, or 6 minutes back.
                    currentTime = bounded(currentTime - (long) ((event.getX() - lastX) * WINDOW_MILLIS / getWidth()));
                    lastX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a lifted finger is reported; a cancelled gesture leaves the new time
                // unreported.
                if (onBarMoveListener != null) {
                    onBarMoveListener.onBarMoveFinish(currentTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

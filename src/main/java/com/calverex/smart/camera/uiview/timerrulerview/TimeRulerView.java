/*
 * Wraps the ruler in a vertical LinearLayout. Each public setter passes its argument unchanged to
 * the inner ruler, so listeners, pieces, the day, the current time and all colours are held only
 * by that ruler.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.ipc.camera.ui.databinding.CameraTimeRulerViewBinding;

import java.util.List;

/**
 * The playback time line a panel shows (layout camera_time_ruler_view): the ruler it holds
 * (TimeRulerRealView) draws the day's recorded pieces and the current time and reports drags.
 */
public class TimeRulerView extends LinearLayout {
    private final TimeRulerRealView timeRuler;

    public TimeRulerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated into this view with attachToRoot true, and the binding's
        // timeRuler field gives the ruler instance to forward to. Orientation is set first so the
        // inflated content stacks vertically.
        timeRuler = CameraTimeRulerViewBinding.inflate(LayoutInflater.from(context), this, true).timeRuler;
    }

    public void setOnRuleMoveListener(OnRulerMoveListener onRuleMoveListener) {
        timeRuler.setOnRuleMoveListener(onRuleMoveListener);
    }

    public void setmTimerPieces(List<TimePieceBean> timerPieces) {
        timeRuler.setmTimerPieces(timerPieces);
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        timeRuler.setCurrentTimeMillis(currentTimeMillis);
    }

    public void setCurrentSelectDay(String date) {
        timeRuler.setCurrentSelectDay(date);
    }

    public void setMaxRulerColor(int color) {
        timeRuler.setMaxRulerColor(color);
    }

    public void setMinRulerColor(int color) {
        timeRuler.setMinRulerColor(color);
    }

    public void setCenterRulerColor(int color) {
        timeRuler.setCenterRulerColor(color);
    }

    public void setRulerTextColor(int color) {
        timeRuler.setRulerTextColor(color);
    }

    public void setAreaRulerColor(int color) {
        timeRuler.setAreaRulerColor(color);
    }

    public void setRulerBackgroundColor(int color) {
        timeRuler.setRulerBackgroundColor(color);
    }
}

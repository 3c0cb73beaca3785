/*
 * Shows elapsed time as a ticking text label. start() resets the count and runs an RxJava
 * one-second interval. Each tick bumps a counter and formats it as mm:ss, or hh:mm:ss once an hour
 * has passed. stop() and reset() both dispose the subscription and put the label back to 00:00, so
 * a count never resumes after stopping.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ThingChronometer extends AppCompatTextView {

    /**
     * Seconds since start(); only the tick callback increments it.
     */
    private int mCurrentSecond = 0;
    private String hours, minutes, seconds;

    private Disposable mDisposable;

    public ThingChronometer(Context context) {
        super(context);
    }

    public ThingChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        // The first tick comes after one second, so the label reads 00:01 a second after start.
        // Ticks are delivered on the main thread, where setText must run.
        mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mCurrentSecond++;
                        // E.g. 3725 seconds gives hour 1, minute 2, second 5, shown as 01:02:05;
                        // 125 seconds shows as 02:05.
                        int hour = mCurrentSecond / 3600;
                        int minute = (mCurrentSecond % 3600) / 60;
                        int second = mCurrentSecond % 60;
                        if (second < 10) {
                            seconds = "0" + second;
                        } else {
                            seconds = String.valueOf(second);
                        }
                        if (minute < 10) {
                            minutes = "0" + minute;
                        } else {
                            minutes = String.valueOf(minute);
                        }
                        if (hour < 10) {
                            hours = "0" + hour;
                        } else {
                            hours = String.valueOf(hour);
                        }
                        if (hour == 0) {
                            setText((String.format("%s:%s", minutes, seconds)));
                        } else {
                            setText(String.format("%s:%s:%s", hours, minutes, seconds));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error from the interval ends the ticks and leaves the label showing its
                    // last value.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public void stop() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mCurrentSecond = 0;
        setText("00:00");
    }

    /**
     * Same outcome as stop(), which itself zeroes the counter and label.
     */
    public void reset() {
        mCurrentSecond = 0;
        setText("00:00");
        stop();
    }
}

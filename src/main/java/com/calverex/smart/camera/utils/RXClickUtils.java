/*
 * Guards click handlers against rapid repeats. The View overload wraps the view's click listener
 * in an RxJava Observable and throttles it, so only the first click in each 1000 ms window reaches
 * the callback. The IViewClick overload does the same with a single static timestamp shared by
 * every caller.
 */
package com.calverex.smart.camera.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class RXClickUtils {

    private RXClickUtils() {
    }

    // ms
    private static long lastClickTime = 0L;

    /**
     * Disposing the returned Disposable stops delivery: the listener stays on the view, but it no
     * longer emits once the emitter is disposed.
     */
    public static Disposable clickView(View view, IRxCallback callback) {
        checkNotNull(view);
        // throttleFirst works on windows: clicks at 0, 400 and 1100 ms deliver the first and the
        // third.
        Disposable disposable = Observable
                .create(new ViewClickOnSubcribe(view, callback))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        callback.rxOnClick(v);
                    }
                });
        return disposable;
    }

    private static <T> void checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("generic value here is null");
        }
    }

    private static class ViewClickOnSubcribe implements ObservableOnSubscribe<View> {


        private View mView;
        private IRxCallback callback;

        public ViewClickOnSubcribe(View view, IRxCallback callback) {
            this.mView = view;
            this.callback = callback;
        }

        @Override
        public void subscribe(ObservableEmitter<View> e) throws Exception {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!e.isDisposed() && callback != null) {
                        e.onNext(v);
                    }
                }
            };
            // Subscribing replaces any click listener already set on the view.
            mView.setOnClickListener(listener);
        }

    }



    public interface IViewClick {
        void onClick();
    }

    public static void clickView(IViewClick iViewClick) {
        long curTime = System.currentTimeMillis();
        // lastClickTime is shared by all callers, so any call within 1000 ms of an accepted one
        // elsewhere is dropped. The time moves only when a click is accepted; e.g. calls at 0, 500
        // and 1200 ms run the first and the third.
        if (curTime - lastClickTime > 1000L) {
            iViewClick.onClick();
            lastClickTime = curTime;
        }

    }

    public interface IRxCallback {
        void rxOnClick(View view);
    }


}

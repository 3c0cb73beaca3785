/*
 * Shows a push message as a popup at the top of an Activity and plays its sound. Both constructors
 * set the title and content views, a tap-to-dismiss handler that also stops media, and the shared
 * popup settings. The first takes its text from a CommonMeta and themes the background; the second
 * takes plain text and a Media. show sends the media to a static PublishSubject whose one
 * throttled subscriber starts playback. It then posts the popup onto the Activity's main looper
 * and schedules its dismissal.
 */
package com.calverex.smart.pushcenter.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.utils.media.PCenterMediaUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class PCenterPopWindow extends PopupWindow {

    private CommonMeta commonMeta;
    private Media media = null;
    private static final String TAG = "Push-ThingPopWindow";

    private View view;

    /**
     * Static and shared by every window, so media from all popups passes through the one
     * subscription made in the static block.
     */
    private static PublishSubject mPublicSubject = PublishSubject.create();
    private TextView tv_title, tv_content;
    private Handler mHandler;
    private Activity mContext;

    static {
        // throttleFirst passes the first media and drops any that arrive within the next two
        // seconds, so a burst of pushes plays one sound.
        mPublicSubject.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Media>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Media media) {
                L.i(TAG, "Observable:onNext");
                String sound = media.getSound();
                L.i(TAG,"sound :" + sound);
                // A null or non-numeric sound fails parseInt and falls back to media type 1.
                int soundM = 1;
                try {
                    soundM = Integer.parseInt(sound);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Playback is started from the application context rather than the popup's
                // Activity.
                PCenterMediaUtils.playMedia(ThingBaseSdk.getApplication(), media.isShake(), PlayMediaEnum.to(soundM).medialFile);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public PCenterPopWindow(View view, Activity context, CommonMeta commonMeta) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.commonMeta = commonMeta;
        this.view = view;
        this.mContext = context;
        // A handler on the Activity's main looper makes showAtLocation and the delayed dismiss run
        // on the UI thread, whichever thread calls show.
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = view.findViewById(R.id.tv_push_title);
        tv_content = view.findViewById(R.id.tv_push_msg);

        RelativeLayout relativeLayout = view.findViewById(R.id.rl_bg);
        // When theme color B6 counts as dark, the background is the flat B4 theme color; otherwise
        // it is a drawable with a shadow.
        boolean isDarkColor = ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6());
        if(isDarkColor){
            relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.thing_theme_color_b4));
        } else{
            relativeLayout.setBackgroundResource(R.drawable.push_background_with_shadow);
        }
        tv_title.setText(commonMeta.getTitle());
        tv_content.setText(commonMeta.getContent());
        // Consumes every touch; lifting the finger dismisses the popup and stops any playing
        // media.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(context);
                }
                return true;//不传递
            }
        });
        // Overrides the focusable true passed to the super constructor, so the Activity underneath
        // keeps input focus.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        this.setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * For callers without a CommonMeta: show then plays the given Media, and no theme is applied
     * to the background.
     */
    public PCenterPopWindow(View view, Activity context, String title, String msg, Media media) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.view = view;
        this.mContext = context;
        this.media = media;
        L.i("tester", "mContext:"+mContext);
        mHandler = new Handler(mContext.getMainLooper());
        tv_title = view.findViewById(R.id.tv_push_title);
        tv_content = view.findViewById(R.id.tv_push_msg);

        tv_title.setText(title);
        tv_content.setText(msg);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                    MediaUtils.stopMedia(context);
                }
                return true;//不传递
            }
        });
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        this.setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.take_photo_anim);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Replaces the message and refreshes the text; show then prefers this message's play media
     * over any Media given to the constructor.
     */
    public void setCommonMeta(CommonMeta commonMeta) {

        this.commonMeta = commonMeta;
        tv_title.setText(commonMeta.getTitle());
        tv_content.setText(commonMeta.getContent());
    }

    public void show() {

        // The CommonMeta media wins when present; with neither, no sound is queued.
        if(commonMeta != null && commonMeta.getPlayMedia() != null){
            if (mPublicSubject != null) {
                mPublicSubject.onNext(commonMeta.getPlayMedia());
            }
        } else if(media != null){
            if (mPublicSubject != null) {
                mPublicSubject.onNext(media);
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {


                try {
                    if(mContext != null){
                        // Placed at offset 0,0 with no gravity, which puts it at the top-left of
                        // the Activity's content. If the Activity's window is gone, the exception
                        // is only logged.
                        showAtLocation((View) mContext.findViewById(android.R.id.content),
                                Gravity.NO_GRAVITY, 0, 0);
                    }


                } catch (Exception e) {
                    L.e(TAG, "leaked window ");
                } finally {

                    if(mContext != null) {
                        L.i(TAG, "isFinish=" + mContext.isFinishing());
                    }

                }



            }
        });


        String sound = "";

        if(commonMeta != null && commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().getSound() != null){
            sound = commonMeta.getPlayMedia().getSound();
        }

        // The popup stays 2000 ms, or 30000 ms for a CommonMeta sound of 13 or 17. A Media given
        // through the second constructor is never checked, so it always gets 2000 ms.
        long delayTimne = 2000;
        if (commonMeta != null && commonMeta.getPlayMedia() != null &&
                ("13".equals(sound)||"17".equals(sound))) {
            delayTimne = 30000;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Skipped once the Activity is finishing.
                if (mContext != null && !mContext.isFinishing()) {
                    L.i(TAG, "dismiss  long");
                    dismiss();
                }
            }
        }, delayTimne);
    }

}

/*
 * Tracks the height of the soft keyboard for the activity of its context by watching global layout
 * passes of that activity's content view, and publishes height, show and hide events through
 * TUNIEventBus. An application-wide lifecycle callback attaches the layout listener when that
 * activity starts, at most once per activity hash code. onContainerDestroy removes both the
 * callback and the listener. Each layout pass measures the gap below the visible frame, subtracts
 * a remembered bottom-bar height, converts the result to dp and classifies it against a 50 dp
 * threshold.
 */
package com.calverex.smart.plugin.tunikeyboardmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;

import java.util.HashSet;
import java.util.Set;

/**
 * keyboard manager 插件
 * 事件名：onKeyboardHeightChange 键盘高度改变
 * onKeyboardWillHide 键盘高度改变 键盘高度不大于50
 * onKeyboardWillShow 键盘高度改变 键盘高度大于50
 */
public class TUNIKeyboardManager extends ThingBaseUniPlugin implements ITUNIKeyboardManagerSpec {


    public static String TAG="THING_AIDB";

    private final MyActivityLifecycleCallbacks callbacks;
    private View rootView;

    //底部辅助bar的高度
    private int bottomBarHeight=0;

    private final ViewTreeObserver.OnGlobalLayoutListener listener=new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            L.i(TAG,"onGlobalLayout");

            try {
                //非空保护
                if(rootView==null|| context ==null  || context.getContext()==null){
                    L.e(TAG,"error: TUNIKeyboardManager  rootView==null");
                    return;
                }



                Rect r = new Rect();
                //去获取当前页面显示视图的矩形区域，这里是可见屏幕的区域
                rootView.getWindowVisibleDisplayFrame(r);

                // Layout passes that leave the visible bottom unchanged are ignored, so events
                // fire only when the frame actually moves.
                if(lastRectBottom==r.bottom){
                    L.d(TAG,"TUNIKeyboardManager: the same with last time and return");
                    return;
                }

                lastRectBottom=r.bottom;

                //获取根布局的高度
                int screenHeight = rootView.getRootView().getHeight();
                //可见区域下方的高度
                int bottomHeight=(screenHeight - r.bottom);


                //这里是判断底部栏的高度
                if(bottomHeight<(screenHeight/4)){
                    // A gap under a quarter of the screen is taken as a bottom bar, not a
                    // keyboard, so the computed keyboard height then becomes 0. Example: screen
                    // 2400 and bottom 2280 give a gap of 120, which is below 600, so the bar
                    // height is 120.
                    bottomBarHeight=bottomHeight;
                }

                BeanRes res=new BeanRes();


                // Continuing the example, a later bottom of 1400 gives a gap of 1000, which is at
                // least 600, so the bar height stays 120 and the keyboard height is 880 px.
                int realKeyBoardHeight=(bottomHeight-bottomBarHeight);
                res.height= px2dip(context.getContext(),realKeyBoardHeight);

                //高度改变
                onKeyboardHeightChange(res);

                //根据屏幕键盘高度判断键盘的弹出和收回 (高度阈值是50)
                if(res.height>50){
                    //这里可视
                    onKeyboardWillShow(res);
                }else{
                    onKeyboardWillHide(res);
                }

                L.d(TAG,"TUNIKeyboardManager:screenHeight="+screenHeight+",keyboardHeight="+res.height);
            } catch (Exception e) {
                // Any failure is logged and swallowed so a bad pass never escapes into the layout
                // traversal.
                L.e(TAG,"onGlobalLayout error="+e);

            }

        }
    };

    //lastRectBottom:最近一次onGlobalLayout 传递的可见区域底部位置
    private int lastRectBottom=-1;

    public TUNIKeyboardManager(TUNIContext ctx) {
        super(ctx);
        callbacks = new MyActivityLifecycleCallbacks(){

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);

                // Only the plugin's own activity is hooked, and its hash code guards against
                // adding the listener again when the activity restarts.
                if(ctx!=null && ctx.getActivity()==activity && !activitiesSet.contains(activity.hashCode())){
                    //每个 activity 只注册一次
                    rootView=activity.findViewById(android.R.id.content);
                    if(rootView!=null && rootView.getViewTreeObserver()!=null){
                        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                        // The hash code is recorded only after the listener is added, so a start
                        // that found no content view can retry later.
                        activitiesSet.add(activity.hashCode());
                    }
                }

            }
        };


        MicroContext.getApplication()
                .registerActivityLifecycleCallbacks(callbacks);

    }

    @Override
    public void onKeyboardHeightChange(BeanRes body){
        if(getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(),"TUNIKeyboardManager.onKeyboardHeightChange",body);
        }

    }

    @Override
    public void onKeyboardWillShow(BeanRes body){
        if(getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(),"TUNIKeyboardManager.onKeyboardWillShow",body);
        }
    }


    @Override
    public void onKeyboardWillHide(BeanRes body){
        if(getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(),"TUNIKeyboardManager.onKeyboardWillHide",body);
        }
    }



    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();

        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, hence the
        // isAlive check.
        if(rootView!=null && rootView.getViewTreeObserver()!=null && rootView.getViewTreeObserver().isAlive()){
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }



    }

    private final Set<Integer> activitiesSet=new HashSet<>();


    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest dp; for example, 880
     * px at density 2.75 gives 320.0 + 0.5, which becomes 320.
     */
    private int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

/*
 * Shows a push message as a short-lived top popup window and then closes itself. onCreate reads
 * title, content and a serialized Media from the "bundle" extra, inflates the popup layout and
 * hands it to PCenterPopWindow. A CountDownTimer then shows the window on its first tick and
 * dismisses it on any later tick. The activity finishes when the 3000 ms run ends, and the tick
 * field is the only state the timer callbacks share.
 */
package com.calverex.smart.pushcenter.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.stencil.app.Constant;

public class PopDialogActivity extends Activity {

    /**
     * Records whether the popup has been shown: at 0 the next onTick shows it, and after the
     * increment every later tick takes the dismiss branch.
     */
    int tick = 0;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_dialog);
        adapterEdgeToEdge();
        context=this;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String title = bundle.getString("title");
        String content = bundle.getString("content");
        Media media = (Media)bundle.getSerializable("media");
        View contentView;
        // The popup content is inflated from the current foreground activity when there is one,
        // falling back to this activity, while the window itself is always given this activity.
        Activity activity = Constant.getForeActivity();
        if (activity == null) {
            activity=PopDialogActivity.this;
        }
        contentView= LayoutInflater.from(activity).inflate(R.layout.pushcenter_pop_top, null);
        final PCenterPopWindow popWindow = new PCenterPopWindow(contentView, (Activity) context,title,content,media);
        new CountDownTimer(3000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick==0){
                    tick++;
                    try {
                        popWindow.show();
                    }catch (Exception e){
                        L.e("Push-PopDialogActivity",e.getMessage());
                    }
                }else{
                    popWindow.dismiss();
                }
            }
            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Keeps the caller's enter animation but always replaces the exit animation with 0, so the
        // outgoing screen does not animate.
        super.overridePendingTransition(enterAnim, 0);
    }

    private void adapterEdgeToEdge() {
        // Insets are handled only when the app targets SDK 35 or higher. The system bar top and
        // bottom insets become margins on push_container, and returning CONSUMED stops them
        // reaching child views.
        if (!isAboveAndroid15()){return;}
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.push_container), (v, windowInsets) -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams!=null ? layoutParams : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Insets inset = windowInsets
                    .getInsets(WindowInsetsCompat.Type.systemBars());
            marginLayoutParams.topMargin = inset.top;
            marginLayoutParams.bottomMargin = inset.bottom;
            v.setLayoutParams(marginLayoutParams);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    private boolean isAboveAndroid15() {
        return getApplicationInfo().targetSdkVersion >= 35;
    }
}

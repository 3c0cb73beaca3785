/*
 * A LinearLayout that inflates its own child layout and hands recommendation text to the
 * DeviceRecommendSceneView found inside it.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calverex.smart.uibizcomponents.R;

public class DeviceRecommendSceneContainer extends LinearLayout {

    private final DeviceRecommendSceneView mRecommendSceneView;

    public DeviceRecommendSceneContainer(Context context) {
        this(context, null);
    }

    public DeviceRecommendSceneContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceRecommendSceneContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated views as children of this container, which is what
        // lets findViewById below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_device_scene_container, this, true);

        // The layout must hold a DeviceRecommendSceneView with this id; if it does not, the lookup
        // yields null or a failed cast and updateRecommendText cannot work.
        mRecommendSceneView =  findViewById(R.id.tv_device_scene_recommend);
    }

    public void updateRecommendText(String recommendText){
        mRecommendSceneView.updateRecommendText(recommendText);
    }
}

// Stand-in for the camera SDK's multi-picture video view: one camera whose stream is split into
// several pictures (a panorama and a zoomed lens), each its own render surface. No frames are
// decoded here, so each surface is a plain dark view (see ThingCameraView).
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;

import java.util.ArrayList;
import java.util.List;

public class ThingMultiCameraView extends ThingCameraView {

    /** Told where the small picture was dragged to, as fractions of the view's width and height. */
    public interface OnDragLocationCallback {
        void onDragLocation(float widthPercent, float heightPercent);
    }

    private final List<View> renders = new ArrayList<>();
    private final LinearLayout box;
    private OnDragLocationCallback dragLocationCallback;
    private ThingVideoSplitInfo splitInfo;
    private int cameraViewWidth;
    private boolean binocularLinkage;
    private boolean showBinocularTips;
    private boolean expandVertical;
    private boolean smallWindowHidden;

    public ThingMultiCameraView(Context context) {
        super(context);
        box = new LinearLayout(context);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One render surface a picture of the split; at least one. */
    public void setThingVideoSplitInfo(ThingVideoSplitInfo info) {
        this.splitInfo = info;
        int count = info == null ? 1 : Math.max(1, info.getTotal_split_num());
        box.removeAllViews();
        renders.clear();
        for (int i = 0; i < count; i++) {
            View render = new View(getContext());
            render.setBackgroundColor(Color.rgb(24, 24, 24));
            renders.add(render);
            box.addView(render, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** The render surfaces, one a picture. */
    public List<View> createdViews() {
        return new ArrayList<>(renders);
    }

    public void setCameraViewWidth(int width) {
        this.cameraViewWidth = width;
    }

    public void setDragLocationCallback(OnDragLocationCallback callback) {
        this.dragLocationCallback = callback;
    }

    public void setEnableBinocularCameraLinkage(boolean enable) {
        this.binocularLinkage = enable;
    }

    public void setShowBinocularCameraTips(boolean show) {
        this.showBinocularTips = show;
    }

    /** Pictures one above the other (true) or side by side. */
    public void changeExpandVertical(boolean vertical) {
        this.expandVertical = vertical;
        box.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (View render : renders) {
            render.setLayoutParams(vertical
                    ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** Hides the pictures after the first (the small ones). */
    public void setSmallWindowHide(boolean hide) {
        this.smallWindowHidden = hide;
        for (int i = 1; i < renders.size(); i++) {
            renders.get(i).setVisibility(hide ? GONE : VISIBLE);
        }
    }

    /** The panel's orientation (0 portrait, 1 landscape): in landscape the pictures stand side by side. */
    public void setScreenOrientation(int orientation) {
        if (orientation == 1) {
            changeExpandVertical(false);
        }
    }
}

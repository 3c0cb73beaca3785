/*
 * A React Native view manager for a toolbar inflated from a layout, which exposes a left back
 * button, a centre title and a right text or image button as JavaScript props. Each prop setter
 * finds its child views by id, sets their text, image, visibility or padding, and attaches click
 * listeners. Every click goes through sendEvent, which wraps the action name in a map under
 * "clickedAction" and hands it to onChange. onChange emits it as a "topChange" event on the
 * toolbar's view id. createViewInstance must run before the setters, because it stores the context
 * that the padding and image lookups read.
 */
package com.calverex.smart.rnplugin.trctnewtopbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.utils.DensityUtil;

public class TRCTNewTopBar extends SimpleViewManager<RelativeLayout> implements ITRCTNewTopBarSpec<RelativeLayout> {

    /**
     * Set by createViewInstance and shared by all toolbars this manager creates, so it holds the
     * context of the most recently created one.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "isLeftBack")
    public void setIsLeftBack(RelativeLayout view, boolean isLeftBack) {
        final ViewGroup leftButton = view.findViewById(R.id.left_button);
        final View title = view.findViewById(R.id.title);
        // With a back button the title sits 5dp from it. Without one the button is removed from
        // layout and the title gets a 16dp left inset instead.
        if (isLeftBack) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent(view, "leftBtn");
                }
            });
            title.setPadding(DensityUtil.dip2px(mReactContext, 5), 0, 0, 0);
        } else {
            leftButton.setVisibility(View.GONE);
            title.setPadding(DensityUtil.dip2px(mReactContext, 16), 0, 0, 0);
        }
    }

    @Override
    @ReactProp(name = "centerText")
    public void setCenterText(RelativeLayout view, String centerText) {
        final TextView title = view.findViewById(R.id.title);
        title.setText(centerText);
        // A title tap reports "centerBtn". The listener is attached again each time the text prop
        // changes, replacing the previous one.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(view, "centerBtn");
            }
        });
    }

    @Override
    @ReactProp(name = "rightText")
    public void setRightText(RelativeLayout view, String rightText) {
        final TextView rightTextView = view.findViewById(R.id.right_text);
        rightTextView.setText(rightText);
        // Setting any right text also reveals its button container. The click listener goes on the
        // shared right_button, so text and image both report "rightBtn".
        view.findViewById(R.id.right_text_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent(view, "rightBtn");
                }
            });

    }

    @Override
    @ReactProp(name = "rightImage")
    public void setRightImage(RelativeLayout view, String rightImage) {
        // An empty or null name only hides the image. The right button containers keep whatever
        // visibility they already had.
        if (TextUtils.isEmpty(rightImage)) {
            view.findViewById(R.id.right_image).setVisibility(View.GONE);
        } else {
            // Without a live bridge the prop is ignored, leaving the image as it was, before any
            // resource lookup happens.
            if (mReactContext == null
                    || !mReactContext.hasActiveCatalystInstance()) {
                return;
            }
            // The resource name is built from the prop. For example "tyicon" becomes "thingicon"
            // and is looked up as the drawable "panel_thingicon". If no such drawable exists,
            // getIdentifier returns 0.
            rightImage = rightImage.replace("ty", "thing");
            int resource = mReactContext.getResources().getIdentifier("panel_" + rightImage, "drawable",
                    mReactContext.getPackageName());
            ((ImageView) view.findViewById(R.id.right_image)).setImageResource(resource);
            view.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
            view.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent(view, "rightBtn");
                }
            });

        }
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // Events are dropped when no context has been stored yet or the view is missing.
        if (getReactApplicationContext() == null || view == null) {
            return;
        }
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", param);
    }

    @Override
    public String getName() {
        // The name JavaScript uses to find this view manager. It differs from the class name.
        return "TYRCTNewTopBar";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // Inflated with no parent, so the React layout system sizes and places the returned root.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(reactContext).inflate(R.layout.panel_tabs_toolbar, null);
        final ImageView btnMore = relativeLayout.findViewById(R.id.right_image);
        // The image itself also reports "rightBtn", alongside the right_button listener that
        // setRightImage adds.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(relativeLayout, "rightBtn");
            }
        });
        return relativeLayout;
    }

    private void sendEvent(RelativeLayout view, String action) {
        WritableMap map = Arguments.createMap();
        map.putString("clickedAction", action);
        onChange(view, map);

    }

}

/*
 * Provides a React Native view manager, registered as TYRCTSwitch, for a SwitchButton.
 * createViewInstance builds the switch from a layout resource's attributes and stores the React
 * context that onChange later uses to send events. Each time JavaScript sets the value prop,
 * setValue applies it and installs a listener that reports user toggles back as a topChange event.
 */
package com.calverex.smart.rnplugin.trctswitch;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.CompoundButton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.uispecs.component.SwitchButton;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TRCTSwitch extends SimpleViewManager<SwitchButton> implements ITRCTSwitchSpec<SwitchButton> {

    /**
     * Set by createViewInstance and shared by every view this manager creates; the last context
     * wins, and until a view exists it is null.
     */
    private ReactContext mReactContext;

    @ReactProp(name = "value")
    @Override
    public void setValue(SwitchButton view, boolean flag) {
        view.setCheckedImmediatelyNoEvent(flag);
        // The listener is installed after the value is applied, so this listener does not report
        // the prop change just made; later toggles reach JavaScript as {value: isChecked}.
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WritableMap event = Arguments.createMap();
                event.putBoolean("value", isChecked);
                onChange(view, event);
            }
        });
    }

    @Override
    public void onChange(View view, WritableMap param) {
        // The event targets the view's React tag; nothing is sent before any view has been created
        // or for a null view.
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", param);
        }
    }

    @Override
    public String getName() {
        return "TYRCTSwitch";
    }

    public com.facebook.react.bridge.ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected SwitchButton createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        Resources resource = reactContext.getResources();
        XmlResourceParser parser = resource.getLayout(R.layout.panel_switch_btn);
        try {
            // Step into the start tag
            int type;
            try {
                // Advances to the root element's start tag so Xml.asAttributeSet exposes that
                // element's attributes; on a parse error the trace is printed and the attribute
                // set comes from wherever the parser stopped.
                while ((type = parser.next()) != XmlPullParser.START_TAG &&
                        type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            AttributeSet attributeSet = Xml.asAttributeSet(parser);
            // The parser is closed in finally only after this constructor returns, so SwitchButton
            // has to read its attributes during construction.
            return new SwitchButton(reactContext,attributeSet);
        } finally {
            parser.close();
        }
    }
}

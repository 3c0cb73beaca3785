package com.calverex.smart.uibizcomponents.scenesTab;

import android.net.Uri;

import com.calverex.smart.uibizcomponents.api.IUiBizBase;
import com.calverex.smart.uibizcomponents.scenesTab.bean.ScenesTabItemFeatureBean;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

/**
 * One manual scene on the home page's scene tab ("homeSceneTab"): its name and, in some styles,
 * its icon.
 */
public interface IScenesTabItemView extends IUiBizBase {
    void setContent(String content);

    void setIconImageURI(Uri uri);

    void setSceneIconColorFilter(int color);

    ThingTextView getSceneTextView();

    ThingSimpleDraweeView getSceneIcon();

    ScenesTabItemFeatureBean getFeature();
}

package com.calverex.smart.uibizcomponents.scenesTab;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.uibizcomponents.api.IUiBizBase;
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean;
import com.calverex.smart.widget.ThingTextView;

/**
 * The scene page's tab row ("sceneSceneTab"): the tabs follow a view pager, and a "more" icon sits
 * at the row's end.
 */
public interface IThingSceneScenesTab extends IUiBizBase {
    ThingTextView obtainMoreIcon();

    void setMoreOnClickListener(View.OnClickListener listener);

    void setViewPager(ViewPager viewpager);

    void updateIndicator();

    ThingSceneScenesTabFeatureBean getFeature();
}

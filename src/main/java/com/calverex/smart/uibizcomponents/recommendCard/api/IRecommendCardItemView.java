package com.calverex.smart.uibizcomponents.recommendCard.api;

import android.view.View;

import com.calverex.smart.uibizcomponents.api.IUiBizBase;
import com.calverex.smart.uibizcomponents.recommendCard.bean.RecommendCardItemFeatureBean;
import com.calverex.smart.widget.ThingSimpleDraweeView;

/**
 * The recommended scene card ("sceneRecommend"): background image, title, popularity line with its
 * icon, and an icon button in the top right corner (add the scene).
 */
public interface IRecommendCardItemView extends IUiBizBase {
    void setRightTopIcon(String iconFontValue);

    void setRightTopIconColor(int color);

    void setRightTopIconClickListener(View.OnClickListener clickListener);

    void setTitle(String title);

    @Deprecated
    void setSceneLookIconFont(String iconFontValue);

    void setHotCount(String hotCount);

    void setSceneLookIconFontColor(int color);

    void setBackgroundImageURI(String uri);

    ThingSimpleDraweeView obtainBackground();

    RecommendCardItemFeatureBean getFeature();
}

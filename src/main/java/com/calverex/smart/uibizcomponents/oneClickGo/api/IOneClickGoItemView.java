package com.calverex.smart.uibizcomponents.oneClickGo.api;

import android.view.View;

import com.calverex.smart.uibizcomponents.api.IUiBizBase;
import com.calverex.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean;
import com.calverex.smart.widget.ThingSimpleDraweeView;
import com.calverex.smart.widget.ThingTextView;

/**
 * A manual scene ("one click go") card: its icon, title, number of actions, the top-right icon
 * (more, recommended or an icon font) and its tap, and the feature settings. Java, because its
 * Kotlin implementations override it with nullable and non-null parameters alike.
 */
public interface IOneClickGoItemView extends IUiBizBase {

    void setSdvIcon(String imageUrl);

    void setSdvIcon(String imageUrl, int defaultImageDrawableRes);

    void setRightTopIcon();

    void setRightTopIcon(String iconFontKey);

    void setRightTopIcon(boolean isRecommended);

    void setRightTopIconOnClickListener(View.OnClickListener onClickListener);

    void setTitle(String titleContent);

    void setTitle(int titleContentRes);

    void setActionNum(String actionNum);

    void setActionNum(int actionNumRes);

    OneClickGoItemViewFeatureBean getFeature();

    ThingSimpleDraweeView obtainSdvIcon();

    ThingTextView obtainRightTopIconTv();
}

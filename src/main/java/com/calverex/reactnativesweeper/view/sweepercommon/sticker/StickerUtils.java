/*
 * Configures a StickerView from MapAreaData. It sets action icons on the view, copies the area's
 * points onto its Sticker, and applies box and text styling, using defaults for any field that is
 * missing. buildAreaView sets up the edit variant, which has remove and resize icons. Box and
 * content styling are shared by all three builders, so a change to the defaults affects every
 * variant.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

import android.text.TextUtils;

import com.calverex.react_sweeper_common.R;
import com.calverex.reactnativesweeper.bean.MapAreaBoxBean;
import com.calverex.reactnativesweeper.bean.MapAreaContentBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.util.BitmapUtil;

/**
 * 覆盖物构建工具类
 *
 */
public class StickerUtils {
    /**
     * Background used when the box has no color of its own: DEFAULT_VIRTUAL_COLOR for type 3, this
     * one for every other type.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F53D23";

    public static void buildAreaView(MapAreaData mapAreaData, StickerView stickerView) {
        buildEditView(mapAreaData, stickerView);
    }

    private static void buildEditView(MapAreaData mapAreaData, StickerView stickerView) {
        // Only the right-top remove and right-bottom resize icons are set; no center icon is set
        // here.
        ActionIcon mRightTopIcon = new ActionIcon(stickerView.getContext());
        mRightTopIcon.setSrcIcon(R.drawable.panel_sticker_remove);
        stickerView.setRightTopIcon(mRightTopIcon);

        ActionIcon mRightBottomIcon = new ActionIcon(stickerView.getContext());
        mRightBottomIcon.setSrcIcon(R.drawable.panel_sticker_resize);
        stickerView.setRightBottomIcon(mRightBottomIcon);

        stickerView.getSticker().setPointList(mapAreaData.getPoints());
        buildBox(mapAreaData.getType(), mapAreaData.getBox(), stickerView.getSticker());
        buildContent(mapAreaData.getContent(), stickerView.getSticker());
    }

    /**
     * This variant sets a center icon, and its right-top icon is built from a bitmap rather than a
     * resource id.
     */
    private static void buildActiveView(MapAreaData mapAreaData, StickerView stickerView) {
        ActionIcon mCenterIcon = new ActionIcon(stickerView.getContext());
        mCenterIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        stickerView.setCenterIcon(mCenterIcon);

        ActionIcon mRightTopIcon = new ActionIcon(stickerView.getContext());
        mRightTopIcon.setSrcIcon(BitmapUtil.getBitmap(stickerView.getContext().getResources(), R.drawable.panel_action_icon_bg));
        stickerView.setRightTopIcon(mRightTopIcon);

        stickerView.getSticker().setPointList(mapAreaData.getPoints());
        buildBox(mapAreaData.getType(), mapAreaData.getBox(), stickerView.getSticker());
        buildContent(mapAreaData.getContent(), stickerView.getSticker());
    }

    /**
     * This variant combines the remove and resize icons of the edit variant with the center icon
     * of the active variant.
     */
    private static void buildEditAndActiveIcon(MapAreaData mapTypeAreaBean, StickerView stickerView) {
        ActionIcon mRightTopIcon = new ActionIcon(stickerView.getContext());
        mRightTopIcon.setSrcIcon(R.drawable.panel_sticker_remove);
        stickerView.setRightTopIcon(mRightTopIcon);

        ActionIcon mRightBottomIcon = new ActionIcon(stickerView.getContext());
        mRightBottomIcon.setSrcIcon(R.drawable.panel_sticker_resize);
        stickerView.setRightBottomIcon(mRightBottomIcon);

        ActionIcon mCenterIcon = new ActionIcon(stickerView.getContext());
        mCenterIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        stickerView.setCenterIcon(mCenterIcon);

        stickerView.getSticker().setPointList(mapTypeAreaBean.getPoints());
        buildBox(mapTypeAreaBean.getType(), mapTypeAreaBean.getBox(), stickerView.getSticker());
        buildContent(mapTypeAreaBean.getContent(), stickerView.getSticker());
    }

    /**
     * Each color falls back on its own. For example, a type-3 box with only a border color gets
     * DEFAULT_VIRTUAL_COLOR as background and the given border; a null box gets the default white
     * border and the type's default background.
     */
    private static void buildBox(int type, MapAreaBoxBean boxBean, Sticker sticker) {
        String boxBorderColor = "#FFFFFF";
        String boxColor = 3 == type ? DEFAULT_VIRTUAL_COLOR : DEFAULT_SWEEP_COLOR;
        if (boxBean != null && !TextUtils.isEmpty(boxBean.getBorderColor())) {
            boxBorderColor = boxBean.getBorderColor();
        }
        if (boxBean != null && !TextUtils.isEmpty(boxBean.getBgColor())) {
            boxColor = boxBean.getBgColor();
        }
        sticker.setBoxColor(boxColor, boxBorderColor);
    }

    /**
     * A null bean yields black, empty text and size 12. A size of 0 or below also keeps 12,
     * whereas StickerLayout.updateAreaData accepts any non-zero size.
     */
    private static void buildContent(MapAreaContentBean contentBean, Sticker sticker) {
        String contentTxtColor = "#000000";
        String contentTxt = "";
        int contentTxtSize = 12;
        if (contentBean != null && !TextUtils.isEmpty(contentBean.getTextColor())) {
            contentTxtColor = contentBean.getTextColor();
        }
        if (contentBean != null && !TextUtils.isEmpty(contentBean.getText())) {
            contentTxt = contentBean.getText();
        }
        if (contentBean != null && contentBean.getTextSize() > 0) {
            contentTxtSize = contentBean.getTextSize();
        }
        sticker.setContent(contentTxt, contentTxtColor, contentTxtSize);
    }
}

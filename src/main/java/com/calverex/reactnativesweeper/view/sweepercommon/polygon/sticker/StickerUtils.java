/*
 * Copies an area's data onto the Sticker inside a StickerView: its point list, fill and border
 * colors, and label text, color and size. Fields left empty in the data, or a missing box or
 * content, fall back to fixed defaults, with the default fill depending on the area type.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.text.TextUtils;

import com.calverex.react_sweeper_common.R;
import com.calverex.reactnativesweeper.bean.MapAreaBoxBean;
import com.calverex.reactnativesweeper.bean.MapAreaContentBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.util.BitmapUtil;

public class StickerUtils {
    /**
     * 默认扫地区域用色值
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F53D23";

    public static void buildAreaView(MapAreaData data, StickerView stickerView) {
        // Area views are built through buildEditView, which sets points, then box colors, then
        // content.
        buildEditView(data, stickerView);
    }

    private static void buildEditView(MapAreaData data, StickerView stickerView) {
        //刷新画布
        stickerView.getSticker().setPointList(data.getPoints());
        buildBox(data.getType(), data.getBox(), stickerView.getSticker());
        buildContent(data.getContent(), stickerView.getSticker());
    }

    private static void buildActiveView(MapAreaData data, StickerView stickerView) {
        ActionIcon centerIcon = new ActionIcon(stickerView.getContext());
        centerIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        stickerView.setCenterIcon(centerIcon);

        ActionIcon rightTopIcon = new ActionIcon(stickerView.getContext());
        rightTopIcon.setSrcIcon(BitmapUtil.getBitmap(stickerView.getContext().getResources(), R.drawable.panel_action_icon_bg));

        stickerView.getSticker().setPointList(data.getPoints());
        buildBox(data.getType(), data.getBox(), stickerView.getSticker());
        buildContent(data.getContent(), stickerView.getSticker());
    }


    private static void buildEditAndActiveIcon(MapAreaData data, StickerView stickerView) {
        ActionIcon centerIcon = new ActionIcon(stickerView.getContext());
        centerIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        stickerView.setCenterIcon(centerIcon);

        stickerView.getSticker().setPointList(data.getPoints());
        buildBox(data.getType(), data.getBox(), stickerView.getSticker());
        buildContent(data.getContent(), stickerView.getSticker());
    }

    private static void buildBox(int type, MapAreaBoxBean box, Sticker sticker) {
        // Type 3 defaults to DEFAULT_VIRTUAL_COLOR and any other type to DEFAULT_SWEEP_COLOR; a
        // non-empty color in the box overrides either default, and the border defaults to white.
        String boxColor = type == 3 ? DEFAULT_VIRTUAL_COLOR : DEFAULT_SWEEP_COLOR;
        String boxBorderColor = "#FFFFFF";

        if (box != null && !TextUtils.isEmpty(box.getBorderColor())) {
            boxBorderColor = box.getBorderColor();
        }
        if (box != null && !TextUtils.isEmpty(box.getBgColor())) {
            boxColor = box.getBgColor();
        }
        sticker.setBoxColor(boxColor, boxBorderColor);

    }

    private static void buildContent(MapAreaContentBean contentBean, Sticker sticker) {
        // Defaults are empty text, black and size 12. Text and color apply only when non-empty,
        // and size only when above zero, so 0 or a negative size keeps 12; updateAreaData in
        // StickerLayout copies any non-zero size, so a stored negative size still draws at 12
        // here.
        String contentTxt = "";
        String contentColor = "#000000";
        int contentTxtSize = 12;
        if (contentBean != null && !TextUtils.isEmpty(contentBean.getTextColor())) {
            contentColor = contentBean.getTextColor();
        }
        if (contentBean != null && !TextUtils.isEmpty(contentBean.getText())) {
            contentTxt = contentBean.getText();
        }
        if (contentBean != null && contentBean.getTextSize() > 0) {
            contentTxtSize = contentBean.getTextSize();
        }
        sticker.setContent(contentTxt, contentColor, contentTxtSize);
    }
}

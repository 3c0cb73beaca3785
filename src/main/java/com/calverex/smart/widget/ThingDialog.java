/*
 * Builds a themed, centered alert dialog from a DialogDataBean. The constructor inflates the
 * layout and caches every view. setThingThemeID reads a DialogConfigBean for corner radius,
 * border, text themes and button theme ids, and setData fills the title, content, an optional
 * header image and the buttons. The theme has to be applied before the buttons are built, because
 * each button view reads borderWidth, insideRadius and the button theme ids when it is created. A
 * button click maps to its index in operateTextList and goes through setOperate to the Callback,
 * which decides whether onDismiss runs. onDismiss clears the view fields, so the instance is not
 * reused afterwards.
 */
package com.calverex.smart.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.DialogBtnBean;
import com.calverex.smart.widget.bean.DialogConfigBean;
import com.calverex.smart.widget.bean.DialogConfigSubBean;
import com.calverex.smart.widget.bean.DialogDataBean;
import com.calverex.smart.widget.core.DialogControllerListener;

import java.util.List;

public class ThingDialog extends Dialog implements IThingBaseConfig {

    private DialogDataBean dataBean;
    private ThingTextView dialog_title;
    private ThingTextView dialog_content;
    private LinearLayout dialog_operate;
    private ThingSimpleDraweeView dialog_title_image;
    private ViewGroup dialog_head_scroll;
    private ThingTextView dialog_head_content;

    private ViewGroup dialog_text_layout;
    private ThingTextView dialog_head_title;
    private CardView cardView;
    /**
     * Border thickness in pixels from the theme. 0 means no border: buttons keep their default
     * selector, and the header image gets the full 260 dp width.
     */
    private int borderWidth = 0;
    /**
     * Radius for content inside the border: the theme's cornerRadius reduced by half of
     * borderWidth. It is used for the header image's top corners and the bottom buttons' corners.
     */
    private float insideRadius = 0.f;
    private Callback callback;
    /**
     * Text themes for the confirm and cancel buttons, taken from the sub-config. When one is
     * empty, itemView falls back to 16 dp text in a fixed color for that role.
     */
    private String btnDefineThemeId;
    private String btnCancelThemeId;

    public ThingDialog(Context context) {
        this(context, null);
    }

    /**
     * Views are looked up before the theme is applied, because setThingThemeID writes into
     * cardView and the text views.
     */
    public ThingDialog(Context context, String thingThemeId) {
        super(context, R.style.ThingBaseUIDialog);
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.widget_thing_dialog, null);
        setContentView(view);
        dialog_title = (ThingTextView) findViewById(R.id.dialog_title);
        dialog_content = (ThingTextView) findViewById(R.id.dialog_content);
        dialog_operate = (LinearLayout) findViewById(R.id.dialog_operate);
        dialog_title_image = (ThingSimpleDraweeView) findViewById(R.id.dialog_title_image);
        dialog_head_scroll = (ViewGroup) findViewById(R.id.dialog_head_scroll);
        dialog_head_content = (ThingTextView) findViewById(R.id.dialog_head_content);
        dialog_text_layout = (ViewGroup) findViewById(R.id.dialog_text_layout);
        dialog_head_title = (ThingTextView) findViewById(R.id.dialog_head_title);
        cardView = (CardView) findViewById(R.id.card_layout);
        setThingThemeID(thingThemeId);

        // global attr
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * When no config is found, nothing changes and earlier theme values stay. A later call only
     * overwrites what its own config sets; for example, a sub-config without bodyThemeID keeps the
     * body theme set earlier.
     */
    public void setThingThemeID(String thingThemeID) {
        DialogConfigBean configBean = (DialogConfigBean) UiConfigLoader.getConfig(thingThemeID, DialogConfigBean.class);
        if (configBean != null) {
            int cornerRadius=configBean.getCornerRadius(this.getContext());
            borderWidth=configBean.getBorderWidth(this.getContext());
            // Example: cornerRadius 12 and borderWidth 4 give 12 > 2, so insideRadius is 10. With
            // borderWidth 5, the test uses integer 5/2 = 2 but the subtraction uses 2.5, so
            // cornerRadius 3 gives 0.5 and cornerRadius 2 stays 2.
            if (cornerRadius > borderWidth / 2) {
                insideRadius = cornerRadius - borderWidth / 2f;
            } else {
                insideRadius = cornerRadius;
            }
            if (cornerRadius > 0) {
                cardView.setRadius(cornerRadius);
            }

            if (borderWidth > 0) {
                // Padding the card by the border width keeps its content off the border area
                // painted by the background below.
                cardView.setContentPadding(borderWidth, borderWidth, borderWidth, borderWidth);

                // A border color of 0 skips the custom background, so the card keeps its own
                // background even when a width is set. When a border color is set but the
                // background color is 0, list_bg_color fills the shape.
                if (configBean.getBorderColor() != 0) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(cornerRadius);
                    if (configBean.getBackgroundColor() != 0) {
                        gradientDrawable.setColor(configBean.getBackgroundColor());
                    } else {
                        gradientDrawable.setColor(getContext().getResources().getColor(R.color.list_bg_color));
                    }
                    gradientDrawable.setStroke(borderWidth, configBean.getBorderColor());

                    cardView.setBackground(gradientDrawable);
                }

                // Only the first four entries, the first two corner pairs, get insideRadius; the
                // remaining corners stay square.
                float[] imgRadii = new float[8];
                imgRadii[0] = insideRadius;
                imgRadii[1] = insideRadius;
                imgRadii[2] = insideRadius;
                imgRadii[3] = insideRadius;
                imgRadii[4] = 0;
                imgRadii[5] = 0;
                imgRadii[6] = 0;
                imgRadii[7] = 0;
                dialog_title_image.setCornersRadii(imgRadii);
            }

            // Title and body themes go to both the plain and the header text views, so whichever
            // one setData shows is styled. Button theme ids are only stored here and are applied
            // later by itemView.
            DialogConfigSubBean subConfigIdMap = configBean.subConfig;
            if (subConfigIdMap != null) {
                if (!TextUtils.isEmpty(subConfigIdMap.titleThemeID)) {
                    dialog_title.setThemeId(subConfigIdMap.titleThemeID);
                    dialog_head_title.setThemeId(subConfigIdMap.titleThemeID);
                }
                if (!TextUtils.isEmpty(subConfigIdMap.bodyThemeID)) {
                    dialog_content.setThemeId(subConfigIdMap.bodyThemeID);
                    dialog_head_content.setThemeId(subConfigIdMap.bodyThemeID);
                }
                if (!TextUtils.isEmpty(subConfigIdMap.btnCancelThemeID)) {
                    btnCancelThemeId = subConfigIdMap.btnCancelThemeID;
                }
                if (!TextUtils.isEmpty(subConfigIdMap.btnDefineThemeID)) {
                    btnDefineThemeId = subConfigIdMap.btnDefineThemeID;
                }
            }

        }
    }

    /**
     * Order matters here: the bean's theme is applied first, then text, layout choice, buttons and
     * click wiring. Button creation reads the stored border and theme values, so those must
     * already be set.
     */
    public void setData(DialogDataBean dataBean) {
        if(dataBean == null) return;
        this.dataBean = dataBean;
        setThingThemeID(dataBean.thingThemeId);
        this.callback = dataBean.callback;
        if (TextUtils.isEmpty(dataBean.title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(dataBean.title);
        }

        if (TextUtils.isEmpty(dataBean.content)) {
            dialog_content.setVisibility(View.GONE);
        } else {
            dialog_content.setVisibility(View.VISIBLE);
            dialog_content.setText(dataBean.content);
        }

        // With no image source, the plain text layout is shown. With a URI or a resource id, the
        // header layout is shown and gets the title and content as they are, even when empty,
        // since its text views are never hidden one by one.
        if (dataBean.uri == null && dataBean.imgResId == 0) {
            dialog_text_layout.setVisibility(View.VISIBLE);
            dialog_title_image.setVisibility(View.GONE);
            dialog_head_scroll.setVisibility(View.GONE);
        } else {
            dialog_text_layout.setVisibility(View.GONE);
            dialog_head_scroll.setVisibility(View.VISIBLE);
            dialog_title_image.setVisibility(View.VISIBLE);

            dialog_head_content.setText(dataBean.content);
            dialog_head_title.setText(dataBean.title);

            // A resource id wins over a URI when both are set. It becomes a Fresco res: URI whose
            // path is the numeric id, so both sources load through setImageViewData.
            if (dataBean.imgResId != 0) {
                Uri uri = (new Uri.Builder())
                        .scheme("res")
                        .path(String.valueOf(dataBean.imgResId))
                        .build();

                setImageViewData(uri);
            } else if (dataBean.uri != null) {
                setImageViewData(dataBean.uri);
            }
        }

        // One, two, and more than two buttons get different layouts. An empty list builds nothing
        // and leaves the current children of dialog_operate in place.
        if (dataBean.operateTextList != null) {
            if (dataBean.operateTextList.size() == 1){
                setSingleView(dataBean.operateTextList);
            }else if (dataBean.operateTextList.size() == 2){
                setDoubleView(dataBean.operateTextList);
            }else if (dataBean.operateTextList.size() > 2){
                setMultiView(dataBean.operateTextList);
            }
        }

        // Only LinearLayout children are counted, so the separator Views between buttons are
        // skipped. Each button's index therefore equals its position in operateTextList; with two
        // buttons, cancel is 0 and confirm is 1.
        int index = 0;
        for (int i = 0; i < dialog_operate.getChildCount(); i++) {
            View view = dialog_operate.getChildAt(i);

            if (view instanceof LinearLayout) {
                // j fixes the current index for this listener, since index keeps changing as the
                // loop runs.
                final int j = index;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOperate(j, v);
                    }
                });

                index++;
            }
        }
    }

    /**
     * Loads the image with progressive rendering and autoplay. When the final image arrives, the
     * view is resized to keep the image's aspect ratio inside the dialog width.
     */
    private void setImageViewData(Uri uri) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(new DialogControllerListener(){
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // The view reference is null if onDismiss ran before the image finished
                        // loading.
                        if (imageInfo == null || dialog_title_image == null) {
                            return;
                        }
                        int imageWidth = imageInfo.getWidth();
                        int imageHeight = imageInfo.getHeight();
                        // Width is 260 dp minus the border on both sides, and height follows the
                        // aspect ratio. Example: maxWidth 700 px and a 1400 x 700 image give
                        // relHeight 350, which is then cut to the 128 dp limit if it is larger.
                        int maxWidth = ThingThemeUtil.dp2px(ThingDialog.this.getContext(), 260) - ThingDialog.this.borderWidth * 2;
                        int maxHeight = ThingThemeUtil.dp2px(ThingDialog.this.getContext(), 128);
                        // A zero image width with a nonzero height makes the float division
                        // infinite; the cast gives Integer.MAX_VALUE, which is then clamped to
                        // maxHeight. Zero width and zero height give NaN, which casts to 0.
                        int relHeight  = (int)((float)(maxWidth * imageHeight)/ imageWidth);

                        if (relHeight > ThingThemeUtil.dp2px(ThingDialog.this.getContext(), 128)) {
                            relHeight = maxHeight;
                        }

                        dialog_title_image.setLayoutParams(new LinearLayout.LayoutParams(
                                maxWidth, relHeight));

                        super.onFinalImageSet(id, imageInfo, anim);
                    }
                }
                )
                .setAutoPlayAnimations(true)
                .build();

        dialog_title_image.setController(controller);
    }

    /**
     * setData must have run first, since dataBean is read. Only a URI selects the header text
     * view; in every other case, the plain one is returned.
     */
    public ThingTextView getContentView() {
        if (dataBean.uri != null) {
            return dialog_head_content;
        } else {
            return dialog_content;
        }
    }

    /**
     * Same choice as getContentView: only a URI selects the header title.
     */
    public ThingTextView getTitleView() {
        if (dataBean.uri != null) {
            return dialog_head_title;
        } else {
            return dialog_title;
        }
    }

    public ThingSimpleDraweeView getTitleImage() {
        return dialog_title_image;
    }

    public CardView getCardView() {
        return cardView;
    }

    /**
     * Returns the header container when a URI was given, otherwise the plain text container;
     * setData must have run first.
     */
    public ViewGroup getLayout() {
        if (dataBean.uri != null) {
            return dialog_head_scroll;
        } else {
            return dialog_text_layout;
        }
    }

    /**
     * The default confirm bean is only a fallback for an empty list, since setData calls this with
     * exactly one item. The button spans the full width.
     */
    private void setSingleView(List<DialogBtnBean> btnList) {
        DialogBtnBean btnBean = new DialogBtnBean();
        btnBean.isDefine = true;
        if(btnList != null && btnList.size() > 0) {
            btnBean = btnList.get(0);
        }

        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.VERTICAL);
        LinearLayout thingTextView = itemWrap(btnBean, false);
        // With a border, the pressed background rounds the bottom corners. GradientDrawable reads
        // pairs in the order top-left, top-right, bottom-right, bottom-left, so entries 4 to 7 are
        // the bottom corners.
        if (borderWidth > 0) {
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = insideRadius;
            radii[5] = insideRadius;
            radii[6] = insideRadius;
            radii[7] = insideRadius;

            thingTextView.setBackground(getPressedDrawable(radii));
        }
        dialog_operate.addView(thingTextView);
    }

    /**
     * Both states share the given radii, with transparent for the normal state and the pressed
     * color for the pressed state.
     */
    private StateListDrawable getPressedDrawable(float radii[]) {
        GradientDrawable buttonNormalDrawable = new GradientDrawable();
        buttonNormalDrawable.setColor(getContext().getResources().getColor(android.R.color.transparent));
        buttonNormalDrawable.setCornerRadii(radii);

        GradientDrawable buttonPressedDrawable = new GradientDrawable();
        buttonPressedDrawable.setColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_btn_pressed));
        buttonPressedDrawable.setCornerRadii(radii);

// 创建一个 StateListDrawable，并将按钮的不同状态设置给它
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must come first. StateListDrawable uses the first entry that matches,
        // and the empty set below matches every state, so in the other order the pressed color
        // would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, buttonPressedDrawable); // 当按钮被按下时，使用 buttonPressedDrawable

        stateListDrawable.addState(new int[]{}, buttonNormalDrawable); // 当按钮处于正常状态时，使用 buttonNormalDrawable
        return stateListDrawable;
    }

    /**
     * Item 0 becomes the cancel button on the left and item 1 the confirm button on the right,
     * split by a 1 px vertical line. The flags in the default beans only matter if the list has
     * fewer than two items.
     */
    private void setDoubleView(List<DialogBtnBean> btnList) {
        int btnDataSize = 0;
        if(btnList != null && btnList.size() > 0) {
            btnDataSize = btnList.size();
        }

        DialogBtnBean defineBean = new DialogBtnBean();
        defineBean.isDefine = true;
        DialogBtnBean cancelBean = new DialogBtnBean();
        cancelBean.isDefine = false;

        if (btnDataSize > 0) {
            cancelBean = btnList.get(0);
        }
        if (btnDataSize > 1) {
            defineBean = btnList.get(1);
        }

        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout cancelView = itemWrap(cancelBean, true);
        // Cancel sits at bottom-left, so only entries 6 and 7 are rounded. The confirm button
        // below rounds entries 4 and 5, the bottom-right corner.
        if (borderWidth > 0) {
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = 0;
            radii[5] = 0;
            radii[6] = insideRadius;
            radii[7] = insideRadius;

            cancelView.setBackground(getPressedDrawable(radii));
        }
        dialog_operate.addView(cancelView);
        dialog_operate.addView(verticalLineView());
        LinearLayout defineView = itemWrap(defineBean, true);
        if (borderWidth > 0) {
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = insideRadius;
            radii[5] = insideRadius;
            radii[6] = 0;
            radii[7] = 0;
            defineView.setBackground(getPressedDrawable(radii));
        }
        dialog_operate.addView(defineView);
    }

    /**
     * Stacks every button at full width, with a 1 px line before each one except the first. When a
     * border is set, only the last button gets rounded bottom corners.
     */
    private void setMultiView(List<DialogBtnBean> btnList){
        int btnDataSize = 0;
        if(btnList != null && btnList.size() > 0) {
            btnDataSize = btnList.size();
        }

        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.VERTICAL);
        for (int i=0;i<btnDataSize;i++){
            if (i != 0) {
                dialog_operate.addView(horizontalLineView());
            }
            LinearLayout itemWrap = itemWrap(btnList.get(i), false);
            if (i == btnDataSize - 1 && borderWidth > 0){
                float[] radii = new float[8];
                radii[0] = 0;
                radii[1] = 0;
                radii[2] = 0;
                radii[3] = 0;
                radii[4] = insideRadius;
                radii[5] = insideRadius;
                radii[6] = insideRadius;
                radii[7] = insideRadius;

                itemWrap.setBackground(getPressedDrawable(radii));
            }
            dialog_operate.addView(itemWrap);
        }
    }

    /**
     * Each button is a 44 dp tall LinearLayout holding one centered text view. In a horizontal
     * row, width 0 with weight 1 splits the space equally. The selector background set here is
     * replaced by the caller's rounded drawable when a border exists.
     */
    private LinearLayout itemWrap(DialogBtnBean btnBean, boolean isHorizontal){
        LinearLayout wrap = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams;
        if (isHorizontal) {
            layoutParams = new LinearLayout.LayoutParams(0, ThingThemeUtil.dp2px(getContext(), 44));
            layoutParams.weight = 1;
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThingThemeUtil.dp2px(getContext(), 44));
        }

        wrap.setLayoutParams(layoutParams);
        wrap.setBackgroundResource(R.drawable.thing_base_ui_widget_btn_select);
        wrap.setGravity(Gravity.CENTER);
        wrap.addView(itemView(btnBean));
        return wrap;
    }

    /**
     * isDefine picks the role. A stored theme id for that role takes precedence; otherwise the
     * text is 16 dp with the confirm color or the default text color.
     */
    private ThingTextView itemView(DialogBtnBean btnBean){
        ThingTextView item = new ThingTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(layoutParams);
        item.setGravity(Gravity.CENTER);
        item.setText(btnBean.name);
        if (btnBean.isDefine) {
            if (TextUtils.isEmpty(btnDefineThemeId)) {
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                item.setTextColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_btn_color));
            } else {
                item.setThemeId(btnDefineThemeId);
            }
        } else {
            if (TextUtils.isEmpty(btnCancelThemeId)) {
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                item.setTextColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_text_default));
            } else {
                item.setThemeId(btnCancelThemeId);
            }
        }

        return item;
    }

    private View verticalLineView(){
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(1, ThingThemeUtil.dp2px(getContext(), 44)));
        view.setBackgroundColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_line));
        return view;
    }

    private View horizontalLineView(){
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_line));
        return view;
    }

    /**
     * Looks up the button name by index, using an empty string when the list is missing or too
     * short. The dialog is dismissed when there is no callback or when the callback returns true;
     * false keeps it open.
     */
    private void setOperate(int index, View v) {
        String string = "";
        if (dataBean.operateTextList != null && dataBean.operateTextList.size() > index) {
            string = dataBean.operateTextList.get(index).name;
        }

        if (callback != null) {
            boolean isDismiss = callback.run(index, string, v);
            if (isDismiss) {
                onDismiss();
            }
        } else {
            onDismiss();
        }

        L.d("ThingDialog", "index: " + index + ", string:" + string);
    }

    /**
     * Dismisses only if the dialog is showing, then drops the bean, the callback and every view
     * reference. Afterwards, the getters, setData and button clicks would read null fields, so the
     * instance is not reused.
     */
    public void onDismiss() {
        if (isShowing()) {
            dismiss();
        }

        dataBean = null;
        callback = null;
        dialog_title = null;
        dialog_content = null;
        dialog_operate = null;
        dialog_title_image = null;
        dialog_head_scroll = null;
        dialog_head_content = null;
        dialog_text_layout = null;
        dialog_head_title = null;
        cardView = null;
        btnDefineThemeId = null;
        btnCancelThemeId = null;
    }

    public interface Callback {

        /**
         * list index and button value
         *
         * @param index        list
         * @param btnTextValue value, like define or cancel
         * @return true, run onDismiss
         */
        boolean run(int index, String btnTextValue, View view);
    }

    /**
     * Meets IThingBaseConfig by applying the theme right away, the same way setThingThemeID does.
     */
    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }
}

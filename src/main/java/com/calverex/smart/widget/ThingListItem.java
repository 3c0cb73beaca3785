/*
 * Inflates its row layout into itself, then applies XML settings for the three children:
 * visibility codes, theme IDs and the left image size. The row's own theme ID is chosen in init
 * and applied on the first pre-draw pass, when setThingThemeID reads a ListItemConfigBean from
 * UiConfigLoader and sets background, padding, image size and child theme IDs; the listener then
 * removes itself. The child setters use fields set by initViews, so they work only once init has
 * inflated the layout.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.ListItemConfigBean;

/**
 * List row with a left image, a title and a subtitle. Once the children are inflated, background
 * and padding setters are routed to the inner layoutMain, not to this view.
 */
public class ThingListItem extends LinearLayout implements IThingBaseConfig {

    private ThingImageView imageViewLeft;
    private LinearLayout layoutMain;
    private ThingTextView textTitle;
    private ThingTextView textSubtitle;
    /**
     * Set only in init; setThingThemeID applies a theme without updating it, so getThingThemeID
     * keeps returning the init value.
     */
    private String thingThemeID;

    public ThingListItem(Context context) {
        super(context);
        init(context, null, null);
    }

    public ThingListItem(Context context, String thingThemeID) {
        super(context);
        init(context, null, thingThemeID);
    }

    public ThingListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public ThingListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    public ThingListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, null);
    }

    private void init(Context context, AttributeSet attrs, String thingThemeID) {
        TypedArray typedArray
                = context.obtainStyledAttributes(attrs, R.styleable.ThingListItem);
        String imageLeftThemeId = typedArray.getString(R.styleable.ThingListItem_imageLeftThemeId);
        String titleThemeId = typedArray.getString(R.styleable.ThingListItem_titleThemeId);
        String subtitleThemeId = typedArray.getString(R.styleable.ThingListItem_subtitleThemeId);
        // 0 is the default, and setImageLeftSize ignores non-positive sizes, so a missing
        // attribute keeps the size from the layout.
        int imageWidth = typedArray.getDimensionPixelOffset(R.styleable.ThingListItem_imageLeftWidth, 0);
        int imageHeight = typedArray.getDimensionPixelOffset(R.styleable.ThingListItem_imageLeftHeight, 0);
        // Raw codes 0, 1 and 2 mapped by getVisibility; a missing attribute defaults to 0, which
        // is visible.
        int imageLeftVisible = typedArray.getInt(R.styleable.ThingListItem_imageLeftVisibility, 0);
        int titleVisible = typedArray.getInt(R.styleable.ThingListItem_titleVisibility, 0);
        int subtitleVisible = typedArray.getInt(R.styleable.ThingListItem_subtitleVisibility, 0);
        typedArray.recycle();

        // Inflation has to come before the setters below, since they all use the child views.
        initViews(context);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
        }
        // attr > param
        if (attrs != null) {
            // When attrs exist, the ThingThemeUtil result wins even if it is empty, and the
            // parameter is used only for code construction with a non-empty ID.
            this.thingThemeID = ThingThemeUtil.getThingThemeID(context, attrs);
        } else if (!TextUtils.isEmpty(thingThemeID)) {
            this.thingThemeID = thingThemeID;
        }

        setImageLeftVisibility(getVisibility(imageLeftVisible));
        setTitleVisibility(getVisibility(titleVisible));
        setSubtitleVisibility(getVisibility(subtitleVisible));
        setImageLeftThemeId(imageLeftThemeId);
        setTitleThemeId(titleThemeId);
        setSubtitleThemeId(subtitleThemeId);
        setImageLeftSize(imageWidth, imageHeight);
    }

    /**
     * Field initializers run after super() returns and before the constructor calls init, so this
     * listener exists when init registers it.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Reads the field at draw time, so the ID chosen in init is applied once the view is
            // about to draw.
            ThingListItem.this.setThingThemeID(thingThemeID);
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnPreDrawListener(onPreDrawListener);
            }

            // Returning true lets this draw pass go on.
            return true;
        }
    };

    public void setThingThemeID(String thingThemeID) {
        // Null or empty IDs leave the row as it is.
        if (TextUtils.isEmpty(thingThemeID)) {
            return;
        }
        ListItemConfigBean listItemConfigBean = (ListItemConfigBean) UiConfigLoader.getConfig(thingThemeID, ListItemConfigBean.class);
        if (listItemConfigBean != null) {
            Context context = getContext();
            int backColor = listItemConfigBean.getBackgroundColor();
            // 0 means the config has no color, so the current background stays.
            if (backColor != 0) {
                setBackgroundColor(backColor);
            }
            int paddingLeft = listItemConfigBean.getLeftPadding(context);
            int paddingTop = listItemConfigBean.getTopPadding(context);
            int paddingRight = listItemConfigBean.getRightPadding(context);
            int paddingBottom = listItemConfigBean.getBottomPadding(context);
            // Padding is applied only if some side is nonzero, and it goes to layoutMain through
            // the setPadding override.
            if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0) {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            // Non-positive config sizes leave that image dimension unchanged.
            setImageLeftSize(listItemConfigBean.getImageWidth(context), listItemConfigBean.getImageHeight(context));

            if (listItemConfigBean.getSubConfig() != null) {
                setImageLeftThemeId(listItemConfigBean.getSubConfig().imageLeftThemeId);
                setTitleThemeId(listItemConfigBean.getSubConfig().titleThemeId);
                setSubtitleThemeId(listItemConfigBean.getSubConfig().subtitleThemeId);
            }
        }
    }


    /**
     * 通过 {0, 1, 2} 获取 {View.VISIBLE, View.INVISIBLE, View.GONE}
     *
     * @param visibility 可见性 int 值
     * @return View.VISIBLE，View.INVISIBLE，View.GONE
     */
    private int getVisibility(int visibility) {
        switch (visibility) {
            case 0:
                return View.VISIBLE;
            case 1:
                return View.INVISIBLE;
            case 2:
                return View.GONE;
            // Any other code falls back to VISIBLE.
            default:
                return View.VISIBLE;
        }
    }

    private void initViews(Context context) {
        // Inflates with this view as root and attaches, so findViewById on the result searches
        // this view's children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.widget_thing_list_item, this);
        imageViewLeft = inflate.findViewById(R.id.image_left);
        layoutMain = inflate.findViewById(R.id.layout_main);
        textTitle = inflate.findViewById(R.id.text_view_title);
        textSubtitle = inflate.findViewById(R.id.text_view_subtitle);
    }

    public void setTitleText(String text) {
        textTitle.setText(text);
    }

    public void setTitleText(int resId) {
        textTitle.setText(resId);
    }

    /**
     * 直接改 TextView 的文案，并未获取子标题是否为空、子标题可见性
     *
     * @param text sub title
     */
    public void setSubTitleText(String text) {
        textSubtitle.setText(text);
    }

    /**
     * 直接改 TextView 的文案，并未获取子标题是否为空、子标题可见性
     *
     * @param resId sub title resource id
     */
    public void setSubTitleText(int resId) {
        textSubtitle.setText(resId);
    }

    public void addRightView(View view, int width, int height) {
        // Appended after layoutMain's existing children, centered vertically and to the right;
        // width and height are layout values, so MATCH_PARENT or WRAP_CONTENT also work.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutMain.addView(view, layoutMain.getChildCount(), lp);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * Size first, then image; a non-positive width or height keeps the current one.
     */
    public void setImageLeftResource(int resId, int width, int height) {
        setImageLeftSize(width, height);
        this.imageViewLeft.setImageResource(resId);
    }

    public void setImageLeftDrawable(Drawable drawable, int width, int height) {
        setImageLeftSize(width, height);
        this.imageViewLeft.setImageDrawable(drawable);
    }

    public void setImageLeftResource(int resId) {
        this.imageViewLeft.setImageResource(resId);
    }

    public void setImageLeftDrawable(Drawable drawable) {
        this.imageViewLeft.setImageDrawable(drawable);
    }

    /**
     * 更新图标大小，值 > 0 才会更新
     *
     * @param width  图标，单位 px 值
     * @param height 图标高，单位 px 值
     */
    public void setImageLeftSize(int width, int height) {
        // A missing LayoutParams is replaced by WRAP_CONTENT on both sides; e.g. (48, 0) sets the
        // width to 48 and leaves the height.
        ViewGroup.LayoutParams layoutParams = this.imageViewLeft.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        this.imageViewLeft.setLayoutParams(layoutParams);
    }

    /**
     * 设置内容区域的内边距
     *
     * @param leftPadding   left padding
     * @param topPadding    top padding
     * @param rightPadding  right padding
     * @param bottomPadding bottom padding
     */
    @Override
    public void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        this.layoutMain.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.layoutMain.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resId) {
        this.layoutMain.setBackgroundResource(resId);
    }

    @Override
    public void setBackground(Drawable background) {
        // The View constructor can call setBackground for a background attribute before initViews
        // runs, so layoutMain may still be null; the background then goes to this view.
        if (this.layoutMain == null) {
            super.setBackground(background);
            return;
        }
        this.layoutMain.setBackground(background);
    }

    public ThingImageView getImageLeftView() {
        return imageViewLeft;
    }

    public ThingTextView getTitleView() {
        return textTitle;
    }

    public ThingTextView getSubtitleView() {
        return textSubtitle;
    }

    public void setImageLeftVisibility(int visibility) {
        this.imageViewLeft.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        this.textTitle.setVisibility(visibility);
    }

    public void setSubtitleVisibility(int visibility) {
        this.textSubtitle.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = layoutMain.getLayoutParams();
        // The row height follows subtitle visibility: GONE uses listitem_height2, while VISIBLE
        // and INVISIBLE use listitem_height1.
        if(visibility==GONE){
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_base_ui_listitem_height2);
        }else{
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.thing_base_ui_listitem_height1);
        }
        layoutMain.setLayoutParams(layoutParams);
    }

    public void setTitleThemeId(String themeId) {
        textTitle.setThemeId(themeId);
    }

    public void setSubtitleThemeId(String themeId) {
        textSubtitle.setThemeId(themeId);
    }

    public void setImageLeftThemeId(String themeId) {
        imageViewLeft.setThingThemeID(themeId);
    }

    @Override
    public void setThemeId(String thingThemeId) {
        // Same as setThingThemeID, so the stored thingThemeID field is not updated either.
        setThingThemeID(thingThemeId);
    }
}

/*
 * Builds and drives the slider content of a light-control dialog: depending on the light type it
 * shows a brightness bar, a temperature bar, both, or a hue, saturation and (except for the
 * matter-color type) brightness set. Each `show*` method loads raw values and ranges from the bean
 * into shared state (hue, 0..1 saturation and brightness fractions, raw temperature), then an
 * `init*` method sizes its seek bar, sets its progress, fills its label and attaches a listener.
 * Listener callbacks write back into that shared state, refresh labels and, on release, hand
 * `getData()` to a listener that is a `FamilyDialogUtils.ConfirmReturnListener`. Label text is
 * chosen by preference: the bean's own translate rule, then data-point rules loaded or fetched
 * from `AbsExtendedDpService`, then numeric or percent formatting. `onDestroy` detaches the layout
 * listener and the rule observer.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.shortcutview.IShortcutContentManager;
import com.calverex.smart.uispecs.component.util.ColorTemperatureUtils;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;
import com.calverex.smart.utils.NumberUtils;

import java.util.ArrayList;

public class ContentSbLightManager extends IShortcutContentManager {
    private FrameLayout flColor;
    private FrameLayout flSaturation;
    private FrameLayout flTemp;
    private FrameLayout flBrightness;
    /**
     * Hue in degrees; for the color bar it equals the seek progress, and the temperature and
     * brightness paths derive it from HSV conversions.
     */
    private float mHue = 0;//最大360
    /**
     * Saturation and brightness are held as fractions produced by `PercentUtils.valueToPoint`; the
     * raw device values are rebuilt from them and the min/max fields in `getValueHSV` and
     * `getBrightness`.
     */
    private float mSat = 1;
    private float mVal = 1;

    /**
     * Raw brightness range; seek bars run from 0 to max minus min, so raw value = min + progress.
     */
    private int mBrightMax = 0;
    private int mBrightMin = 0;
    /**
     * Selects the fallback label format in `updateBrightnessText`: 0 shows the raw value, 3 uses
     * `valueToPercentFromOne`, anything else rounds the fraction times 100.
     */
    private int mBrightShowType = 0;
    private int mSaturationMax = 0;
    private int mSaturationMin = 0;

    /**
     * Raw color temperature; unlike brightness it is stored unscaled and reported as is by
     * `getTemp`.
     */
    private int mTemp = 0;
    private int mTempMax = 0;
    private int mTempMin = 0;
    private int mTempShowType = 0;

    private static final String TAG = "ContentSbLightManager";

    private ColorSeekBar seekColor;
    private ColorSeekBar seekSaturation;
    private ColorSeekBar seekTemp;
    private ColorSeekBar seekBrightness;

    private TextView colorProgress;
    private TextView saturationProgress;
    private TextView tempProgress;
    private TextView brightProgress;

    /**
     * Corner radius in pixels for the generated gradient drawables.
     */
    private int mRadius = 0;

    private ContentTypeEnum lightType;
    private ContentTypeLightBean bean;
    private IDialogListener listener;
    /**
     * Data-point rules looked up by bizId when the bean carries no translate rule; they may arrive
     * later through `ruleCallback`.
     */
    private DpTranslateRule tempDpTranslateRule;
    private DpTranslateRule brightDpTranslateRule;

    private AbsExtendedDpService mAbsExtendedDpService;
    /**
     * Bounds of the color bar's progress drawable, reused by `setSeekBarBack` so the rebuilt
     * saturation drawable is placed the same way; it is only set in `initColorBar`.
     */
    private Rect bound;
    private RuleChangeCallback ruleCallback;

    public ContentSbLightManager(Context mContext, ContentTypeEnum type, ContentTypeLightBean bean, IDialogListener listener) {
        // The base class inflates the seek bar layout into `mContentView`, which `initView`
        // searches, so the super call must come first.
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        this.bean = bean;
        this.listener = listener;
        this.lightType = type;
        // Radius is computed before `initView` because the color and saturation drawables built
        // there read it.
        mRadius = DisplayUtil.dp2px(mContext, 8f);
        initView();
    }

    /**
     * Sets the level of layer 1 of the brightness progress drawable so the filled part ends under
     * the thumb rather than at its left edge. Example: range 10..1000 gives a gap of 990; at
     * progress 495 the base level is 0.5 × 10000 = 5000; with a 600 px track and a 60 px thumb the
     * ratio is 0.1, adding 10000 × 0.1 × (1 − 0.5) = 500, so the level is 5500. At progress 0 the
     * level is 1000, one thumb width, and at full progress it is exactly 10000.
     */
    private void handleProgressDrawableStyle(int progress) {

        int brightMaxMinGap = mBrightMax - mBrightMin;

        //亮度的层级范围为[0,10000],最小亮度是0，最大亮度是10000
        float brightLevelRange = 10000;

        // 根据亮度值计算亮度进度条蒙版的层级,没有最小亮度滑块偏移的亮度值对应的level
        float bottomLevelForBright = (progress * 1f / brightMaxMinGap) * brightLevelRange;

        // The bar's drawable must be a `LayerDrawable`; the level is only adjusted when a second
        // layer exists to carry the progress.
        LayerDrawable layerDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();
        // 进度条的层数小于2，则无法处理
        if (layerDrawable.getNumberOfLayers() <= 1) {
            return;
        }

        // 在layer-list中，0对应的是进度的背景层，1对应是进度层
        Drawable topProgressDrawable = layerDrawable.getDrawable(1);

        // 进度条的宽度
        int seekbarProgressWidth = seekBrightness.getWidth() - seekBrightness.getPaddingLeft() - seekBrightness.getPaddingRight();

        // 实际可拖动滑块的宽度
        int thumbWidth = seekBrightness.getThumb().getIntrinsicWidth() - seekBrightness.getThumbOffset() * 2;

        // 可拖动滑块的宽度占比
        float thumbRatio = (thumbWidth * 1f) / seekbarProgressWidth;

        // 由于最小亮度对应拖动条最左侧，导致滑块对齐效果需要计算滑块宽度在蒙版层级的偏移量
        float topLevelOffsetForBright = brightLevelRange * thumbRatio * (1 - (progress * 1f / brightMaxMinGap));
        topProgressDrawable.setLevel((int) (bottomLevelForBright + topLevelOffsetForBright));

    }

    /**
     * Is only deal with TYPE_LIGHT_COLOR_OLD and TYPE_LIGHT_COLOR_NEW case
     * Update brightness seekbar progress color with mHue
     */

    private void updateBrightnessProgressColor() {
        if (lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_OLD
                || lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW) {
            int mColor = Color.HSVToColor(new float[]{mHue, 1, 1});

            LayerDrawable layerDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();

            Drawable topProgressDrawable = layerDrawable.getDrawable(0);
            topProgressDrawable.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);

            Drawable bottomProgressDrawable = layerDrawable.getDrawable(1);
            bottomProgressDrawable.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Views are looked up first because `checkSpecsCapability` may post updates to `flTemp` and
     * `flBrightness`, and the `show*` methods need every bar.
     */
    private void initView() {

        flColor = (FrameLayout) mContentView.findViewById(R.id.fl_color);
        seekColor = (ColorSeekBar) mContentView.findViewById(R.id.seek_color);
        colorProgress = (TextView) flColor.findViewById(R.id.tv_display);

        flSaturation = (FrameLayout) mContentView.findViewById(R.id.fl_saturation);
        seekSaturation = (ColorSeekBar) mContentView.findViewById(R.id.seek_saturation);
        saturationProgress = (TextView) flSaturation.findViewById(R.id.tv_display);

        flTemp = (FrameLayout) mContentView.findViewById(R.id.fl_temp);
        seekTemp = (ColorSeekBar) mContentView.findViewById(R.id.seek_temp);
        tempProgress = (TextView) flTemp.findViewById(R.id.tv_display);

        flBrightness = (FrameLayout) mContentView.findViewById(R.id.fl_brightness);
        seekBrightness = (ColorSeekBar) mContentView.findViewById(R.id.seek_brightness);
        brightProgress = (TextView) flBrightness.findViewById(R.id.tv_display);

        checkSpecsCapability();

        // For the combined white type, index 0 of the bean arrays holds brightness data and index
        // 1 holds temperature; every color type falls to `default` and reads the arrays as
        // hue/saturation/brightness.
        switch (lightType) {
            case TYPE_LIGHT_WHITE_B:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0], bean.getColorShowType()[0]);
                break;
            case TYPE_LIGHT_WHITE_T:
                showTemp((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0], bean.getColorShowType()[0]);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0], bean.getColorShowType()[0]);
                showTemp((int) bean.getColorCurrent()[1], bean.getColorMax()[1], bean.getColorMin()[1], bean.getColorShowType()[1]);
                break;
            default:
                showColor(bean.getColorCurrent(), bean.getColorMax(), bean.getColorMin());
                break;
        }
    }

    /**
     * Loads data-point translate rules only when the bean has none of its own, since the bean's
     * rule is tried first for every label anyway.
     */
    private void checkSpecsCapability() {
        //没有获取到说明dp点不支持表述映射 需要进行云端认证
        if (bean.getTypeLightTranslateRule() == null) {
            mAbsExtendedDpService = (AbsExtendedDpService) MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
            //dp点表述映射规则数据插件
            if (mAbsExtendedDpService != null) {
                //request dp点表述映射规则数据
                if (TextUtils.isEmpty(bean.getBizId())) {
                    // Without a bizId no rule can be looked up or queried, so labels fall back to
                    // numeric formatting.
                    return;
                }
                tempDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "temp_value");
                brightDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "bright_value");

                L.d(TAG, "local tempDpTranslateRule " + (tempDpTranslateRule == null));
                L.d(TAG, "local brightDpTranslateRule " + (brightDpTranslateRule == null));

                // In async mode an observer is registered before the capability query, so a
                // completion that arrives immediately is not missed.
                if (bean.isAsyncUpdateTranslateRule()) {
                    ruleCallback = new RuleChangeCallback() {
                        @Override
                        public void onRuleChanged(String s, DpTranslateRule dpTranslateRule, DpTranslateRule t1) {

                        }

                        // Completions for other bizIds are ignored; for this device the observer
                        // is removed first so it fires once, then both rules are re-read from the
                        // service.
                        @Override
                        public void onComplete(String s) {
                            //更新的就是我们当前设备的dp点表述映射
                            if (s.equals(bean.getBizId())) {
                                if (mAbsExtendedDpService == null) {
                                    return;
                                }
                                mAbsExtendedDpService.removeObserver(ruleCallback);
                                tempDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "temp_value");
                                brightDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "bright_value");
                                L.d(TAG, "could tempDpTranslateRule " + (tempDpTranslateRule == null));
                                L.d(TAG, "could brightDpTranslateRule " + (brightDpTranslateRule == null));
                                //及时返回异步数据
                                if (flTemp.getVisibility() == View.VISIBLE) {
                                    flTemp.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateTempText();
                                        }
                                    });
                                }

                                if (flBrightness.getVisibility() == View.VISIBLE) {
                                    flBrightness.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateBrightnessText(seekBrightness.getProgress());
                                        }
                                    });
                                }

                            }
                        }
                    };
                    mAbsExtendedDpService.addObserver(ruleCallback);
                    ArrayList<String> dpIdList = new ArrayList<String>();
                    dpIdList.add("temp_value");
                    dpIdList.add("bright_value");
                    // Business type "6" unless `NumberUtils.toLong` parses the bizId to a positive
                    // number, e.g. "1024" gives "5" while a bizId with letters keeps "6".
                    String bizType = "6";
                    // 数字型bizId使用类型5
                    if (NumberUtils.toLong(bean.getBizId()) > 0) {
                        bizType = "5";
                    }
                    mAbsExtendedDpService.queryCapability(dpIdList, bean.getBizId(), bizType, bean.getRelationId());
                }
            }
        }
    }

    /**
     * Init Saturation
     */

    private void initSaturation() {
        setSeekBarBack();
        flSaturation.setVisibility(View.VISIBLE);
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        // Progress is the saturation fraction mapped onto 0..(max − min) by
        // `PercentUtils.pointToValue`.
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));

        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {

            @Override
            public void onSeekChange(int progress) {
                onSaturationProgressChange(progress);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });

        int progress = PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin);
        // When the value is unchanged the label is filled by a direct call; otherwise setting the
        // progress is left to drive `onSeekChange`.
        if (progress == seekSaturation.getProgress()) {
            onSaturationProgressChange(progress);
        } else {
            seekSaturation.setProgress(progress);
        }
    }

    /**
     * Rebuilds the saturation fraction from the raw value min + progress, then labels it with the
     * bean rule's result or, if that is missing or returns null, the rounded percentage, e.g.
     * 0.456 shows "46%".
     */
    private void onSaturationProgressChange(int progress) {
        mSat = PercentUtils.valueToPoint((progress + mSaturationMin), mSaturationMin, mSaturationMax);
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String result = bean.getTypeLightTranslateRule().translate(3, mSat);
            if (result != null) {
                saturationProgress.setText(result);
                return;
            }
        }
        saturationProgress.setText(Math.round(mSat * 100) + "%");
    }

    /**
     * Color seekBar, progress According to mHue
     */
    private void initColorBar() {
        flColor.setVisibility(View.VISIBLE);

        int[] colors = generateStretchColorArray();

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(mRadius);
        // The same gradient is used for all three layers, so the track looks identical on both
        // sides of the thumb.
        Drawable[] drawables = new Drawable[]{gradientDrawable, gradientDrawable, gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        seekColor.setProgressDrawable(layerDrawable);
        bound = seekColor.getProgressDrawable().getBounds();
        seekColor.setProgress((int) mHue);//setProgress设置的值是progressDrawable的进度值，不是颜色的hsv之类的一些东西
        colorProgress.setText(getColorDesc());

        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // progress即色相值
                mHue = progress;
                colorProgress.setText(getColorDesc());
                setSeekBarBack();
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });
    }

    /**
     * Recalculates the brightness mask after layout, because `handleProgressDrawableStyle` needs
     * the measured width of the bar; it stays registered until `onDestroy`.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnBrightSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 布局完成后根据当前亮度重新计算进度条蒙版的层级
            int progress = PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin);
            handleProgressDrawableStyle(progress);
        }
    };

    private void initBrightness() {
        flBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        int progress = PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin);
        seekBrightness.setProgress(progress);
        // The listener is attached rather than calling `handleProgressDrawableStyle` here, because
        // before layout the bar width is still unknown.
        seekBrightness.getViewTreeObserver().addOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        updateBrightnessText(progress);

        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Brightness is stored as a fraction of its range and converted back to the raw
                // value by `getBrightness`.
                mVal = PercentUtils.valueToPoint(mBrightMin + progress, mBrightMin, mBrightMax);
                updateBrightnessText(progress);
                handleProgressDrawableStyle(progress);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });
    }

    /**
     * Chooses the brightness label in order: the bean's rule (skipped when it returns null), then
     * the data-point rule fed the raw value min + progress, then `mBrightShowType` formatting.
     * Example: type 0 with min 10 and progress 40 shows "50".
     */
    private void updateBrightnessText(int progress) {
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String result = bean.getTypeLightTranslateRule().translate(1, mVal);

            if (result != null) {
                brightProgress.setText(result);
                return;
            }
        }

        if (brightDpTranslateRule != null) {
            String result = brightDpTranslateRule.translate(bean.getBizId(), null, mBrightMin + progress);
            L.d(TAG, "brightDpTranslateRule:" + progress + " -> " + result);
            brightProgress.setText(result);
        } else {

            if (mBrightShowType == 0) {
                brightProgress.setText(String.valueOf(mBrightMin + progress));
            } else {
                int valshow;
                if (mBrightShowType == 3) {
                    valshow = PercentUtils.valueToPercentFromOne(mBrightMin + progress, mBrightMin, mBrightMax);
                } else {
                    float valpro = PercentUtils.valueToPoint(mBrightMin + progress, mBrightMin, mBrightMax);
                    valshow = Math.round(valpro * 100);
                }
                L.d(TAG, "updateBrightnessText:" + mBrightMin + " ->mBrightShowType: " + mBrightShowType + ",valshow:" + valshow);
                brightProgress.setText(valshow + "%");
            }
        }
    }

    /**
     * Init temperature
     */
    private void initTemperature(final int max, final int min) {
        mTempMax = max;
        mTempMin = min;
        flTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        seekTemp.setProgress(mTemp - min);
        updateTempText();

        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mTemp = min + progress;
                // Temperature drags also move hue and saturation so `getPointHSV` reports a color
                // matching the temperature.
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
                updateTempText();
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                    }
                }
            }
        });
    }

    /**
     * Same label priority as brightness but fed the raw `mTemp`; the fallback percentage is taken
     * over `mTempMin`..`mTempMax`.
     */
    private void updateTempText() {
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String result = bean.getTypeLightTranslateRule().translate(2, mTemp);
            if (result != null) {
                tempProgress.setText(result);
                return;
            }
        }
        if (tempDpTranslateRule != null) {
            String result = tempDpTranslateRule.translate(bean.getBizId(), null, mTemp);
            L.d(TAG, "tempDpTranslateRule:" + mTemp + " -> " + result);
            tempProgress.setText(result);
        } else {

            if (mTempShowType == 0) {
                tempProgress.setText(String.valueOf(mTemp));
            } else {
                int valshow;
                if (mTempShowType == 3) {
                    valshow = PercentUtils.valueToPercentFromOne(mTemp, mTempMin, mTempMax);
                } else {
                    float valpro = PercentUtils.valueToPoint(mTemp, mTempMin, mTempMax);
                    valshow = Math.round(valpro * 100);
                }
                L.d(TAG, "updateTempText:" + mTemp + ",mTempShowType:" + mTempShowType + ", valshow:" + valshow);
                tempProgress.setText(valshow + "%");
            }
        }
    }

    /**
     * Shows the brightness bar
     *
     * @param current Current brightness value
     * @param max     Maximum brightness
     * @param min     The smallest brightness
     * @param type    How the brightness value is displayed
     */
    private void showBrightness(int current, int max, int min, int type) {
        // Hue and saturation come from a 4500 K conversion of the current value, while brightness
        // is kept as a fraction of the given range.
        float[] hsv;
        hsv = ColorTemperatureUtils.kelvinToHsv(4500, current);
        mHue = hsv[0];
        mVal = PercentUtils.valueToPoint(current, min, max);
        mSat = hsv[1];
        mBrightMax = max;
        mBrightMin = min;
        mBrightShowType = type;
        initBrightness();
    }

    /**
     * Shows the color, saturation and brightness bars
     *
     * @param current Current hue, saturation and brightness
     * @param max     The value of the maximum color saturation and maximum brightness value s:[0]v:[1]
     * @param min     The value of the minimum color saturation and minimum brightness value
     */
    private void showColor(float[] current, int[] max, int[] min) {
        // `current` holds hue, raw saturation and raw brightness; `max`/`min` hold the saturation
        // range at index 0 and the brightness range at index 1.
        mHue = current[0];
        mSat = PercentUtils.valueToPoint((int) current[1], min[0], max[0]);
        // The matter-color type reads and shows no brightness, so `mVal` keeps its initial value
        // of 1.
        if (lightType != ContentTypeEnum.TYPE_LIGHT_MATTER_COLOR) {
            mVal = PercentUtils.valueToPoint((int) current[2], min[1], max[1]);
        }

        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];
        if (lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW) {
            mBrightShowType = 3;
        } else {
            mBrightShowType = 2;
        }
        // The color bar must be built before saturation because it sets `bound`, which the
        // saturation background uses.
        initColorBar();
        initSaturation();
        if (lightType != ContentTypeEnum.TYPE_LIGHT_MATTER_COLOR) {
            initBrightness();
        }
    }

    /**
     * Shows the color temperature bar
     *
     * @param current The current color temperature
     * @param max     The value of the maximum color temperature
     * @param min     The value of the minimum color temperature
     * @param type    How the color temperature value is displayed
     */
    public void showTemp(int current, int max, int min, int type) {
        // Public entry point that also derives hue and saturation from the temperature, so later
        // `getData` calls report a matching color.
        mTemp = current;
        float[] hsv = ColorTemperatureUtils.tempToHSV(current);
        mHue = hsv[0];
        mSat = hsv[1];
        mTempShowType = type;
        initTemperature(max, min);
    }

    /**
     * Builds a gradient for the saturation bar from light grey to the pure color of `mHue`, then
     * gives the new drawable the color bar's bounds.
     */
    private void setSeekBarBack() {
        int[] colors = {Color.rgb(240, 240, 240), Color.HSVToColor(new float[]{mHue, 1, 1})};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(mRadius);
        Drawable[] drawables = new Drawable[]{gradientDrawable, gradientDrawable, gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        seekSaturation.setProgressDrawable(layerDrawable);
        seekSaturation.invalidate();
        seekSaturation.getProgressDrawable().setBounds(bound);
    }

    @Override
    public void setData(Object data, IDpParser dpParseBean) {

    }

    /**
     * Returns 361 colors, one per whole hue degree from 0 to 360 at full saturation and value;
     * `iShow` always equals `i`.
     */
    private int[] generateStretchColorArray() {
        int length = 361;
        int[] newArray = new int[length];
        for (int i = 0, iShow = 0; i < newArray.length; i++, iShow++) {
            newArray[iShow] = Color.HSVToColor(new float[]{i, 1, 1});
        }
        return newArray;
    }

    /**
     * Converts the brightness fraction back into the raw min..max range.
     */
    private int getBrightness() {
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }

    private int getTemp() {
        return mTemp;
    }

    private float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }

    /**
     * Hue is truncated to whole degrees; saturation and brightness are converted back to their raw
     * device ranges.
     */
    private int[] getValueHSV() {
        return new int[]{(int) mHue, PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax), getBrightness()};
    }

    /**
     * Builds a fresh snapshot of the current state on each call; every bar's stop-touch handler
     * sends this to the listener.
     */
    @Override
    public Object getData() {
        ContentTypeLightBackBean backBean = new ContentTypeLightBackBean();
        backBean.setPointHSV(getPointHSV());
        backBean.setValueHSV(getValueHSV());
        backBean.setTemp(getTemp());
        backBean.setBrightness(getBrightness());
        return backBean;
    }

    @Override
    public void onDestroy() {
        // The global layout listener is removed from the brightness bar on every light type,
        // including those where it was never added.
        seekBrightness.getViewTreeObserver().removeOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);

        if (mAbsExtendedDpService != null) {
            if (ruleCallback != null) {
                mAbsExtendedDpService.removeObserver(ruleCallback);
            }
            // Besides removing the observer, the rule service itself is destroyed when this
            // manager obtained one.
            mAbsExtendedDpService.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the bean rule's text when it returns non-null; otherwise names the hue by 30-degree
     * bands centred on multiples of 30, e.g. 200 falls in 195–225 and gives indigo, while hues
     * below 15 or from 345 up give red.
     */
    private String getColorDesc() {
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String result = bean.getTypeLightTranslateRule().translate(4, mHue);
            if (result != null) {
                return result;
            }
        }
        int resId;
        if (mHue >= 15 && mHue < 45) {
            resId = R.string.thing_dp_control_color_orange;
        } else if (mHue >= 45 && mHue < 75) {
            resId = R.string.thing_dp_control_color_yellow;
        } else if (mHue >= 75 && mHue < 105) {
            resId = R.string.thing_dp_control_color_yellow_green;
        } else if (mHue >= 105 && mHue < 135) {
            resId = R.string.thing_dp_control_color_green;
        } else if (mHue >= 135 && mHue < 165) {
            resId = R.string.thing_dp_control_color_cyan_green;
        } else if (mHue >= 165 && mHue < 195) {
            resId = R.string.thing_dp_control_color_cyan;
        } else if (mHue >= 195 && mHue < 225) {
            resId = R.string.thing_dp_control_color_indigo;
        } else if (mHue >= 225 && mHue < 255) {
            resId = R.string.thing_dp_control_color_blue;
        } else if (mHue >= 255 && mHue < 285) {
            resId = R.string.thing_dp_control_color_purple;
        } else if (mHue >= 285 && mHue < 315) {
            resId = R.string.thing_dp_control_color_magenta;
        } else if (mHue >= 315 && mHue < 345) {
            resId = R.string.thing_dp_control_color_purple_red;
        } else {
            resId = R.string.thing_dp_control_color_red;
        }
        return getString(resId);
    }

    /**
     * Resolves strings through the base class's weak activity reference.
     */
    private String getString(int id) {
        return activityWeakReference.get().getString(id);
    }
}

/*
 * Drives a slider-style shortcut content: a value with min, max, step and scale is mapped onto a
 * SeekBar, and the formatted text is shown in a TextView or drawn on the progress drawable. The
 * constructor first looks up a translation rule and then builds the views. The seek listener, the
 * plus/minus buttons, setData and the rule callback all go through onProgressChangedInternal,
 * which writes the value back into the bean and refreshes the text. The state they share is
 * realProgressMax, stepUp and isReversal. getData turns the slider position back into the raw data
 * value, and onDestroy unregisters the rule observer.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.dialog.style.NewStyleDpDrawable;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;
import com.calverex.smart.uispecs.component.util.TempUnitTransferUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class ContentProgressManager extends IShortcutContentManager {
    static final private String TAG = "ContentProgressManager";
    public static final int PROGRESS_TYPE_NUM = 0;//数字，就是本身
    public static final int PROGRESS_TYPE_PERCENT = 1;//百分比
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;//百分比, 范围 0 - 100
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;//百分比, 范围 1 - 100
    /**
     * Index copied from the bean and passed back unchanged in every onStop callback.
     */
    private int position = -1;
    /**
     * Only NUM or PERCENT is stored here; both percent range types collapse to PERCENT once the
     * range has been rewritten to 0..100 or 1..100.
     */
    private int progressType = PROGRESS_TYPE_NUM;
    /**
     * The Formatter appends into this builder, so it is reset before each format call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    //对应功能点的最大值，最小值，步长，小数点位数 等同于 min，max，step，scale
    private int mMax = 0;
    private int mMin = 0;
    /**
     * Value at construction or setData, already converted to a percent for the percent range
     * types.
     */
    private int mCurrent;
    private int mStepSize = 1;
    private int mScale = 0;
    private String mUnit = "";
    private String mTargetUnit = "";
    /**
     * Width of the value range (mMax - mMin); "real" progress means the offset from mMin in value
     * units, from 0 up to this.
     */
    private int realProgressMax = 0;
    //是否逆转过数值
    private boolean isReversal = false;
    private static final String DEFAULT_FORMATTER = "%d";

    private ContentTypeSeekBarBean mBean;
    private IDialogListener listener;
    private TextView tvDisplay;

    private final int mIconNormalColor;
    private final int mIconDisableColor;
    private ImageView ivAdd;
    private ImageView ivDelete;
    private ColorSeekBar seekbar;
    private NewStyleDpDrawable mDrawable;
    /**
     * 扩展dp服务提供的dpTranslateRule
     */
    private DpTranslateRule dpTranslateRule;
    private AbsExtendedDpService mAbsExtendedDpService;
    private RuleChangeCallback ruleCallback;

    //表示seekbar进度条进度增加调整
    private boolean stepUp = true;

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean,
                                  IDialogListener listener) {
        super(context, getLayoutByStyle(bean), null);
        mBean = bean;
        this.listener = listener;
        position = bean.getPosition();

        mIconNormalColor = ThingTheme.INSTANCE.B4().getN3();
        mIconDisableColor = ThingTheme.INSTANCE.disableColor(mIconNormalColor);
        // Must run before initView so that dpTranslateRule is already set when initView hides the
        // buttons and formats the first text.
        checkSpecsCapability();
        initView();
    }

    private static int getLayoutByStyle(ContentTypeSeekBarBean bean) {
        // Style 1 selects the simple-style layout; any other value uses the default one.
        if (bean.getUiStyle() == 1) {
            return R.layout.uipsecs_layout_family_dialog_content_percent_progress_simplestyle;
        }
        return R.layout.uipsecs_layout_family_dialog_content_percent_progress;
    }


    /**
     * 检查是否需要走定制化
     */
    private void checkSpecsCapability() {
        // The service lookup happens only when the bean has no custom rule of its own, because
        // convertValueToMessage gives that rule priority anyway. A rule needs both bizId and code;
        // without the service or either id, the slider works as a plain numeric slider.
        if (mBean.getiTypeCustomTranslateRule() == null) {
            mAbsExtendedDpService = (AbsExtendedDpService) MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
            if (mAbsExtendedDpService == null
                    || TextUtils.isEmpty(mBean.getBizId())
                    || TextUtils.isEmpty(mBean.getCode())) {
                return;
            }
            dpTranslateRule = mAbsExtendedDpService.getRuleById(mBean.getBizId(), mBean.getCode());
            if (dpTranslateRule == null) {
                // Falls back to a percent rule built from the bean's min and max when no rule is
                // registered for this id and code.
                dpTranslateRule = mAbsExtendedDpService.getMatterPercentDpTranslateRule(mBean.getBizId(), mBean.getCode(), mBean.getMin(), mBean.getMax());
            }
            L.d(TAG, "local dpTranslateRule " +(dpTranslateRule == null));
            // When the bean asks for an async update, an observer is registered and a capability
            // query is issued. The rule is re-read in onComplete.
            if (mBean.isAsyncUpdateTranslateRule()) {
                ruleCallback = new RuleChangeCallback() {
                    @Override
                    public void onRuleChanged(String s, DpTranslateRule dpTranslateRule, DpTranslateRule t1) {

                    }

                    @Override
                    public void onComplete(String s) {
                        dpTranslateRule = mAbsExtendedDpService.getRuleById(mBean.getBizId(), mBean.getCode());
                        if (dpTranslateRule == null) {
                            dpTranslateRule = mAbsExtendedDpService.getMatterPercentDpTranslateRule(mBean.getBizId(), mBean.getCode(),mBean.getMin(), mBean.getMax());
                        }
                        mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Records the reversal state and real offset before the refresh so
                                // the change can be detected. If the rule turns reversal on, the
                                // same offset is re-applied, which moves the thumb to the mirrored
                                // position.
                                boolean wasReversal = isReversal;
                                int offset = getRealProgress(seekbar.getProgress());
                                refreshUIBydpTranslateRule();
                                if (!wasReversal && isReversal) {
                                    seekbar.setProgress(calculateSeekBarProgressByStep(offset));
                                }
                                L.d(TAG, "could dpTranslateRule " +(dpTranslateRule == null));
                                // Called directly to redraw the text with the new rule even when
                                // setProgress did not move the thumb.
                                onProgressChangedInternal(seekbar.getProgress());
                            }
                        });
                    }
                };
                mAbsExtendedDpService.addObserver(ruleCallback);
                ArrayList<String> codeList = new ArrayList<>();
                codeList.add(mBean.getCode());
                String bizId = mBean.getBizId();
                String bizType = mBean.getBizType();
                mAbsExtendedDpService.queryCapability(codeList, bizId, bizType, mBean.getRelationId());
            }
        }
    }


    /**
     * A translation rule hides the plus/minus buttons. For color_temp_control it also switches
     * reversal on, and nothing here ever switches it back off.
     */
    private void refreshUIBydpTranslateRule() {
        if (ivDelete != null) {
            if (dpTranslateRule != null) {
                ivDelete.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
            }
        }

        // 色温控制在有翻译规则时反转数值
        if (!TextUtils.isEmpty(mBean.getCode()) && mBean.getCode().equals("color_temp_control")) {
            if (dpTranslateRule != null) {
                isReversal = true;
            }
        }


    }


    private void initView() {

        ivAdd = mContentView.findViewById(R.id.iv_right);
        ivDelete = mContentView.findViewById(R.id.iv_left);
        tvDisplay = mContentView.findViewById(R.id.tv_display);
        ImageView iconView = mContentView.findViewById(R.id.iv_icon);
        seekbar = mContentView.findViewById(R.id.seek_value);

        // With both a progress resource and an icon, they are combined in a NewStyleDpDrawable,
        // which can also carry the value text when the layout has no tv_display.
        if (mBean.getProgress() > 0 && mBean.getIcon() > 0) {
            Drawable progress = ContextCompat.getDrawable(activityWeakReference.get(), mBean.getProgress());
            Drawable icon = ContextCompat.getDrawable(activityWeakReference.get(), mBean.getIcon());
            mDrawable= new NewStyleDpDrawable(activityWeakReference.get(), progress, icon);
            seekbar.setProgressDrawable(mDrawable);
        } else if (mBean.getProgress() > 0) {
            Drawable progressDrawable = ContextCompat.getDrawable(activityWeakReference.get(), mBean.getProgress());
            seekbar.setProgressDrawable(progressDrawable);
        }

        if (iconView != null && mBean.getIcon() > 0) {
            iconView.setImageResource(mBean.getIcon());
        }

        mStepSize = mBean.getStep();
        // The step is clamped to at least 1 because it is used as a divisor in the step
        // calculations.
        if (mStepSize < 1) {
            mStepSize = 1;
        }

        mScale = mBean.getScale();
        mTargetUnit = mBean.getTargetUnit();

        mMax = mBean.getMax();
        mMin = mBean.getMin();
        mCurrent = mBean.getCurrent();
        mUnit = mBean.getUnit();
        isReversal = mBean.isReversal();

        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            //表示维持原来的类型
            progressType = mBean.getType();
        } else {
            // Percent types always use step 1. Example: type ZERO with bean min 10, max 1000 gives
            // a 0..100 slider, and mCurrent becomes the bean's current value expressed as a
            // percent of that range.
            mStepSize = 1;
            progressType = PROGRESS_TYPE_PERCENT;
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                mMax = 100;
                mMin = 0;
                mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                mMax = 100;
                mMin = 1;
                mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }
        realProgressMax = mMax - mMin;

        // The SeekBar counts steps, not values. Example: min 0, max 10, step 3 gives
        // realProgressMax 10 and a SeekBar max of 4.
        seekbar.setMax(calculateSeekBarMaxByStep());
        setText(convertValueToMessage(mCurrent));

        // Layout is observed so the drawable level and text width can be recomputed once real
        // sizes exist. The listener is removed again on detach.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProgressChangedInternal(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ending a drag reports the final value; only a ConfirmReturnListener receives it.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        if (ivAdd != null && ivDelete != null) {
            ivAdd.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);

            // Index 1 is used for the plus icon and index 0 for the minus icon. Both entries are
            // required, so shorter arrays keep the layout's icons.
            if (mBean.getIconResourceId() != null && mBean.getIconResourceId().length > 1) {
                ivAdd.setImageResource(mBean.getIconResourceId()[1]);
                ivDelete.setImageResource(mBean.getIconResourceId()[0]);
            }

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves by one SeekBar position, which is one step in value units. The clamped
                    // setProgress then triggers onProgressChangedInternal, and the new value is
                    // reported like the end of a drag.
                    seekbar.setProgress(seekbar.getProgress() + 1);
                    if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                    }
                }
            });


            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    seekbar.setProgress(seekbar.getProgress() - 1);
                    if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                    }
                }
            });


        }
        // Runs after the buttons were made visible, so a rule found earlier can hide them again.
        refreshUIBydpTranslateRule();


        seekbar.setProgress(calculateSeekBarProgressByStep(mCurrent - mMin));
        // Called explicitly because setProgress notifies the listener only when the position
        // actually changes, for example not when it stays 0.
        onProgressChangedInternal(seekbar.getProgress());
    }

    private void setText(String text) {
        if (tvDisplay != null) {
            tvDisplay.setText(text);
        } else if (mDrawable != null) {
            mDrawable.setText(text);
        }
    }

    private void onProgressChangedInternal(int progress) {
        // stepUp is decided from the previous state before being updated here, so reaching either
        // end changes the mapping only for later moves.
        int realProgress = getRealProgress(progress);
        if (realProgress == realProgressMax) {
            stepUp = false;
        } else if (realProgress == 0) {
            stepUp = true;
        }

        handleProgressDrawableStyle();
        handleAddAndDeleteIconStyle(realProgress);

        // The bean's current value is updated before setText because the translation rules format
        // mBean.getCurrent(), not the argument. The current object is set only while the value
        // differs from the bean's first value and is cleared to null otherwise.
        int data = (int) getData();
        mBean.setCurrent(data);
        if (mBean.getFirst() != data) {
            mBean.setCurrentObject(data);
        } else {
            mBean.setCurrentObject(null);
        }

        if (isReversal) {
            realProgress = PercentUtils.getReversalProgressToValue(realProgress, realProgressMax);
        }

        setText(convertValueToMessage(mMin + realProgress));
    }

    //根据步长求出真实的进度值
    private int getRealProgress(int progress) {
        // Example with range 10, step 3 and SeekBar max 4. Going up, position 4 gives 12, clamped
        // to 10. Going down, the steps are counted from the top, so position 3 gives 10 - 1*3 = 7
        // and position 0 gives -2, clamped to 0. This lets both ends of an uneven range be
        // reached.
        int realProgress;
        if (stepUp) {
            realProgress = progress * mStepSize;
            if (realProgress > realProgressMax) {
                realProgress = realProgressMax;
            }
        } else {
            realProgress = realProgressMax - (seekbar.getMax() - progress) * mStepSize;
            if(realProgress<0){
                realProgress=0;
            }
        }

        return realProgress;
    }

    //根据步长，计算seekbar的最大数值
    private int calculateSeekBarMaxByStep() {
        if (mStepSize < 1) {
            mStepSize = 1;
        }
        if (mStepSize == 1) {
            return realProgressMax;
        }

        // Rounds up so the last partial step still reaches the maximum, e.g. 10/3 gives 3 + 1 = 4.
        return realProgressMax / mStepSize + (realProgressMax % mStepSize == 0 ? 0 : 1);
    }

    //根据步长，计算seekbar的进度值
    private int calculateSeekBarProgressByStep(int progress) {

        // Converts a value offset to a position with a ceiling, e.g. offset 7 with step 3 gives 2
        // + 1 = 3. Under reversal the position is mirrored against the step-based max.
        int tempProgress = progress / mStepSize + (progress % mStepSize == 0 ? 0 : 1);

        L.d(TAG, "calculateSeekBarProgressByStep:" + tempProgress);
        if (isReversal) {
            return PercentUtils.getValueToReversalProgress(tempProgress, calculateSeekBarMaxByStep());
        }
        return tempProgress;
    }

    private void handleProgressDrawableStyle() {
        int maxValue = seekbar.getMax();
        int currentProgress = seekbar.getProgress();
        // Only a LayerDrawable with a second layer is adjusted; any other progress drawable keeps
        // its own level handling.
        if (!(seekbar.getProgressDrawable() instanceof LayerDrawable)) {
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
        if (layerDrawable.getNumberOfLayers() <= 1) {
            return;
        }
        Drawable secondProgressDrawable = layerDrawable.getDrawable(1);
        float progress = currentProgress * 1.0f / maxValue * 10000.0f;//进度换算为drawable的level(0-10000)
        int seekLineWidth = seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight();//游标可滑动的总长度=seekbar的宽度-padding
        int thumWidth = seekbar.getThumb().getIntrinsicWidth();//游标的宽
        int thumbOffset = seekbar.getThumbOffset();//游标偏移
        float thumbFinallyWidth = thumWidth - thumbOffset * 2;//游标宽度减去左右各一个thumbOffset

        // The thumb's visible width is added to the level, scaled by how much of the track is left
        // to fill. Example: max 100, progress 50, track 500 px, thumb 40 px, offset 10: base level
        // 5000, extra 20/500*10000*0.5 = 200, level 5200. At the far end the extra is 0.
        float offsetProgress = thumbFinallyWidth * 1.0f / seekLineWidth * 10000.0f * (1.0f - currentProgress * 1.0f / maxValue);
        int level = Math.round(progress + offsetProgress);
        secondProgressDrawable.setLevel(level);

    }

    /**
     * The argument is a real offset; mMax - mMin equals realProgressMax, so the checks match the
     * two ends of the value range.
     */
    private void handleAddAndDeleteIconStyle(int progress) {
        if (ivDelete == null || ivAdd == null) {
            return;
        }

        // At either end only the button for that direction is tinted as disabled, and the other
        // is tinted as normal.
        if (progress == 0) {
            ivDelete.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        } else if (progress == mMax - mMin) {
            ivAdd.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
            ivDelete.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        } else {
            ivDelete.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            handleProgressDrawableStyle();

            // Leaves 126dp of the content width for the surrounding icons and buttons, and caps
            // the value text to the rest.
            int maxWidth = mContentView.getWidth() - DisplayUtil.dp2px(mContentView.getContext(), 126);
            if(tvDisplay!=null){
                tvDisplay.setMaxWidth(maxWidth);
            }
        }
    };

    private String convertValueToMessage(int value) {
        // Order of precedence: the bean's custom rule, then the service rule, then the option
        // list, then numeric formatting. Both rules translate mBean.getCurrent() and ignore the
        // value argument; a null result from the custom rule falls through to the next source.
        if(mBean!=null && mBean.getiTypeCustomTranslateRule()!=null){
            String result  = mBean.getiTypeCustomTranslateRule().translate(mBean.getCurrent());
            if(result!=null){
                return result;
            }
        }

        if (dpTranslateRule != null && mBean.getBizId() != null) {
            String tempResult = dpTranslateRule.translate(this.mBean.getBizId(), null, this.mBean.getCurrent());
            L.d(TAG, "dpTranslateRule:" + value + " -> " + tempResult);
            return tempResult;
        }

        if (mBean.getOptionList() != null && !mBean.getOptionList().isEmpty()) {

            // Here the value is an index into the option list, and negatives are treated as the
            // first option.
            if (value < 0) {
                value = 0;
            }

            if (!TextUtils.isEmpty(mUnit)) {
                return mBean.getOptionList().get(value).toString() + mUnit;
            } else {
                return mBean.getOptionList().get(value).toString();
            }
        }

        if (progressType == PROGRESS_TYPE_PERCENT) {
            // Percent display always formats as an integer, and this permanently overwrites the
            // bean's scale for this instance.
            mScale = 0;
        }

        String pattern = mScale == 0 ? DEFAULT_FORMATTER : "%." + mScale + "f";
        // The Formatter is rebuilt only when missing or when the default locale has changed since
        // it was made. Otherwise its builder is just emptied, because format appends to earlier
        // output.
        if (mFormatter == null || !mFormatter.locale().equals(Locale.getDefault())) {

            int maxLength = pattern.length() + String.valueOf(mMax).length();
            if (mFormatBuilder == null) {
                mFormatBuilder = new StringBuilder(maxLength);

            } else {
                mFormatBuilder.setLength(0);
                mFormatBuilder.ensureCapacity(maxLength);
            }
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        } else {
            mFormatBuilder.setLength(0);
        }

        String dpValuestr;
        if (mScale == 0) {
            dpValuestr = mFormatter.format(pattern, value).toString();
        } else {
            // The integer value is scaled by mScale through PercentUtils before "%.Nf" formatting,
            // e.g. scale 1 gives the pattern "%.1f".
            dpValuestr = mFormatter.format(pattern, PercentUtils.subZeroAndDot(value, mScale)).toString();
        }

        if (progressType == PROGRESS_TYPE_PERCENT) {
            dpValuestr += "%";
        } else if (mUnit != null && !TextUtils.isEmpty(mUnit)) {
            dpValuestr += mUnit;
        }

        // A target unit replaces the whole string, including any unit or % suffix, with the value
        // converted from mUnit into the target unit, followed by the target unit.
        if (!TextUtils.isEmpty(mTargetUnit)) {
            dpValuestr = TempUnitTransferUtils.showOriginToTransfer(mUnit, mTargetUnit, value + "", mScale)
                    + mTargetUnit;
        }
        return dpValuestr;
    }

    @Override
    public Object getData() {
        // This mirrors onProgressChangedInternal: step mapping, optional reversal, then mMin. The
        // percent range types are then converted from percent back to the bean's own min..max, so
        // listeners always receive raw values.
        int realProgress = getRealProgress(seekbar.getProgress());
        if (isReversal) {
            realProgress = PercentUtils.getReversalProgressToValue(realProgress, realProgressMax);
        }

        int value = mMin + realProgress;
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            value = PercentUtils.percentToValue(value, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            value = PercentUtils.percentToValueFromOne(value, mBean.getMin(), mBean.getMax());
        }

        return value;
    }

    @Override
    public void setData(Object obj, IDpParser dpParseBean) {
        // Only Integer input is applied and other types are ignored. mMin and mMax are not
        // recomputed, so the value must lie in the range fixed by initView.
        if (obj instanceof Integer) {
            mCurrent = (int) obj;
            mBean.setCurrent((int) obj);

            if (mBean.getType() == PROGRESS_TYPE_NUM) {
                //表示维持原来的类型
                progressType = mBean.getType();
            } else {
                progressType = PROGRESS_TYPE_PERCENT;
                if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                    mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                    mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                }
            }


            int progress = calculateSeekBarProgressByStep(mCurrent - mMin);
            // Setting an unchanged position would not notify the seek listener, so in that case
            // the text and bean are refreshed directly.
            if (seekbar.getProgress() != progress) {
                seekbar.setProgress(progress);
            } else {
                onProgressChangedInternal(progress);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer added in checkSpecsCapability, which exists only for async rule
        // updates.
        if (mAbsExtendedDpService != null && ruleCallback != null) {
            mAbsExtendedDpService.removeObserver(ruleCallback);
        }
        super.onDestroy();
    }
}

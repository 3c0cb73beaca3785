/*
 * Shows a dialog that pages through a list of guide items, each page an optional image loaded with
 * Fresco above a line of text, with a row of step dots and one action button. The Builder gathers
 * the items and a dismiss listener, and the private constructor copies the items, inflates the
 * layout and wires the views. A page change is the central event: it hands animation from the old
 * page to the new one, updates the current index, recolours the dots and swaps the button icon.
 * The button moves to the next page, or dismisses the dialog on the last page, and back or outside
 * touches cannot close it.
 */
package com.calverex.smart.scene.home.widget.guidewindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.business.util.PadWrapperUtil;
import com.calverex.smart.scene.home.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GuideLayerDialog extends Dialog {

    private ImageView mIvActionBtn;
    private ViewPager mScrollViewPager;
    private LinearLayout mLlCircleGuide;

    private InnerPagerAdapter mInnerPagerAdapter;
    /**
     * Index of the shown page. Only onPageSelected changes it, and the click handler, isLastPage,
     * refreshPointer and the image listener all read it.
     */
    private int mCurrentPosition = 0;
    /**
     * Holds the dialog's own copy of the items, so a caller refilling its array afterwards cannot
     * change page count or order; the GuideItem objects themselves are shared, since the copy is
     * shallow.
     */
    private final GuideItem[] mGuideDataArray;
    /**
     * Holds one dot per item, in page order, so refreshPointer can index it by page position.
     */
    private ImageView[] mIvStepPointers;

    private GuideLayerDialog(
            Context context,
            GuideItem[] guideDataArray,
            DialogInterface.OnDismissListener onDismissListener
    ) {
        // setContentView must come before initView, because findViewById only finds views once the
        // layout is set, and initData needs those views for the adapter and dots.
        super(context, com.calverex.smart.uispecs.R.style.FamilyDialog);

        mGuideDataArray = new GuideItem[guideDataArray.length];

        System.arraycopy(guideDataArray, 0, mGuideDataArray, 0, guideDataArray.length);

        setOnDismissListener(onDismissListener);
        // With both cancel paths off, the dialog closes only through dismiss(), which here is
        // called only from the action button on the last page.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.scene_ui_activity_guide_layer);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvActionBtn = findViewById(R.id.iv_action_button);
        mScrollViewPager = findViewById(R.id.svp_content);
        mLlCircleGuide = findViewById(R.id.ll_circle_guide);
        // The gap between neighbouring pages is 40 pixels.
        mScrollViewPager.setPageMargin(40);
        boolean isPad = PadWrapperUtil.INSTANCE.isPadMode();
        // In pad mode the pager is pinned to the top, start and end of cl_status_light_view, and
        // its bottom constraint is cleared with -1, ConstraintLayout's UNSET value, so it no
        // longer stretches to the bottom anchor.
        if (isPad){
            ConstraintLayout.LayoutParams constraintLayout=(ConstraintLayout.LayoutParams)mScrollViewPager.getLayoutParams();
            constraintLayout.topToTop=R.id.cl_status_light_view;
            constraintLayout.startToStart=R.id.cl_status_light_view;
            constraintLayout.endToEnd=R.id.cl_status_light_view;
            constraintLayout.bottomToBottom=-1;
            mScrollViewPager.setLayoutParams(constraintLayout);
        }

    }

    private void initData() {
        mInnerPagerAdapter = new InnerPagerAdapter();

        mScrollViewPager.setAdapter(mInnerPagerAdapter);

        initPointer();
    }

    private void initListener() {
        mIvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the button dismisses. With a single item the first click
                // already dismisses, since position 0 equals length - 1.
                if (isLastPage()) {
                    dismiss();
                } else {
                    if (mCurrentPosition < (mGuideDataArray.length - 1)) {
                        // setCurrentItem fires onPageSelected, which does all the state updates,
                        // so the click handler only moves the pager.
                        mScrollViewPager.setCurrentItem(mCurrentPosition + 1);
                    }
                }
            }
        });

        mScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The stale mCurrentPosition is passed as the page to stop before it is
                // overwritten. Swapping these two lines would stop and start the same new page and
                // leave the old GIF running.
                mInnerPagerAdapter.playNextAnimation(mCurrentPosition, position);
                mCurrentPosition = position;
                refreshPointer();
                refreshActionButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initPointer() {
        // Makes one 25 by 25 pixel dot per item, each offset by the thing_dp_8 dimension,
        // truncated to whole pixels. Dot 0 starts checked because the pager opens on page 0.
        mIvStepPointers = new ImageView[mGuideDataArray.length];

        for (int i = 0; i < mIvStepPointers.length; i++) {
            ImageView imageView = new ImageView(getContext());

            int leftMargin = (int) getContext().getResources().getDimension(com.calverex.dimencompat.R.dimen.thing_dp_8);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);

            lp.setMargins(leftMargin, 0, 0, 0);

            imageView.setLayoutParams(lp);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.scene_ui_guide_layer_step_checked);
            } else {
                imageView.setBackgroundResource(R.drawable.scene_ui_guide_layer_step_unchecked);
            }

            mIvStepPointers[i] = imageView;

            mLlCircleGuide.addView(imageView);
        }
    }

    private void refreshPointer() {
        // Rewrites every dot on each call, so no earlier checked dot is left behind whatever page
        // the user jumps from.
        for (int i = 0; i < mIvStepPointers.length; i++) {
            if (mCurrentPosition == i) {
                mIvStepPointers[mCurrentPosition].setBackgroundResource(R.drawable.scene_ui_guide_layer_step_checked);
            } else {
                mIvStepPointers[i].setBackgroundResource(R.drawable.scene_ui_guide_layer_step_unchecked);
            }
        }
    }

    private void refreshActionButton() {
        // The close icon marks the last page, where the click handler dismisses. Every other page
        // shows the next icon.
        if (isLastPage()) {
            mIvActionBtn.setImageResource(R.drawable.scene_ui_guide_close_icon);
        } else {
            mIvActionBtn.setImageResource(R.drawable.scene_ui_guide_next_icon);
        }
    }

    private boolean isLastPage() {
        // For 3 items this is true only at position 2. For an empty list length - 1 is -1, so it
        // is never true.
        return mCurrentPosition == (mGuideDataArray.length - 1);
    }

    public static class Builder {

        private Context mContext;
        private GuideItem[] mGuideDataArray;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setGuideList(GuideItem[] itemList) {
            // A null list becomes an empty array, because the dialog constructor reads the array's
            // length.
            if (itemList == null) {
                mGuideDataArray = new GuideItem[0];
            } else {
                mGuideDataArray = itemList;
            }
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
            this.mOnDismissListener = mOnDismissListener;
            return this;
        }

        public GuideLayerDialog build() {
            return new GuideLayerDialog(
                    mContext,
                    mGuideDataArray,
                    mOnDismissListener
            );
        }
    }

    public static class GuideItem implements Parcelable {

        private String mContent;

        private String mImgUrl;

        public String getContent() {
            return mContent;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public GuideItem(String mContent, String mImgUrl) {
            this.mContent = mContent;
            this.mImgUrl = mImgUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor must read fields in this same order, content then image URL.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mContent);
            dest.writeString(this.mImgUrl);
        }

        protected GuideItem(Parcel in) {
            this.mContent = in.readString();
            this.mImgUrl = in.readString();
        }

        public static final Parcelable.Creator<GuideItem> CREATOR =
                new Parcelable.Creator<GuideItem>() {
                    @Override
                    public GuideItem createFromParcel(Parcel source) {
                        return new GuideItem(source);
                    }

                    @Override
                    public GuideItem[] newArray(int size) {
                        return new GuideItem[size];
                    }
                };
    }

    /**
     * Builds one page per item. It tracks each page's animated image so that only the visible
     * page's GIF plays.
     */
    private class InnerPagerAdapter extends PagerAdapter {

        /**
         * Maps page position to a pair of the Fresco controller id and the loaded Animatable,
         * which stays null until the final image arrives. onFinalImageSet calls put while
         * iterating entrySet, which a ConcurrentHashMap allows without a
         * ConcurrentModificationException.
         */
        private Map<Integer, Pair<String, Animatable>> animatables = new ConcurrentHashMap<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflates with no parent and adds the view by hand. The returned view is also the
            // page key that isViewFromObject compares by identity.
            View childView = LayoutInflater.from(container.getContext()).inflate(R.layout.scene_guide_item, null);
            container.addView(childView);

            GuideItem guideItem = mGuideDataArray[position];

            // Items without an image URL get no controller and no map entry, so playNextAnimation
            // skips them.
            if (!TextUtils.isEmpty(guideItem.getImgUrl())) {
                SimpleDraweeView simpleDraweeView = childView.findViewById(R.id.sdv_guide_icon);

                final BaseControllerListener<Object> controllerListener = new BaseControllerListener<Object>(){
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // Registers the page under its position with a null Animatable, so
                        // onFinalImageSet can find it by controller id.
                        animatables.put(position, new Pair<String, Animatable>(id, null));
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        // Finds the page by controller id, because the callback gets only the id.
                        // The loop's position variable shadows the adapter position on purpose,
                        // and the break stops after the first match.
                        for (Map.Entry<Integer, Pair<String, Animatable>> entry : animatables.entrySet()) {
                            int position = entry.getKey();
                            Pair<String, Animatable> pair = entry.getValue();
                            if (pair != null && TextUtils.equals(pair.first, id)) {
                                animatables.put(position, new Pair<>(id, animatable));
                                // Handles an image that finishes loading after its page was
                                // already selected. playNextAnimation found no Animatable for it
                                // then, so it must be started here.
                                if (position == mCurrentPosition) { // 刚加载出来的是当前页面，开始动画
                                    if (canPlayAnimation(position) && animatable != null) {
                                        animatable.start();
                                    }
                                }
                                break;
                            }
                        }
                    }
                };

                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(guideItem.getImgUrl()))
                        .setControllerListener(controllerListener)
                        .build();
                simpleDraweeView.setController(draweeController);
            }

            TextView tvContent = childView.findViewById(R.id.tv_guide_content);

            tvContent.setText(guideItem.getContent());

            return childView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Drops the page's animation entry and view only when the view is still in the
            // container. A later load for that page then finds no entry and stores nothing.
            if (object instanceof View) {
                int index = container.indexOfChild((View) object);
                if (index != -1) {
                    animatables.remove(position);
                    container.removeViewAt(index);
                }
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return mGuideDataArray.length;
        }

        /**
         * Only URLs ending in lowercase ".gif" count. For example "a.gif" passes, while "a.GIF"
         * and "a.webp" do not.
         */
        private boolean canPlayAnimation(int position) {
            return !TextUtils.isEmpty(mGuideDataArray[position].getImgUrl()) &&
                    mGuideDataArray[position].getImgUrl().endsWith(".gif");
        }

        /**
         * Stops the previous page's Animatable and starts the next one's. Either is skipped when
         * its page has no GIF, has not finished loading, or was already destroyed.
         */
        void playNextAnimation(int lastPlayPos, int nextPlayPos) {
            Pair<String, Animatable> lastAnimatablePair = animatables.get(lastPlayPos);
            if (canPlayAnimation(lastPlayPos) && lastAnimatablePair != null && lastAnimatablePair.second != null) {
                lastAnimatablePair.second.stop();
            }
            Pair<String, Animatable> nextAnimatablePair = animatables.get(nextPlayPos);
            if (canPlayAnimation(nextPlayPos) && nextAnimatablePair != null && nextAnimatablePair.second != null) {
                nextAnimatablePair.second.start();
            }
        }
    }
}

/*
 * Shows a full-screen popup with a bottom panel that lists audio replies in a RecyclerView.
 * Tapping a row passes its AudioBean to the listener, and tapping the backdrop starts a dismiss.
 * The constructor inflates and wires the views; after layout a posted task caps the panel at three
 * quarters of the screen height and moves it below view by its own height. show() places the
 * window and slides the panel up while fading the backdrop in. dismiss() runs the reverse
 * animation and closes the window only when it ends, whereas destroy() cancels any running
 * animation and closes at once.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.popwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.utils.WidgetUtils;

import java.util.List;

public class DoorbellVoiceReplyPopWindow extends PopupWindow {

    private View viewBg;
    private RecyclerView rvMain;
    private LinearLayout llContent;
    private TextView tvCancel;
    /**
     * Duration in milliseconds used for both the show and the hide animation.
     */
    public static final int ANIM_TIME = 300;
    private ValueAnimator mValueAnimator;

    /**
     * The panel height after the cap; it is both the hidden translation and the denominator of the
     * backdrop alpha.
     */
    private int contentHeight;
    private List<AudioBean> mDataList;

    private RoomItemAdapter mRoomItemAdapter;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(AudioBean audioBean);
    }

    public DoorbellVoiceReplyPopWindow(Activity context, List<AudioBean> dataList, OnItemClickListener listener) {
        mDataList = dataList;
        onItemClickListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.camera_doorbell_voice_reply_window, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the parent so the backdrop view covers the screen and receives taps
        // outside the panel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        findView(contentView);
        initView(context);
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        doAnim(true);
    }

    private void findView(View contentView) {
        viewBg = contentView.findViewById(R.id.view_bg);
        rvMain = contentView.findViewById(R.id.rv_main);
        llContent = contentView.findViewById(R.id.ll_content);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
    }

    private void initView(Activity context) {
        mRoomItemAdapter = new RoomItemAdapter(context, mDataList, onItemClickListener);
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mRoomItemAdapter);
        viewBg.setOnClickListener(v -> dismiss());

        //等待绘制完成之后,改变一下高度
        llContent.post(() -> {
            // Runs after layout, so getHeight is the measured height; until this runs,
            // contentHeight is 0. Example: with a 2000 px screen the cap is 1500, so an 1800 px
            // panel is set to 1500.
            contentHeight = llContent.getHeight();
            int maxHeight = WidgetUtils.getScreenHeight(context) * 3 / 4;
            if (contentHeight > maxHeight) {
                contentHeight = maxHeight;
                ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
                layoutParams.height = contentHeight;
                llContent.setLayoutParams(layoutParams);
            }
            // Moves the panel below view; each animation starts from the current translation.
            llContent.setTranslationY(contentHeight);
        });
    }

    public void destroy() {
        if (null != mValueAnimator && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        // Calls the superclass dismiss directly, so no exit animation plays.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The window is actually closed by the end listener added in doAnim(false).
        doAnim(false);
    }

    private static final String TAG = DoorbellVoiceReplyPopWindow.class.getSimpleName();

    private void doAnim(boolean showAnim) {

        // Cancelling first lets a dismiss interrupt a running show, and the new animation starts
        // from the current translation, so the panel does not jump.
        if (null != mValueAnimator && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        int startValue = (int) llContent.getTranslationY();
        // A translation of 0 is fully shown and contentHeight is fully hidden.
        int endValue = showAnim ? 0 : contentHeight;
        mValueAnimator = ValueAnimator.ofInt(startValue, endValue);
        mValueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            llContent.setTranslationY(value);
            // Alpha follows the translation: with contentHeight 600, value 150 gives (600-150)/600
            // = 0.75, value 0 gives 1, and value 600 gives 0.
            float alpha = (contentHeight - value) * 1.0f / contentHeight;
            L.d(TAG, "onAnimationUpdate: value: " + value + " alpha: " + alpha);
            viewBg.setAlpha(alpha);
        });
        // Only the hide animation closes the window when it ends.
        if (!showAnim) {
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    DoorbellVoiceReplyPopWindow.super.dismiss();
                }
            });
        }
        mValueAnimator.setDuration(ANIM_TIME);
        mValueAnimator.start();
    }

    /**
     * Holds the same list reference the popup was given and shows each item's name in one row.
     */
    static class RoomItemAdapter extends RecyclerView.Adapter<RoomItemAdapter.ViewHolder> {

        private final Context mContext;
        private final List<AudioBean> mDataList;

        private final OnItemClickListener onItemClickListener;

        public RoomItemAdapter(Context context, List<AudioBean> dataList, OnItemClickListener listener) {
            mContext = context;
            mDataList = dataList;
            onItemClickListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.camera_doorbell_reply_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AudioBean audioBean = mDataList.get(position);
            holder.tvName.setText(audioBean.getName());
            // A null listener turns row taps into no-ops.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(audioBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return mDataList == null ? 0 : mDataList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }
    }

}

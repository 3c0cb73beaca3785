/*
 * Shows a list of camera messages in a RecyclerView, with one card per CameraMessageBean. The
 * adapter owns the list and its change notifications, plus display settings that its setters
 * store: screen size, aspect ratio, flip mode, the OSD flag, delete mode and AI tag lists. The
 * setters don't notify the view, so new values only show on the next bind. Each bind passes these
 * settings to ViewHolder.update, which sets the icon from the message code, builds AI tag icons,
 * and formats the time. It also builds the content text with an optional link and picks a media
 * layout from TypeParseUtil's media type. Clicks go through one shared listener that reads the
 * bean from the clicked view's tag.
 */
package com.calverex.smart.ipc.messagecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraMoreMotionAdapter extends RecyclerView.Adapter<CameraMoreMotionAdapter.ViewHolder> {

    private static final String TAG = "CameraMoreMotionAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list for the adapter; every mutator below edits it and then sends the matching
     * RecyclerView notification.
     */
    private List<CameraMessageBean> mMotionMessageList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private String mDevId;
    /**
     * Zero until setScreenSize is called; while either value is zero, ViewHolder.resize leaves the
     * media area at its layout size.
     */
    private int screenWidth;
    private int screenHeight;
    private boolean isSelectToDelete;
    private boolean mDisableClickSeeMore;
    private boolean notSupportOSDByDevice;
    /**
     * Width-to-height ratio of the snapshot, 16:9 unless setWhRatio changes it; resize inverts it
     * for 90 and 270 degree rotation.
     */
    private float whRatio = 16 / 9f;
    private CameraFlipMode flipType = CameraFlipMode.CLOSE;
    /**
     * One postprocessor shared by every holder's image load; setFlipType keeps its mirror setting
     * in step with flipType.
     */
    private final CameraPostprocessor postprocessor = new CameraPostprocessor();
    /**
     * Lookup table matched against a message's source ids by getCode; while it is null, no AI tag
     * icons can be built.
     */
    private List<AITagBean> aiTagAllList;
    /**
     * Defines the display order of matched AI tags; setSelectTagList replaces its contents rather
     * than the list object.
     */
    private List<AITagBean> aiTagSelectedList;

    public CameraMoreMotionAdapter(Context context, String devId, OnItemClickListener l,boolean disableClickSeeMore) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDevId = devId;
        mOnItemClickListener = l;
        this.mDisableClickSeeMore = disableClickSeeMore;
        aiTagSelectedList = new ArrayList<>();
    }

    public void setScreenSize(int w, int h) {
        this.screenWidth = w;
        this.screenHeight = h;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    /**
     * Updates both the flip mode used by resize and the postprocessor used for image loading, so
     * the two stay consistent.
     */
    public void setFlipType(CameraFlipMode cameraFlipMode) {
        this.flipType = cameraFlipMode;
        postprocessor.setMirror(cameraFlipMode);
    }

    public void setSelectToDelete(boolean isSelect) {
        this.isSelectToDelete = isSelect;
    }

    /**
     * Removes only the first item whose id equals the given one and notifies just that position;
     * an unknown id leaves the list unchanged.
     */
    public void deleteItemById(String id) {
        if (mMotionMessageList.isEmpty()) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mMotionMessageList.size(); i++) {
            if (mMotionMessageList.get(i).getId().equals(id)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            mMotionMessageList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * A null list is ignored and keeps the current items, while an empty list clears them; either
     * way the whole list is redrawn.
     */
    public void updateData(@Nullable List<CameraMessageBean> lists) {
        if (lists != null) {
            mMotionMessageList.clear();
            mMotionMessageList.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and notifies only the new range. For example, with 10 items, adding 5 calls
     * notifyItemRangeInserted(10, 5). When the list is empty, it falls back to a full refresh
     * instead.
     */
    public void addData(@Nullable List<CameraMessageBean> lists) {
        if (lists != null) {
            if (getItemCount() > 0) {
                int startPosition = getItemCount();
                mMotionMessageList.addAll(lists);
                notifyItemRangeInserted(startPosition, lists.size());
            } else {
                mMotionMessageList.addAll(lists);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_more_motion_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Screen size is copied into the holder on every bind because holders are recycled and
        // resize reads the holder's own copy.
        holder.setScreenSize(screenWidth, screenHeight);
        // The flag stored by setShowOsd is passed as the holder's showOsd argument; true makes the
        // OSD time text visible.
        holder.update(mMotionMessageList.get(position), isSelectToDelete, notSupportOSDByDevice, mContext, mDevId, mOnItemClickListener, mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mMotionMessageList.size();
    }

    public void setShowOsd(boolean b) {
        this.notSupportOSDByDevice = b;
    }

    /**
     * Copies the given entries into the existing list, so later changes to the caller's list have
     * no effect here.
     */
    public void setSelectTagList(List<AITagBean> aiTagList) {
        this.aiTagSelectedList.clear();
        this.aiTagSelectedList.addAll(aiTagList);
    }

    public void setAiTagAllList(List<AITagBean> aiTagAll) {
        this.aiTagAllList = aiTagAll;
    }

    /**
     * One listener is shared by all items. Taps on the snapshot or the audio card report
     * onMediaClick, and any other tapped view reports onClick. Both get the bean that update
     * stored as that view's tag.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.iv_time_range_snapshot == v.getId() || R.id.layout_audio == v.getId()) {
                mOnItemClickListener.onMediaClick((CameraMessageBean) v.getTag());
            } else {
                mOnItemClickListener.onClick((CameraMessageBean) v.getTag());
            }
        }
    };

    public interface OnItemClickListener {
        /**
         * 点击查看视频列表(回放界面)
         */
        void onCheckVideoClick(CameraMessageBean bean);

        /**
         * 点击消息
         */
        void onClick(CameraMessageBean bean);

        /**
         * 点击媒体
         */
        void onMediaClick(CameraMessageBean bean);
    }

    /**
     * Inner, not static, so it reads the adapter's context, tag lists, ratio, flip mode,
     * postprocessor and link setting directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mPlayImage;
        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private DecryptImageView mSnapshot; // 主图
        private CardView mCvAudio;
        private TextView mOsd;
        private ImageView mOvalImage;
        private LinearLayout videoBg;
        private ImageView mDelSelect;  // 选择删除的勾
        private EllipsizeTextView mTvContent;
        private ConstraintLayout layout;  // 可容纳 视频等媒体
        private int screenWidth, screenHeight;
        private LinearLayout aiTags;

        public void setScreenSize(int w, int h) {
            this.screenWidth = w;
            this.screenHeight = h;
        }

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPlayImage = itemView.findViewById(R.id.iv_video_start);
            mCvAudio = itemView.findViewById(R.id.layout_audio);
            mTvStartTime = itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = itemView.findViewById(R.id.iv_time_range_snapshot);
            mOsd = itemView.findViewById(R.id.tv_time_range_osd);
            mOvalImage = itemView.findViewById(R.id.rv_iv_oval);
            videoBg = itemView.findViewById(R.id.camera_message_video_bg);
            mDelSelect = itemView.findViewById(R.id.iv_select);
            mTvContent = itemView.findViewById(R.id.tv_msg_content);
            layout = itemView.findViewById(R.id.layout_motion_content);
            aiTags = itemView.findViewById(R.id.camera_message_ai_tags);
        }

        /**
         * Every view state is set again on each call, since a recycled holder still shows the
         * previous item's visibility, text and tags.
         */
        public void update(final CameraMessageBean bean, boolean isSelectToDelete, boolean showOsd, Context context, String devId, OnItemClickListener l, View.OnClickListener clickListener) {

            if (isSelectToDelete) {
                mDelSelect.setVisibility(View.VISIBLE);
                // The check mark's selected state mirrors bean.isDelete, so toggling selection
                // only needs the bean changed and the item rebound.
                mDelSelect.setSelected(bean.isDelete());
            } else {
                mDelSelect.setVisibility(View.GONE);
            }
            // Tags are hidden by default, and only the ipc_ai branch can show them again; old tag
            // views are cleared only when that branch rebuilds them.
            aiTags.setVisibility(View.GONE);

            // Default link text; only ipc_inspection messages replace it with the inspection
            // title.
            String clickTip = context.getString(R.string.message_center_detail);
            String msgCode = bean.getMsgCode();
            if ("ipc_connected".equals(msgCode)) {
                mOvalImage.setImageResource(R.drawable.camera_message_connect);
            } else if ("ipc_refuse".equals(msgCode)) {
                mOvalImage.setImageResource(R.drawable.camera_message_refuse);
            } else if ("ipc_leave_msg".equals(msgCode)) {
                mOvalImage.setImageResource(R.drawable.camera_message_leave);
            } else if ("ipc_doorbell".equals(msgCode)) {
                mOvalImage.setImageResource(R.drawable.camera_message_doorbell);
            } else if ("ipc_linger".equals(msgCode) || "ipc_passby".equals(msgCode)) {
                mOvalImage.setImageResource(R.drawable.camera_message_linger);
            } else if ("ipc_ai".equals(msgCode)) {
                mOvalImage.setImageResource(R.drawable.camera_message_motion);
                // A message with no source ids shows no tag row.
                String[] sourceIds = bean.getSourceIds();
                if (sourceIds != null && sourceIds.length>0) {
                    aiTags.removeAllViews();
                    List<AITagBean> aiTagDataList = new ArrayList<>(sourceIds.length); //返回的aitag信息
                    // For each source id, the first catalogue entry with the same code is taken;
                    // ids with no match are dropped, and repeated ids add the same entry again.
                    if (aiTagAllList != null) {
                        for (String sourceId : sourceIds) {
                            for (AITagBean aiTagBean:  aiTagAllList) {
                                if (aiTagBean.getCode().equals(sourceId)) {
                                    aiTagDataList.add(aiTagBean);
                                    break;
                                }
                            }
                        }
                    }
                    List<AITagBean> tmp = new ArrayList<>(sourceIds.length); //返回的aitag信息
                    if (aiTagSelectedList != null) {
                        // Sorts in descending order of position in the selected list, moved by the
                        // offset data size minus selected size; unselected tags score -1. Example:
                        // data [A,B,C] and selected [C,A] give offset 1, so A scores 2, C scores 1
                        // and B scores -1. The display order is then A, C, B.
                        Collections.sort(aiTagDataList, (o1, o2) -> {
                            int index1 = aiTagSelectedList.indexOf(o1);
                            int index2 = aiTagSelectedList.indexOf(o2);
                            if (index1 != -1) {
                                index1 = index1 + aiTagDataList.size() - aiTagSelectedList.size();
                            }
                            if (index2 != -1) {
                                index2 = index2 + aiTagDataList.size() - aiTagSelectedList.size();
                            }
                            return index2 - index1;
                        });
                    }
                    tmp.addAll(aiTagDataList);
                    //最多显示五个aiTag,更多显示省略号
                    for (int i = 0; i < tmp.size(); i++) {
                        if (i <= 4) {
                            aiTags.addView(createTagView(tmp.get(i).getIconUrl()));
                        } else if (i <= 5) {
                            aiTags.addView(createMoreTagView());
                        }
                    }
                    // The row is shown even when no source id matched, in which case it has no
                    // children.
                    aiTags.setVisibility(View.VISIBLE);
                } else {
                    aiTags.setVisibility(View.GONE);
                }
            } else if ("ipc_inspection".equals(msgCode)) {
                // Inspection messages change the link text and use the default motion icon.
                mOvalImage.setImageResource(R.drawable.camera_message_motion);
                clickTip = context.getString(R.string.ipc_inspection_msg_title);
            } else {
                //匹配不到的msgCode, 默认使用ipc_motion 图标,
                mOvalImage.setImageResource(R.drawable.camera_message_motion);
            }

            // 事件时间
            long time = bean.getTime();
            try {
                // The bean's time is multiplied by 1000 before formatting, so it is handled as
                // seconds. If formatting throws, the view keeps whatever text it held before.
                mTvStartTime.setText(CameraTimeUtil.timeHMSFormat(time * 1000, devId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //事件类型
            mTvEventModel.setText(bean.getMsgTypeContent());
            String str = bean.getMsgContent();
            SpannableString spannableString;
            //设置点击更多按钮是否 可跳转至视频列表回放
            if(mDisableClickSeeMore) {
                spannableString = new SpannableString(str);
            } else {
                spannableString = new SpannableString(str);
                // Clicking the link calls onCheckVideoClick with this bean, and does nothing if no
                // listener was given.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if(l != null) {
                            l.onCheckVideoClick(bean);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Draws the link in a fixed colour without underline, so it reads as an
                        // action rather than a web link.
                        ds.setColor(Color.parseColor("#4B5EEF"));
                        ds.setUnderlineText(false);
                    }
                };
                // The span is handed over together with the link text, a space plus clickTip,
                // before the content is set below.
                mTvContent.setClickableSpan(clickableSpan, " "+clickTip);
            }
            mTvContent.setText(spannableString);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

            String attachPics = bean.getAttachPics();

            // The media type picks one of four layouts. 101 shows only the audio card. 100 and 104
            // show the picture with the play icon. 102 shows the picture without it, and any other
            // value hides the whole media area.
            int mediaType = TypeParseUtil.INSTANCE.makeMediaType(bean);
            switch (mediaType) {
                case 101: {
                    showAudio();
                    // The audio card's tag is set only here, and the shared click listener casts
                    // it back to the bean.
                    mCvAudio.setTag(bean);

                    mSnapshot.setVisibility(View.GONE);
                    mOsd.setVisibility(View.GONE);
                    mPlayImage.setVisibility(View.GONE);
                    break;
                }
                case 100:
                case 104: {
                    // Shown first, but showPicture hides it again when attachPics is not a valid
                    // URL.
                    layout.setVisibility(View.VISIBLE);
                    mPlayImage.setVisibility(View.VISIBLE);
                    showPicture(attachPics, bean);
                    showOsd(context, devId, showOsd, bean.getTime());
                    mCvAudio.setVisibility(View.GONE);
                    break;
                }
                case 102: {
                    mPlayImage.setVisibility(View.GONE);
                    showPicture(attachPics, bean);
                    showOsd(context, devId, showOsd, bean.getTime());
                    mCvAudio.setVisibility(View.GONE);
                    break;
                }
                default: {
                    layout.setVisibility(View.GONE);
                    mSnapshot.setVisibility(View.GONE);
                    mOsd.setVisibility(View.GONE);
                    mPlayImage.setVisibility(View.GONE);
                    mCvAudio.setVisibility(View.GONE);
                    break;
                }
            }

            // Needed because the shared click listener reads the bean from the tag of whichever
            // view was tapped.
            itemView.setTag(bean);
            mSnapshot.setOnClickListener(clickListener);
            mSnapshot.setTag(bean);

            itemView.setOnClickListener(clickListener);
            mCvAudio.setOnClickListener(clickListener);
        }

        /**
         * Builds one 24dp square tag icon with 4dp margins on every side, loaded from the given
         * URL and tinted white.
         */
        private SimpleDraweeView createTagView(String url) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            simpleDraweeView.setBackgroundResource(R.drawable.camera_message_center_tag_icon_shape2);
            simpleDraweeView.setImageURI(url); //需要做空处理吗
            simpleDraweeView.setColorFilter(Color.WHITE);
            LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(24), DensityUtil.dip2px(24));
            layoutParams.setMargins(DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4));
            layoutParams.gravity = Gravity.CENTER;
            simpleDraweeView.setLayoutParams(layoutParams);
            return simpleDraweeView;
        }

        /**
         * Same size, margins and tint as a tag icon, but shows a fixed drawable to mark tags
         * beyond the first five.
         */
        private SimpleDraweeView createMoreTagView() {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            simpleDraweeView.setBackgroundResource(R.drawable.camera_message_center_tag_icon_shape2);
            simpleDraweeView.setImageResource(R.drawable.ipc_msg_ai_tag_more);
            simpleDraweeView.setColorFilter(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(24), DensityUtil.dip2px(24));
            layoutParams.setMargins(DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4));
            layoutParams.gravity = Gravity.CENTER;
            simpleDraweeView.setLayoutParams(layoutParams);
            return simpleDraweeView;
        }

        /**
         * Visibility follows the flag, but the full date-time text is filled in either way; the
         * time is in seconds and multiplied by 1000.
         */
        private void showOsd(Context context, String devId, boolean showOsd, long time) {
            mOsd.setVisibility(showOsd ? View.VISIBLE : View.GONE);
            try {
                mOsd.setText(CameraTimeUtil.timeYMDHMSFormat(time * 1000, devId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void resetPicSize() {
            if (screenHeight > 0 && screenWidth > 0 && !LargeScreenUtil.showAsPad(null)) {
                if (screenWidth / 3  > DensityUtil.dip2px(159)) {
                /*
                 左图右文展示,图片宽度为屏幕宽度的一半
                 todo 需要处理旋转90和旋转270两种情况
                 */
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSnapshot.getLayoutParams();
                    layoutParams.width = screenWidth / 2;
                    mSnapshot.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = mSnapshot.getLayoutParams();
                    layoutParams.width = -1;
                    mSnapshot.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Sizes the media area from the screen width and ratio, and does nothing until
         * setScreenSize has given both dimensions. The area's layout params must be RelativeLayout
         * params, or the cast fails.
         */
        private void resize() {
            if (screenHeight > 0 && screenWidth > 0) {
                //高度根据比例而定
                int lmargin = DensityUtil.dip2px(48);
                int rmargin = DensityUtil.dip2px(45);
                float ratio = whRatio;
                // A 90 or 270 degree rotation swaps width and height, so 16:9 becomes 9:16 (ratio
                // 0.5625).
                if (CameraFlipMode.ROTATE90 == flipType || CameraFlipMode.ROTATE270 == flipType) {
                    //当旋转90时,横屏比例变为:1/w
                    ratio = 1 / whRatio;
                }
                int itemW = 0;
                // Landscape ratios fill half the screen when the side-by-side condition holds, and
                // the width minus 48dp and 45dp margins otherwise. A ratio of 1 or less, including
                // the square case, uses a fixed 130dp width.
                if (ratio > 1) {
                    if (screenHeight > 0 && screenWidth > 0 && !LargeScreenUtil.showAsPad(null) && screenWidth / 3  > DensityUtil.dip2px(159)) {
                        itemW = screenWidth / 2;
                    } else {
                        itemW = screenWidth - lmargin - rmargin;
                    }
                } else {
                    itemW = DensityUtil.dip2px(130);
                }
                // Height follows from width and ratio, truncated toward zero. Example: width 1080
                // side by side gives itemW 540, and at 16:9 itemH is (int)(540 / 1.777…) = 303.
                int itemH = (int)(itemW / ratio);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.width = itemW;
                layoutParams.height = itemH;
                layout.setLayoutParams(layoutParams);
                L.d(TAG, "resize width=" + itemW + ", height=" + itemH + ", whRatio=" + ratio);
            }
        }

        private void showPicture(final String attachPics, CameraMessageBean cameraMessageBean) {
            // URLUtil.isValidUrl also returns false for null or empty strings, which falls through
            // to hiding the media area.
            if (URLUtil.isValidUrl(attachPics)) {
                layout.setVisibility(View.VISIBLE);
                mSnapshot.setVisibility(View.VISIBLE);
                GenericDraweeHierarchy hierarchy = mSnapshot.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                resize();
                if (AppUtils.isAppDebug()) {
                    // Only debug builds attach this long-press route with the raw attachPics
                    // string; release builds never set it here.
                    mSnapshot.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_image_verify_url", attachPics);
                            UrlBuilder urlBuilder = new UrlBuilder(v.getContext(), "activity_cloud_tool_image_verify").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                            return true;
                        }
                    });
                }
                byte[] key = null;
                String url = attachPics;
                // 地址形如 url@key
                if (attachPics.contains("@")) {
                    int index = attachPics.lastIndexOf("@");
                    try {
                        String sId = attachPics.substring(index + 1);
                        url = attachPics.substring(0, index);
                        key = sId.getBytes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Loads the image through the shared postprocessor with the current flip mode, so
                // every snapshot follows setFlipType.
                FlipUtils.showImageWithFlip(mSnapshot, url, key, flipType, postprocessor);
                // The video background shows only when the bean has at least one attached video.
                if (cameraMessageBean.getAttachVideos() != null && cameraMessageBean.getAttachVideos().length > 0) {
                    videoBg.setVisibility(View.VISIBLE);
                } else {
                    videoBg.setVisibility(View.GONE);
                }
            } else {
                // With no usable picture, the whole media area and its overlays are hidden, even
                // for the media types that showed it first.
                layout.setVisibility(View.GONE);
                mPlayImage.setVisibility(View.GONE);
                mSnapshot.setVisibility(View.GONE);
                videoBg.setVisibility(View.GONE);
            }
        }

        private void showAudio() {
            mCvAudio.setVisibility(View.VISIBLE);
        }
    }

}

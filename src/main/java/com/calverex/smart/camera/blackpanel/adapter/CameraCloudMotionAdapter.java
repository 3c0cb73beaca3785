/*
 * A RecyclerView adapter for a short list of cloud motion time ranges. Each row shows start time
 * text plus a snapshot, which is decrypted with the cloud key for version 2 entries. updateData
 * keeps at most nine entries; when nine are held, a footer item is appended after them, and
 * tapping it reports an empty TimeRangeBean to the listener. The flip mode from setFlipType
 * decides row sizing and configures the shared postprocessor used for images. Neither updateData
 * nor setFlipType notifies the RecyclerView, so the caller triggers the refresh.
 */
package com.calverex.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor;
import com.calverex.smart.ipc.messagecenter.FlipUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudMotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CameraCloudMotionAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TimeRangeBean> mMotionMessageList;
    private OnItemClickListener mOnItemClickListener;
    private String mDevId;
    private String mCloudKey;
    /**
     * Width-to-height ratio of the snapshots. It is only used by resize, which inverts it for the
     * rotated modes.
     */
    private float whRatio = 4f / 3f;
    /**
     * With the default CLOSE, resize leaves every view's layout params untouched.
     */
    private CameraFlipMode flipType = CameraFlipMode.CLOSE;
    private CameraPostprocessor postprocessor = new CameraPostprocessor();
    private static final int NORMAL_VIEW_ITEM = 10000;
    private static final int FOOTER_VIEW_ITEM = 10001;
    /**
     * Both the cap on kept entries and the count at which the footer appears.
     */
    private final static int MAX_SHOW_ITEM = 9;

    public CameraCloudMotionAdapter(Context context, String devId) {
        mContext = context;
        mMotionMessageList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mDevId = devId;
    }

    public void setFlipType(CameraFlipMode flipType) {
        this.flipType = flipType;
        postprocessor.setMirror(flipType);
    }

    /**
     * Row and footer clicks call this listener without a null check, so it must be set before the
     * list can be tapped.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void updateData(String cloudKey, List<TimeRangeBean> timeListBean) {
        mCloudKey = cloudKey;
        // A null list leaves the previous entries in place, while the cloud key is still replaced.
        if (timeListBean != null) {
            mMotionMessageList.clear();
            // With 15 entries, subList(0, 9) keeps the first nine. With exactly 9, the whole list
            // is kept through subList.
            mMotionMessageList.addAll(timeListBean.size() < MAX_SHOW_ITEM ? timeListBean : timeListBean.subList(0, MAX_SHOW_ITEM));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_ITEM) {
            return new FooterViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_more_item, parent, false));
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.camera_newui_timerange_recycle_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Normal holders only occur at positions below the list size, so get never goes past
            // the kept entries.
            TimeRangeBean msg = mMotionMessageList.get(position);
            ((ViewHolder) holder).update(msg, position);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).update();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeRangeBean bean = new TimeRangeBean();
                    // When the footer exists, the list holds nine entries and the count is 10, so
                    // the footer reports position 9.
                    mOnItemClickListener.onClick(bean, getItemCount() - 1);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Nine entries give 10 items, with the footer last; eight entries give 8 items and no
        // footer.
        return mMotionMessageList.size() >= MAX_SHOW_ITEM ? mMotionMessageList.size() + 1 : mMotionMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 8 are always normal rows. Because the list never exceeds nine, the footer
        // can only be position 9.
        if (position > 8) {
            if (position == getItemCount() - 1) {
                return FOOTER_VIEW_ITEM;
            }
        }
        return NORMAL_VIEW_ITEM;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        private View view;

        public FooterViewHolder(View inflate) {
            super(inflate);
            view = inflate.findViewById(R.id.load_more);
        }

        public void update() {
            // The load-more view gets the same rotated sizing as the row snapshots.
            resize(whRatio, flipType, view);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvStartTimeStage;
        private TextView mTvStartTime;
        private DecryptImageView mSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStartTimeStage = (TextView) itemView.findViewById(R.id.tv_cloud_time_start_time_stage);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_cloud_time_start_time);
            mSnapshot = (DecryptImageView) itemView.findViewById(R.id.iv_cloud_time_snapshot);
        }

        public void update(TimeRangeBean cameraMessageBean, final int pos) {
            if (cameraMessageBean == null) {
                // A null entry returns early, leaving a recycled row showing whatever its previous
                // bind set.
                return;
            }
            int startTime = cameraMessageBean.getStartTime();
            if (CameraTimeUtil.is24hoursModel()) {
                mTvStartTimeStage.setVisibility(View.GONE);
            } else {
                mTvStartTimeStage.setVisibility(View.VISIBLE);
                // Start times are seconds, converted to milliseconds as a long. An int product
                // would overflow for any value above 2,147,483 seconds.
                mTvStartTimeStage.setText(CameraTimeUtil.
                        timeAMPM(startTime * 1000L, mTvStartTimeStage.getContext(), mDevId));
            }
            mTvStartTime.setText(CameraTimeUtil.timeHMFormat(startTime * 1000L, mDevId));
            resize(whRatio, flipType, mSnapshot);
            byte[] key = null;
            // Only version 2 snapshots get a key. Other versions, and version 2 with an empty
            // cloud key (which logs an error), load with a null key.
            if (cameraMessageBean.getV() == 2) {
                if(!TextUtils.isEmpty(mCloudKey)){
                    // Uses the platform default charset to turn the key string into bytes.
                    key =mCloudKey.getBytes();
                }else{
                    L.e(TAG, "get encrypt Key err");
                }
            }
            FlipUtils.showImageWithFlip(mSnapshot, cameraMessageBean.getSnapshotUrl(), key, flipType, postprocessor);
            itemView.setTag(cameraMessageBean);
            itemView.setContentDescription("thing_ipc_cloud_list_shortcut");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the bean and position from this bind, so the position can be stale
                    // if items move without a rebind.
                    mOnItemClickListener.onClick(cameraMessageBean, pos);
                }
            });
        }
    }

    /**
     * Only ROTATE90 and ROTATE270 change the view. With the default 4/3 ratio, the inverse is
     * 0.75, below 1, so the narrower width applies: if dip2px(112) gives 224 px, the height is
     * (int)(224 / 0.75) = 298 px.
     */
    private static void resize(float whRatio, CameraFlipMode flipType, View view) {
        if (flipType == CameraFlipMode.ROTATE90 || flipType == CameraFlipMode.ROTATE270) {
            float finalWhRatio = 1.0f / whRatio;
            int width, height;
            if (finalWhRatio > 1.0f) {
                width = DensityUtil.dip2px(326f / 2f);
            } else {
                width = DensityUtil.dip2px(224f / 2f);
            }
            height = (int) (width / finalWhRatio);
            // The view's parent must use RelativeLayout params, or this cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            L.d(TAG, "resize width=" + width + ", height=" + height + ", whRatio=" + finalWhRatio);
        }
    }

    public interface OnItemClickListener {
        void onClick(TimeRangeBean time, int pos);
    }
}

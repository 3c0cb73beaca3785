/*
 * Builds the card list of a base station's or NVR's sub-devices, with an optional trailing "add"
 * card. updateData turns each DeviceBean into a StationSubDeviceBean carrying its snapshot path
 * and three battery data-point values, and the updateElectric methods later patch one row, found
 * by node id. Binding reads shared flags (offline, nvrDevice, share, isNvrConnectEnd) and the
 * cover list to pick the connection state, channel label, battery icon and snapshot source. Only
 * updateDeviceCover calls notifyDataSetChanged; after updateData, the updateElectric methods or
 * the flag setters, the caller must refresh the list itself for rows to change.
 */
package com.calverex.smart.ipc.station.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.functions.Call;
import com.calverex.smart.asynclib.rx.observers.Finish;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.base.utils.Constants;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.ImageEncryptionUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.station.bean.StationSubDeviceBean;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.util.Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CameraStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<StationSubDeviceBean> deviceBeanList;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * Battery thresholds on the raw battery value: below 30 shows the low icon, 30 to 59 the
     * medium icon, anything else the full icon.
     */
    private static final int BATTERY_PERCENT_LOW = 30;
    private static final int BATTERY_PERCENT_MEDIUM = 60;
    /**
     * View type ids returned by getItemViewType; only FOOTER_VIEW_ITEM creates the add card, any
     * other value a device card.
     */
    private static final int NORMAL_VIEW_ITEM = 10000;
    private static final int FOOTER_VIEW_ITEM = 10001;
    /**
     * When true, every device card shows as disconnected whatever its own online flag, and the add
     * card is disabled and dimmed.
     */
    private boolean offline;
    private boolean nvrDevice;
    private boolean share;
    /**
     * Until this is true, every tap on a device card or its buttons only asks the listener to show
     * a loading view.
     */
    private boolean isNvrConnectEnd;
    /**
     * Cover images from the server, matched to rows by device id in updateSnapshot; null means
     * local snapshots only.
     */
    private ArrayList<SubDeviceCoverBean> subDeviceCover;

    public CameraStationAdapter(Context context) {
        mContext = context;
        deviceBeanList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;

    }

    /**
     * A null list leaves the previous rows in place, but the share flag is stored either way;
     * battery values missing from the data-point cache are stored as -1.
     */
    public void updateData(List<DeviceBean> data, boolean share) {
        this.share = share;
        if (data != null) {
            deviceBeanList.clear();
            for (DeviceBean bean : data) {
                StationSubDeviceBean subBean = new StationSubDeviceBean();
                String deviceSnapshot = IPCCameraUtils.silenceSnapshotPath(bean.getDevId()) + "encrypt_thing_camera.jpg";
                subBean.setSnapshot(deviceSnapshot);
                subBean.setDeviceBean(bean);

                int eValue = getDpCurrentValue(bean.getDevId(), "wireless_electricity");
                int eMode = getDpCurrentValue(bean.getDevId(), "wireless_powermode");
                int reportCap = getDpCurrentValue(bean.getDevId(), "battery_report_cap");

                subBean.setElectricMode(eMode);
                subBean.setElectricValue(eValue);
                subBean.setElectricReportCap(reportCap);
                deviceBeanList.add(subBean);
            }
        }
    }

    /**
     * Missing values become -1, which displayElectricView treats as absent: when both value and
     * mode are -1 the battery views are hidden.
     */
    private int getDpCurrentValue(String devId, String dpId) {
        Integer value  = DpStaticHelper.getCurrentValue(devId, dpId, Integer.class);
        return value == null ? -1 : value;
    }

    /**
     * Rows are matched by node id, not device id, and only the first match is changed; cid is
     * compared with equals, so it must not be null.
     */
    public void updateElectricValue(String cid, int value) {
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            for (int i = 0; i < deviceBeanList.size(); i++) {
                if (cid.equals(deviceBeanList.get(i).getDeviceBean().getNodeId())) {
                    deviceBeanList.get(i).setElectricValue(value);
                    return;
                }
            }
        }
    }

    /**
     * Same lookup as updateElectricValue, replacing the power mode that decides the icon branch in
     * displayElectricView.
     */
    public void updateElectricMode(String cid, int mode) {
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            for (int i = 0; i < deviceBeanList.size(); i++) {
                if (cid.equals(deviceBeanList.get(i).getDeviceBean().getNodeId())) {
                    deviceBeanList.get(i).setElectricMode(mode);
                    return;
                }
            }
        }
    }

    /**
     * Same lookup again; a report capability of 1 makes displayElectricView show the value as a
     * percentage without conversion.
     */
    public void updateElectricReportCap(String cid, int reportCap) {
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            for (int i = 0; i < deviceBeanList.size(); i++) {
                if (cid.equals(deviceBeanList.get(i).getDeviceBean().getNodeId())) {
                    deviceBeanList.get(i).setElectricReportCap(reportCap);
                    return;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER_VIEW_ITEM) {
            view = mInflater.inflate(R.layout.camera_activity_station_add_item, parent, false);
            return new AddViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.camera_activity_station_list_item, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Device positions map directly to list indexes because the add card, when present, is always
     * the last position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).update(deviceBeanList.get(position), position);
        } else if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).update();
        }
    }

    /**
     * NVRs never get the add card; other hubs get it only below four devices. Example: two cameras
     * give three rows, four cameras give four rows and no add card.
     */
    @Override
    public int getItemCount() {

        if (nvrDevice)
            return deviceBeanList.size();
        else {
            if (deviceBeanList.size() < 4) {
                return deviceBeanList.size() + 1;
            } else {
                return deviceBeanList.size();
            }
        }
    }

    /**
     * Example with two devices: getItemCount is 3, so positions 0 and 1 are device cards and
     * position 2, past the last index and equal to count minus one, is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (!nvrDevice && deviceBeanList.size() < 4) {
            return position > deviceBeanList.size()-1
                    ? position == getItemCount() - 1 ? FOOTER_VIEW_ITEM : NORMAL_VIEW_ITEM
                    : NORMAL_VIEW_ITEM;
        } else {
            return NORMAL_VIEW_ITEM;
        }
    }

    /**
     * onShowLoadingView is what every tap triggers while the NVR connection is still in progress,
     * in place of the real action.
     */
    public interface OnItemClickListener {
        void onClick(DeviceBean deviceBean, int position);

        void onAddClick();

        void onClickSubDeviceSetting(String devId);

        void onShowLoadingView();
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isNvrDevice() {
        return nvrDevice;
    }

    public void setNvrDevice(boolean nvrDevice) {
        this.nvrDevice = nvrDevice;
    }

    /**
     * Device card with connection state, name, snapshot, channel label, battery and shortcut
     * buttons for messages, playback, cloud storage and settings.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceStateIv;
        private TextView deviceStateTxt;
        private ImageView devicePowerIv;
        private TextView devicePowerTxt;
        private TextView deviceNameTxt;
        private DecryptImageView mSnapshot;
        private ImageView devicePlayIv;
        private LinearLayout deviceOffline;
        private TextView channelName;
        private TextView deviceAlert;
        private TextView devicePlayback;
        private TextView deviceCloud;
        private TextView deviceSetting;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceStateIv = itemView.findViewById(R.id.device_state_Iv);
            deviceStateTxt = itemView.findViewById(R.id.device_state_Txt);
            devicePowerIv = itemView.findViewById(R.id.device_power_Iv);
            devicePowerTxt = itemView.findViewById(R.id.device_power_Txt);
            RelativeLayout devicePlayerRl = itemView.findViewById(R.id.devicePlayer_Rl);
            deviceNameTxt = itemView.findViewById(R.id.device_name_Txt);
            mSnapshot = itemView.findViewById(R.id.device_snapshot_sdv);
            deviceOffline = itemView.findViewById(R.id.device_offline);
            channelName = itemView.findViewById(R.id.channel_name);
            devicePlayIv = itemView.findViewById(R.id.iv_device_play);
            deviceAlert = itemView.findViewById(R.id.device_alert);
            devicePlayback = itemView.findViewById(R.id.device_playback);
            deviceCloud = itemView.findViewById(R.id.device_cloud);
            deviceSetting = itemView.findViewById(R.id.device_setting);
            // The player area spans the screen width minus 16dp and keeps a 16:9 shape; for
            // example, a 1080px screen where 16dp is 48px gives 1032 by 580 pixels.
            int imageWidth = Utils.getScreenWidth(mContext) - DensityUtil.dip2px(16F);
            devicePlayerRl.getLayoutParams().width = imageWidth;
            devicePlayerRl.getLayoutParams().height = imageWidth * 9 / 16;
        }

        /**
         * A null bean or device leaves the recycled card showing whatever it held before.
         */
        public void update(StationSubDeviceBean stationSubDeviceBean, int pos) {
            if (stationSubDeviceBean == null || stationSubDeviceBean.getDeviceBean() == null) {
                return;
            }

            DeviceBean mDevBean = stationSubDeviceBean.getDeviceBean();
            // The hub-wide offline flag wins over the device's own flag, so all cards turn
            // disconnected together.
            boolean isOnline = !isOffline() && mDevBean.getIsOnline();
            deviceStateIv.setImageResource(isOnline ? R.drawable.camera_station_sub_device_connected : R.drawable.camera_station_sub_device_disconnected);
            deviceStateTxt.setText(isOnline ? R.string.ipc_bases_connected : R.string.ipc_bases_disconnected);
            deviceNameTxt.setText(mDevBean.getName());
            deviceCloud.setVisibility(isSupportCloudStorage(stationSubDeviceBean.getDeviceBean()) ? View.VISIBLE : View.GONE);
            // Every click handler reads isNvrConnectEnd when tapped, not when bound, so
            // setNvrConnectEnd takes effect without a rebind.
            deviceAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNvrConnectEnd) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onShowLoadingView();
                    } else {
                        UrlRouterUtils.gotoCameraMessageCenter(mContext, mDevBean.getDevId(), null);
                    }
                }
            });

            devicePlayback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNvrConnectEnd) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onShowLoadingView();
                    } else {
                        UrlRouterUtils.gotoCameraPlaybackActivity(mContext, mDevBean.getDevId(), true);
                    }
                }
            });

            deviceCloud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNvrConnectEnd) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onShowLoadingView();
                    } else {
                        UrlRouterUtils.gotoCameraCloudStorageActivity(mContext, mDevBean.getDevId(), -1, true);
                    }
                }
            });

            deviceSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isNvrConnectEnd) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onShowLoadingView();
                    } else {
                        // Settings are opened only when the device id is non-empty.
                        if (mOnItemClickListener != null && !TextUtils.isEmpty(mDevBean.getDevId()))
                            mOnItemClickListener.onClickSubDeviceSetting(mDevBean.getDevId());
                    }
                }
            });
            itemView.setTag(mDevBean);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isNvrConnectEnd) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onShowLoadingView();
                    } else {
                        // pos is the position at bind time, so it can be stale if rows are added
                        // or removed without a rebind.
                        mOnItemClickListener.onClick(mDevBean, pos);
                    }
                }
            });

            updateSnapshot(mDevBean.getDevId(), stationSubDeviceBean, mSnapshot);

            if (isNvrDevice()) {
                try {
                    channelName.setVisibility(View.VISIBLE);
                    // The channel number is taken from the last three characters of the node id,
                    // for example "ab012" gives "012" and then 12; shorter ids are parsed whole,
                    // and a non-numeric or null id throws and hides the label.
                    String channelIds = mDevBean.getNodeId();
                    if (channelIds.length() >= 3) {
                        channelIds = channelIds.substring(channelIds.length() - 3);
                    }
                    int channelId = Integer.parseInt(channelIds);
                    channelName.setText(mContext.getString(R.string.ipc_nvr_channel) + channelId);
                } catch (Exception e) {
                    channelName.setVisibility(View.GONE);
                }
            } else {
                channelName.setVisibility(View.GONE);
            }
            // The play icon and the offline overlay are mutually exclusive, both driven by the
            // combined online state.
            devicePlayIv.setVisibility(isOnline ? View.VISIBLE:View.GONE);
            deviceOffline.setVisibility(isOnline ? View.GONE: View.VISIBLE);

            // 电量展示
            displayElectricView(stationSubDeviceBean.getElectricValue(), stationSubDeviceBean.getElectricMode(),
                    stationSubDeviceBean.getElectricReportCap(), devicePowerIv, devicePowerTxt);
        }
    }

    /**
     * Trailing card that asks the listener to add a device.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        AddViewHolder(View inflate) {
            super(inflate);
        }

        public void update() {

            // Hidden for shared devices but still counted as a row by getItemCount.
            itemView.setVisibility(share ? View.GONE : View.VISIBLE);
            // While offline the card ignores taps and is drawn at 40 percent opacity.
            itemView.setEnabled(!isOffline());
            itemView.setAlpha(!isOffline() ? 1.0f : 0.4f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onAddClick();
                }
            });
        }
    }

    /**
     * The only update that redraws the list itself; covers are read during binding by
     * updateSnapshot.
     */
    public void updateDeviceCover(ArrayList<SubDeviceCoverBean> list) {
        this.subDeviceCover = list;
        notifyDataSetChanged();
    }

    /**
     * No redraw is needed since the flag is read inside the click handlers.
     */
    public void setNvrConnectEnd(boolean end) {
        this.isNvrConnectEnd = end;
    }

    /**
     * Picks the snapshot source: a server cover entry for this device wins if the local encrypted
     * file is missing or older than the cover; otherwise the local file is decrypted off the UI
     * thread, and without it the plain snapshot file is shown. Example: cover time 500 seconds
     * against a file modified at 400000 ms, which is 400 seconds, loads the remote image.
     */
    private void updateSnapshot(String devId, StationSubDeviceBean stationSubDeviceBean, DecryptImageView mSnapshot) {
        // Held in a one-element array so the anonymous Call can read it while the fallback branch
        // can still change the path.
        String[] snapshotUrl = {stationSubDeviceBean.getSnapshot()};
        // Clearing the tag makes any decrypt still running for a bean this recycled view showed
        // before discard its result.
        mSnapshot.setTag(null);
        if (subDeviceCover != null && subDeviceCover.size() > 0) {
            for (int i = 0; i < subDeviceCover.size(); i++) {
                if (devId.equals(subDeviceCover.get(i).getDevId())) {
                    // 图片更新时间
                    long updateTime = subDeviceCover.get(i).getTime();
                    File file = new File(snapshotUrl[0]);
                    if (!file.exists()) {
                        showRemoteImg(subDeviceCover.get(i).getPicUrl(), subDeviceCover.get(i).getEncryption().getKey(), mSnapshot);
                        return;
                    } else {
                        // The cover time is in seconds while lastModified is in milliseconds,
                        // hence the division by 1000 before comparing.
                        if (updateTime > file.lastModified() / 1000) {
                            showRemoteImg(subDeviceCover.get(i).getPicUrl(), subDeviceCover.get(i).getEncryption().getKey(), mSnapshot);
                            return;
                        } else {
                            // The local file is at least as new as the cover, so stop searching
                            // and use the local snapshot.
                            break;
                        }
                    }
                }
            }
        }
        File file = new File(snapshotUrl[0]);
        if (file.exists() && file.isFile()) {
            // The tag records which bean this view now expects, checked by identity when the
            // decrypted bitmap arrives.
            mSnapshot.setTag(stationSubDeviceBean);
            Call<Bitmap> call = new Call<Bitmap>() {
                @Override
                protected Bitmap call() {
                    // The decrypted bitmap is cached on the bean through a SoftReference and
                    // reused on later binds until the garbage collector clears it.
                    if (stationSubDeviceBean.getCoverSoftRef() == null || stationSubDeviceBean.getCoverSoftRef().get() == null) {
                        Bitmap bitmap = ImageEncryptionUtil.decryptImage(snapshotUrl[0], ImageEncryptionUtil.getK(devId));
                        stationSubDeviceBean.setCoverSoftRef(new SoftReference<>(bitmap));
                    }
                    return (Bitmap) stationSubDeviceBean.getCoverSoftRef().get();
                }
            };
            // Decryption runs on a computation thread and the result is delivered on the UI
            // thread, where views may be touched.
            Async.action(call)
                    .actionOn(ThreadEnv.computation())
                    .nextOn(ThreadEnv.ui())
                    .finish(new Finish<Bitmap>() {
                        @Override
                        public void finish(Bitmap result) {
                            // Drops the result if the view was rebound to another bean while
                            // decrypting.
                            if (mSnapshot.getTag() == stationSubDeviceBean) {
                                mSnapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                mSnapshot.setImageBitmap(result);
                            }
                        }
                    });
        } else {
            // No encrypted file exists, so the unencrypted snapshot path is loaded as a file URI.
            snapshotUrl[0] = IPCCameraUtils.silenceSnapshotPath(devId) + "thing_camera.jpg";
            Uri parse = Uri.parse("file://" + snapshotUrl[0]);
            mSnapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSnapshot.setImageURI(parse);
        }
    }

    /**
     * An empty key loads the URL through a plain Fresco controller; otherwise the view gets the
     * key bytes, taken with the platform default charset, to decrypt the image.
     */
    private void showRemoteImg(String url, String encKey, DecryptImageView mSnapshot) {
        mSnapshot.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(encKey)) {
            Uri uri = Uri.parse(url);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mSnapshot.setController(controller);
        } else {
            mSnapshot.setImageURI(url, encKey.getBytes());
        }
    }

    /**
     * Text comes from the percentage, while the icon thresholds test the raw value even when a
     * conversion applies. Example: mode 0, report capability 1, value 45 shows "45%" with the
     * medium icon; mode 1 always shows camera_electric_0 and empty text when the value is 0.
     */
    public void displayElectricView(int eValue, int eMode, int eReportCap, ImageView devicePowerIv, TextView devicePowerTxt) {

        // Views are hidden only when both value and mode are missing; the text and icon below are
        // still set either way.
        if (eValue == -1 && eMode == -1) {
            devicePowerIv.setVisibility(View.GONE);
            devicePowerTxt.setVisibility(View.GONE);
        } else {
            devicePowerIv.setVisibility(View.VISIBLE);
            devicePowerTxt.setVisibility(View.VISIBLE);
        }

        int elctricPecent;
        if (eReportCap == 1) { //百分比，直接展示
            elctricPecent = eValue;
        } else {
            // Devices that do not report a percentage have their raw value converted by
            // Constants.displayElectircValue before display.
            elctricPecent = Constants.displayElectircValue(eValue);
        }

        int imgId;
        String electricValue;
        if (eMode == 1) {
            imgId = R.drawable.camera_electric_0;
            electricValue = eValue == 0 ? "" : elctricPecent + "%";
        } else {
            electricValue = elctricPecent + "%";
            if (eValue >= 0 && eValue < BATTERY_PERCENT_LOW) {
                imgId = R.drawable.camera_electric_2;
            } else if (eValue >= BATTERY_PERCENT_LOW && eValue < BATTERY_PERCENT_MEDIUM) {
                imgId = R.drawable.camera_electric_1;
            } else {
                // Also reached for a negative value with a known mode, such as value -1 and mode
                // 0.
                imgId = R.drawable.camera_electric_3;
            }
        }
        devicePowerIv.setImageResource(imgId);
        devicePowerTxt.setText(electricValue);
    }

    /**
     * For a parent whose category is "nvr" or "dvr", bit 0x2000 of the parent's attribute decides;
     * otherwise the same bit of the sub-device's own attribute does. A device without a known
     * parent is never marked as supported.
     */
    private boolean isSupportCloudStorage(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return false;
        }

        String cloudSupportCategory = "nvr";
        DeviceBean nvrBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceBean.getParentDevId());

        if (nvrBean == null) {
            return false;
        }
        String category = nvrBean.getProductBean() == null ? null : nvrBean.getProductBean().getCategory();

        if (cloudSupportCategory.equals(category) || "dvr".equals(category)) {
            return (0x2000L & nvrBean.getAttribute()) != 0L;
        }

        return (0x2000L & deviceBean.getAttribute()) != 0L;
    }
}

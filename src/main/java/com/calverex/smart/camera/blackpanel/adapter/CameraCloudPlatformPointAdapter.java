/*
 * A RecyclerView adapter that lists saved collection points as a name and a snapshot; tapping a
 * row passes its point to an optional listener. The constructor keeps the given list, or an empty
 * one for null. Images follow the same rule as the edit adapter: a non-null "key" entry in the
 * point's encryption map becomes the decryption key bytes, and otherwise the URI is set without a
 * key.
 */
package com.calverex.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraCloudPlatformPointAdapter extends RecyclerView.Adapter<CameraCloudPlatformPointAdapter.PointViewHolder> {
    private List<CollectionPointBean> points;
    private Context mContext;

    private OnItemClickListener onItemClickListener;


    public CameraCloudPlatformPointAdapter(Context context, List<CollectionPointBean> points) {
        mContext = context;
        this.points = points == null ? new ArrayList<>() : points;
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_fragment_cloud_platform_collection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, int position) {
        final CollectionPointBean cloudPlatformPointsBean = points.get(position);
        // A null entry skips the bind, so a recycled row keeps its earlier name, image and click
        // handler.
        if (cloudPlatformPointsBean == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so it can be set or cleared after rows are
                // bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cloudPlatformPointsBean);
                }
            }
        });
        holder.collectionTxt.setText(cloudPlatformPointsBean.getName());
        String ecroption = null;
        // The encryption value must be a fastjson JSONObject or null for this cast to succeed.
        Map ecroptionMap = (JSONObject) cloudPlatformPointsBean.getEncryption();
        if (ecroptionMap != null) {
            if (ecroptionMap.get("key") != null) {
                ecroption = ecroptionMap.get("key").toString();
            }
            if (ecroption == null) {
                // A failing plain load is printed and ignored. The keyed load below has no such
                // guard.
                try {
                    holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The key string's bytes in the platform default charset are used as the
                // decryption key.
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic(), ecroption.getBytes());
            }
        } else {
            try {
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        DecryptImageView collectionImg;
        TextView collectionTxt;

        PointViewHolder(View itemView) {
            super(itemView);
            collectionImg = (DecryptImageView) itemView.findViewById(R.id.collection_iv);
            collectionTxt = (TextView) itemView.findViewById(R.id.collection_tv);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        /**
         * Receives the tapped point only; no position is passed.
         */
        void onItemClick(CollectionPointBean point);
    }
}

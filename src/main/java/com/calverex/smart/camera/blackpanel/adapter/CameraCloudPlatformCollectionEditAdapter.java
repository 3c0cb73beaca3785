/*
 * A RecyclerView adapter for editing saved collection points, each row showing a snapshot, a name,
 * and delete and edit buttons. The constructor keeps the caller's list itself, with null replaced
 * by an empty list, so later changes to that list show once the adapter is notified. Snapshots
 * load with a decryption key when the point's encryption map has a non-null "key" entry, and
 * without one otherwise. The delete and edit taps forward the point to the listener, and the edit
 * tap also forwards its bound position.
 */
package com.calverex.smart.camera.blackpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CameraCloudPlatformCollectionEditAdapter extends RecyclerView.Adapter<CameraCloudPlatformCollectionEditAdapter.PointViewHolder>{
    private List<CollectionPointBean> points;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public CameraCloudPlatformCollectionEditAdapter(Context context,List<CollectionPointBean> points) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.points = points == null ? new ArrayList<>() : points;
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.camera_fragment_collection_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CameraCloudPlatformCollectionEditAdapter.PointViewHolder holder, int position) {
        final CollectionPointBean cloudPlatformPointsBean = points.get(position);
        if (cloudPlatformPointsBean == null) {
            // A null entry returns early, leaving the row's image, text and click handlers as a
            // previous bind set them.
            return;
        }
        String ecroption = null;
        // getEncryption must return a fastjson JSONObject or null; any other map type makes this
        // cast throw.
        Map ecroptionMap = (JSONObject) cloudPlatformPointsBean.getEncryption();
        if (ecroptionMap != null) {
            if (ecroptionMap.get("key") != null) {
                // The key value is converted with toString, and its default-charset bytes become
                // the decryption key below.
                ecroption = ecroptionMap.get("key").toString();
            }
            if (ecroption == null) {
                // Plain loads are wrapped so a failure is only printed and the name and buttons
                // are still bound.
                try {
                    holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike the plain loads, this keyed load is not wrapped, so an exception here
                // propagates out of the bind.
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic(), ecroption.getBytes());
            }
        } else {
            try {
                holder.collectionImg.setImageURI(cloudPlatformPointsBean.getPic());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.collectionTxt.setText(cloudPlatformPointsBean.getName());
        holder.collectionDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both button handlers call the listener without a null check, so it must be set
                // before the rows can be tapped.
                onItemClickListener.deleteClick(cloudPlatformPointsBean);
            }
        });
        holder.collectionEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one at bind time and is not refreshed if items move without
                // a rebind.
                onItemClickListener.editClick(cloudPlatformPointsBean,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    class PointViewHolder extends RecyclerView.ViewHolder {
        DecryptImageView collectionImg;
        TextView collectionTxt;
        ImageView collectionDeleteImg;
        ImageView collectionEditImg;
        PointViewHolder(View itemView) {
            super(itemView);
            collectionImg = (DecryptImageView) itemView.findViewById(R.id.iv_collection_snapshot);
            collectionDeleteImg = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            collectionEditImg = (ImageView) itemView.findViewById(R.id.iv_collection_edit);
            collectionTxt = (TextView) itemView.findViewById(R.id.tv_collection_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
         void deleteClick(CollectionPointBean point);

        void editClick(CollectionPointBean point, int position);
    }
}

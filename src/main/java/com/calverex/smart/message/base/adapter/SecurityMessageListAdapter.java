/*
 * A message list adapter with no behaviour of its own: the constructor passes the Handler to
 * MessageListAdapter, and setData and onCreateViewHolder only delegate to the superclass, so list
 * contents and view holders all come from there.
 */
package com.calverex.smart.message.base.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.base.adapter.message.MessageListAdapter;
import com.calverex.smart.message.base.bean.MessageStatusBean;

import java.util.List;

public class SecurityMessageListAdapter extends MessageListAdapter {


    public SecurityMessageListAdapter(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void setData(List<MessageStatusBean> data, CharSequence title) {
        super.setData(data, title);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return super.onCreateViewHolder(parent, viewType);
    }


}

/*
 * Turns a flat list of message beans into a RecyclerView list that has an optional title header, a
 * day separator before each run of messages from the same day and month, and a trailing separator.
 * The caller's list (mOriginalList) stays the model; mList is rebuilt from it by changeData after
 * each bulk change, while single-item updates edit both lists in place and notify only the
 * affected rows. Rows are the same bean objects in both lists, so setting edit, checked or read
 * state on one shows in the other. Selection state lives on the beans, and mItemCountSelected
 * mirrors it for the selection listener.
 */
package com.calverex.smart.message.base.adapter.message;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.video.bean.MediaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View types are the bean's own type values, so each TYPE_ constant below is both a row kind and a
 * RecyclerView view type.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_DAY = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_MESSAGE_NOTIFY = 3;
    public static final int TYPE_MESSAGE_ALARM = 4;
    public static final int TYPE_MESSAGE_GROUP = 5;
    public static final int TYPE_HEADER = 6;
    public static final int TYPE_MESSAGE_MARKETING = 7;
    /**
     * Read by every bindView call at bind time, so each notify helper below sets it just before
     * asking RecyclerView to rebind.
     */
    public boolean isAnim = false;

    /**
     * Display rows built by changeData: header, day separators and messages, in display order;
     * adapter positions index into this list.
     */
    private List<MessageStatusBean> mList = new ArrayList<>();
    /**
     * The model list; setData stores the caller's list itself, so addData and deletions change
     * that same list.
     */
    private List<MessageStatusBean> mOriginalList = new ArrayList<>();
    private OnItemClickListener mOnClickListener;
    private OnBindViewListener mOnBindViewListener;

    /**
     * Number of checked message rows, recomputed by changeData and adjusted by selectItem and
     * selectAll before it is sent to the selection listener.
     */
    private int mItemCountSelected;
    private CharSequence mTitle;
    /**
     * Used to defer notifications and header callbacks; selectAllEdit, selectItem and selectAll
     * call post on it, so it must not be null.
     */
    private Handler mHandler;
    private onItemSelectedListener mOnItemSelectedListener;

    public MessageListAdapter(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MessageStatusBean data);

        void onGoNextClick(View view, int position, MessageStatusBean data);

        void onMediaClick(View view, MediaType mediaType, int position, String icon,MessageStatusBean data);
    }

    public interface OnBindViewListener {
        void onBindViewHolder(MessageStatusBean data, boolean isEdit);
    }

    public void setOnBindViewListener(OnBindViewListener onBindViewListener) {
        this.mOnBindViewListener = onBindViewListener;
    }

    /**
     * Replaces the model, then rebuilds the rows with edit mode off; the header row exists only
     * when title is non-null.
     */
    public void setData(List<MessageStatusBean> mList, CharSequence title) {
        this.mOriginalList = mList;
        this.mTitle = title;
        mItemCountSelected = 0;
        this.mList = changeData(false);
    }

    /**
     * Appends to the current model and rebuilds every row; setData must have stored a mutable list
     * first.
     */
    public void addData(List<MessageStatusBean> mList, boolean isEdit) {
        this.mOriginalList.addAll(mList);
        this.mList = changeData(isEdit);
    }

    /**
     * Builds the display rows in one pass, counting checked items as it goes. Example with a title
     * and items A(day 3, month 5), B(3, 5), C(4, 5): the result is [HEADER, DAY(3/5), A, B,
     * DAY(4/5), C, DAY]. Items from the same day that are not adjacent get separate separators,
     * because only the previous separator is compared.
     */
    private List<MessageStatusBean> changeData(boolean isEdit) {
        List<MessageStatusBean> datas = new ArrayList<>();
        if (mTitle != null) {
            MessageStatusBean bean = new MessageStatusBean();
            bean.setType(TYPE_HEADER);
            bean.setTitle(mTitle);
            bean.setEdit(isEdit);
            datas.add(bean);
        }
        MessageStatusBean dayBean = null;
        mItemCountSelected = 0;

        for (int i = 0; i < mOriginalList.size(); i++) {
            MessageStatusBean item = mOriginalList.get(i);
            // A new separator starts when there is none yet or when the day or month differs from
            // the last separator; TextUtils.equals treats two nulls as equal.
            if (dayBean == null
                    || !TextUtils.equals(item.getDay(), dayBean.getDay())
                    || !TextUtils.equals(item.getMonth(), dayBean.getMonth())) {
                dayBean = new MessageStatusBean();
                dayBean.setType(TYPE_DAY);
                // The separator carries the data of the first message of its day, so a match on
                // msgSrcId can also hit a day row; later loops check the type to skip it.
                dayBean.setData(item.getData());
                dayBean.setDay(item.getDay());
                dayBean.setMonth(item.getMonth());
                dayBean.setEdit(isEdit);
                datas.add(dayBean);
            }
            item.setEdit(isEdit);
            datas.add(item);
            mItemCountSelected += item.isChecked() ? 1 : 0;
        }

        // Trailing separator with no data, so the last message is always followed by a TYPE_DAY
        // row; the alarm row's isLast test and deleteItem rely on this.
        datas.add(new MessageStatusBean(TYPE_DAY));
        return datas;
    }

    /**
     * get displayed data
     *
     * @return List<MessageStatusBean>
     */
    public List<MessageStatusBean> getData() {
        return this.mList;
    }

    /**
     * get original list data，this array identical with the parameter mList passed to setData method
     *
     * @return List<MessageStatusBean>
     */
    public List<MessageStatusBean> getOriginalList() {
        return this.mOriginalList;
    }

    /**
     * get the checked items of the original list
     *
     * @return List<MessageStatusBean>
     */
    public List<MessageStatusBean> getCheckedData() {
        List<MessageStatusBean> checkedData = new ArrayList<>();
        for (MessageStatusBean item : this.mOriginalList) {
            if (item.isChecked()) {
                checkedData.add(item);
            }
        }
        return checkedData;
    }

    /**
     * Removes every checked item from the model and rebuilds the rows with edit mode off. The
     * rebuild also recounts mItemCountSelected but does not notify the listener or the
     * RecyclerView; deleteCheckedAndAnim adds the refresh.
     */
    public void deleteChecked(int type) {

        //for alarm messages, also check the items sharing a msgSrcId with a checked item
        if (type == TYPE_MESSAGE_ALARM) {
            List<MessageStatusBean> mCheckList = getCheckedData();
            for (MessageStatusBean mGroup : mOriginalList) {
                if (!mGroup.isChecked()) {
                    for (MessageStatusBean mCheck : mCheckList) {
                        if (mGroup.getData() != null && mCheck.getData() != null
                                && mGroup.getData().getMsgSrcId() != null && mCheck.getData().getMsgSrcId() != null
                                && mGroup.getData().getMsgSrcId().equals(mCheck.getData().getMsgSrcId())) {
                            mGroup.setChecked(true);
                        }
                    }
                }
            }
        }

        for (Iterator<MessageStatusBean> it = this.mOriginalList.iterator(); it.hasNext(); ) {
            MessageStatusBean item = it.next();
            // TYPE_DAY entries are kept even when checked.
            if (item.isChecked() && item.getType() != TYPE_DAY) {
                it.remove();
            }

        }

        this.mList = changeData(false);
    }

    /**
     * Full refresh with the animation flag cleared.
     */
    public void deleteCheckedAndAnim(int type) {
        deleteChecked(type);
        notifyByAnim(false);
    }

    /**
     * set the edit state of all displayed items and refresh them with animation
     *
     * @param isChecked true/false
     */
    public void selectAllEdit(boolean isChecked) {
        // Sets the edit flag only on the current display rows; a later changeData applies its own
        // isEdit argument.
        for (MessageStatusBean item : this.mList) {
            item.setEdit(isChecked);
        }
        // The rebind is posted to the handler rather than run inline, with animation on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyByAnim(true);
            }
        });
    }

    /**
     * Marks as read every model item whose msgSrcId equals msgGroupId, with null matching null,
     * then rebinds only those display rows. The first loop calls getData() before checking the
     * type, so each model item needs non-null data.
     */
    public void hasReadItem(String msgGroupId) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < mOriginalList.size(); i++) {
            if (TextUtils.equals(mOriginalList.get(i).getData().getMsgSrcId(), msgGroupId)
                    || (msgGroupId == null && mOriginalList.get(i).getData().getMsgSrcId() == null)) {
                if (mOriginalList.get(i).getType() != TYPE_DAY && mOriginalList.get(i).getType() != TYPE_HEADER) {
                    mOriginalList.get(i).getData().setHasNotRead(false);
                }
            }
        }

        for (int i = 0; i < mList.size(); i++) {
            MessageBean msgBean = mList.get(i).getData();
            // The type is checked first because the trailing day row has no data and other day
            // rows share data with a message.
            if (mList.get(i).getType() != TYPE_DAY && mList.get(i).getType() != TYPE_HEADER) {
                if (TextUtils.equals(msgBean.getMsgSrcId(), msgGroupId) || (msgGroupId == null && msgBean.getMsgSrcId() == null)) {
                    mList.get(i).getData().setHasNotRead(false);
                    indexList.add(i);
                }
            }
        }
        // Each changed row is rebound on its own, with animation off.
        if (!indexList.isEmpty()) {
            for (int pos : indexList) {
                notifyItemChangedIsAnim(pos, false);
            }
        }
    }

    /**
     * Works on display rows only, rebinding each checked message row right after marking it read.
     */
    public void hasReadChecked() {
        for (int i = 0; i < mList.size(); i++) {
            MessageStatusBean item = mList.get(i);
            if (item.isChecked()) {
                if (item.getType() != TYPE_DAY && item.getType() != TYPE_HEADER) {
                    mList.get(i).getData().setHasNotRead(false);
                    notifyItemChangedIsAnim(i, false);
                }
            }
        }
    }

    /**
     * Clears the unread flag on every displayed message row that has one, then rebinds the whole
     * list without animation.
     */
    public void hasReadAll() {
        for (int i = 0; i < mList.size(); i++) {
            MessageStatusBean item = mList.get(i);
            if (item != null && item.getData() != null && item.getData().isHasNotRead()) {
                if (item.getType() != TYPE_DAY && item.getType() != TYPE_HEADER) {
                    item.getData().setHasNotRead(false);
                }
            }
        }
        notifyByAnim(false);
    }

    /**
     * remove item by msgSrcId
     *
     * @param msgSrcId
     */
    public void deleteItem(String msgSrcId) {
        // Only the first model item with this msgSrcId is removed; the model list must not hold
        // items with null data.
        for (int i = 0; i < mOriginalList.size(); i++) {
            if (TextUtils.equals(mOriginalList.get(i).getData().getMsgSrcId(), msgSrcId)) {
                mOriginalList.remove(i);
                break;
            }
        }

        int start = -1;
        int itemCount = -1;
        // Finds the first message row with this msgSrcId and removes it, together with its day
        // separator when it was the only message of that day. Example: in [HEADER, DAY, A, DAY, C,
        // DAY], removing C at index 4 sees DAY at 3 and 5, so indexes 4 then 3 are removed and the
        // range (3, 2) is reported.
        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(i).getData() != null && TextUtils.equals(mList.get(i).getData().getMsgSrcId(), msgSrcId)) {
                // Day rows that carry the same data are skipped here, so only the message row is
                // matched.
                if (mList.get(i).getType() != TYPE_DAY) {
                    //last item, or the next item starts another day
                    if (i == this.mList.size() - 1 || this.mList.get(i + 1).getType() == TYPE_DAY) {
                        // A day row right before this message means the day has no other message
                        // left, so that separator goes too.
                        if (mList.get(i - 1).getType() == TYPE_DAY) {
                            start = i - 1;
                            itemCount = 2;
                            // The higher index is removed first so that i - 1 still points at the
                            // separator.
                            this.mList.remove(i);
                            this.mList.remove(i - 1);
                        } else {//the day still has other items

                            start = i;
                            itemCount = 1;
                            this.mList.remove(i);
                        }
                    } else {
                        start = i;
                        itemCount = 1;
                        this.mList.remove(i);
                    }
                    break;
                }
            }
        }

        // Nothing is notified when no display row matched, even if a model item was removed.
        if (start != -1) {
            this.notifyItemRangeRemoved(start, itemCount);
        }
    }

    public OnItemClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * set item selected listener
     *
     * @param listener
     */
    public void setOnItemSelectedListener(onItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    /**
     * item selected listener
     */
    public interface onItemSelectedListener {
        void onSelected(int count);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Message and notify rows share a holder; TYPE_MESSAGE_GROUP and any unknown type fall to
        // the default group holder.
        switch (viewType) {
            case TYPE_DAY:
                return DayViewHolder.create(parent);
            case TYPE_MESSAGE:
            case TYPE_MESSAGE_NOTIFY:
                return MessageViewHolder.create(parent);
            case TYPE_MESSAGE_ALARM:
                return MessageReportViewHolder.create(parent);
            case TYPE_HEADER:
                return HeaderViewHolder.create(parent);
            case TYPE_MESSAGE_MARKETING:
                return MessageMarketingViewHolder.create(parent);
            default:
                return MessageGroupViewHolder.create(parent);
        }

    }

    public void notifyByAnim() {
        this.isAnim = true;
        notifyDataSetChanged();
    }

    /**
     * Sets the animation flag and rebinds every row; the no-argument form always animates.
     */
    public void notifyByAnim(boolean isItemClick) {
        this.isAnim = isItemClick;
        notifyDataSetChanged();
    }

    public void notifyItemChangedIsAnim(int pos, boolean isItemClick) {
        this.isAnim = isItemClick;
        notifyItemChanged(pos);
    }

    /**
     * Resets only the counter sent to the listener; the checked flags on the beans stay as they
     * are.
     */
    public void clearItemCountSelected() {
        this.mItemCountSelected = 0;
        notifyItemCountSelectedChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MessageStatusBean bean = this.mList.get(position);
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_DAY:
                DayViewHolder viewHolder = (DayViewHolder) holder;
                viewHolder.bindView(bean, position, isAnim);
                // Position 1 is the first day separator when a header is present. In edit mode,
                // tapping it toggles select-all based on that row's own checked flag, which
                // selectAll sets on every row.
                if (position == 1) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!bean.isEdit()) {
                                return;
                            }
                            selectAll(!mList.get(position).isChecked());
                        }

                    });
                } else {
                    viewHolder.itemView.setOnClickListener(null);
                }
                break;
            case TYPE_MESSAGE:
            case TYPE_MESSAGE_NOTIFY:
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                messageViewHolder.bindView(bean, position, isAnim,mOnClickListener);
                break;
            case TYPE_MESSAGE_ALARM:
                MessageReportViewHolder messageAlarmViewHolder = (MessageReportViewHolder) holder;
                // The alarm row is last in its group when it is the final row or the next row is a
                // day separator.
                boolean isLast = (getItemCount() - 1) == position
                        || ((position + 1) < getItemCount() && mList.get(position + 1).getType() == TYPE_DAY);
                messageAlarmViewHolder.bindView(bean, position, isLast, isAnim,mOnClickListener);
                break;
            case TYPE_MESSAGE_GROUP:
                MessageGroupViewHolder messageGroupViewHolder = (MessageGroupViewHolder) holder;
                messageGroupViewHolder.bindView(bean, position, isAnim,mOnClickListener);
                break;
            case TYPE_MESSAGE_MARKETING:
                MessageMarketingViewHolder messageMarketingViewHolder = (MessageMarketingViewHolder) holder;
                messageMarketingViewHolder.bindView(bean, position, isAnim, mOnClickListener);
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindView(bean, isAnim);
                // The header bind is also forwarded to the bind listener, with isAnim as its
                // second argument.
                setHeadDataChange(bean, isAnim);
                break;
            default:
                break;
        }

        // Every row other than day and header is cast to MessageBaseViewHolder, so each holder
        // created for those types must extend it.
        if (type != TYPE_DAY && type != TYPE_HEADER) {
            MessageBaseViewHolder baseViewHolder = (MessageBaseViewHolder) holder;
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // The position is read at click time, because deleteItem removes rows
                        // without rebinding the rows that shift up.
                        int pos = baseViewHolder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // With no click listener set, the click does nothing, even in edit mode.
                        if (bean.isEdit()) {
                            // pos is the row's current adapter position at click time.
                            selectItem(!mList.get(pos).isChecked(), pos);
                        } else {
                            mOnClickListener.onItemClick(v, pos, bean);
                        }
                    }
                }
            });
        }
    }

    /**
     * reset header data
     */
    private void setHeadDataChange(MessageStatusBean mHead, boolean isAnim) {
        if (mOnBindViewListener != null) {
            mOnBindViewListener.onBindViewHolder(mHead, isAnim);
        }
    }

    /**
     * Toggles one message row and keeps the counter in step by plus or minus one, so it assumes
     * the flag really changes.
     */
    private void selectItem(boolean select, int position) {
        mList.get(position).setChecked(select);
        mItemCountSelected += select ? 1 : -1;
        notifyItemCountSelectedChanged();
        // Row 0, the header when a title is set, ends up checked only if every message row is
        // checked; the first unchecked one clears it and stops the scan.
        mList.get(0).setChecked(true);

        for (MessageStatusBean item : mList) {
            if (item.getType() != TYPE_DAY && item.getType() != TYPE_HEADER) {
                if (!item.isChecked()) {
                    mList.get(0).setChecked(false);
                    break;
                }
            }
        }

        // The row rebind and the header callback are posted to the handler, so they run after this
        // call returns; mList.get(0) is read when the runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChangedIsAnim(position, false);
                setHeadDataChange(mList.get(0), false);
            }
        });
    }

    /**
     * Checks or unchecks every display row, including the header, separators and trailing day row,
     * then posts a full refresh and the header callback.
     */
    public void selectAll(boolean select) {
        for (MessageStatusBean item : mList) {
            item.setChecked(select);
        }

        // The count is the model size, so each model item counts as one selectable message.
        mItemCountSelected = select ? mOriginalList.size() : 0;

        notifyItemCountSelectedChanged();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyByAnim(false);
                setHeadDataChange(mList.get(0), false);
            }
        });

    }

    private void notifyItemCountSelectedChanged() {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onSelected(mItemCountSelected);
        }
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's type without mapping, so every bean type must be one that
        // onCreateViewHolder handles.
        return this.mList.get(position).getType();
    }
}

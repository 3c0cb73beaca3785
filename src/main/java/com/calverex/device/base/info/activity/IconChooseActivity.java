/*
 * Shows a product's preset icons in a four-column grid and lets the user pick one. onCreate sets
 * up the grid and its adapter, then asks the presenter for the list. The presenter answers through
 * updateIconListView, and a tap sends the tapped icon's url back to the presenter.
 */
package com.calverex.device.base.info.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.device.base.info.R;
import com.calverex.device.base.info.bean.ChooseIconGridData;
import com.calverex.device.base.info.databinding.PanelActivityChooseIconBinding;
import com.calverex.device.base.info.databinding.PanelRecycleItemChooseItemBinding;
import com.calverex.device.base.info.databinding.PanelRecycleItemIconsTitleBinding;
import com.calverex.device.base.info.presenter.IconChoosePresenter;
import com.calverex.device.base.info.view.IIconChooseView;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's preset icons, by tag; a tap hands the chosen icon's url back to the edit page.
 */
public class IconChooseActivity extends BaseActivity implements IIconChooseView {

    /**
     * The column count, used both by the layout manager and as the full span of a title row, so it
     * only needs changing here.
     */
    private static final int SPAN_COUNT = 4;

    private IconChoosePresenter mPresenter;
    private PanelActivityChooseIconBinding mBinding;
    /**
     * Final and filled in place: the adapter and the span lookup both read this list directly, so
     * it must not be swapped for a new list.
     */
    private final List<ChooseIconGridData> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = PanelActivityChooseIconBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.thing_device_select_icon);

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // A tag's title takes the whole row, its icons a column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mData.get(position).getType() == 1 ? SPAN_COUNT : 1;
            }
        });
        mBinding.rvRecyclerIcon.setLayoutManager(layoutManager);
        mBinding.rvRecyclerIcon.setAdapter(new IconAdapter());

        // The presenter is created after the adapter is set, so an immediate updateIconListView
        // callback already finds an adapter to notify.
        mPresenter = new IconChoosePresenter(this, this, getIntent());
        mPresenter.getIconList();
    }

    @Override
    public void updateIconListView(ArrayList<ChooseIconGridData> list) {
        // Copies the rows instead of keeping the caller's list, then redraws all rows at once.
        mData.clear();
        mData.addAll(list);
        mBinding.rvRecyclerIcon.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return "IconChooseActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The row's type doubles as its view type: 1 gets the title layout, and any other
            // value, not only 2, gets the icon layout.
            return mData.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = viewType == 1
                    ? PanelRecycleItemIconsTitleBinding.inflate(inflater, parent, false).getRoot()
                    : PanelRecycleItemChooseItemBinding.inflate(inflater, parent, false).getRoot();
            // An empty anonymous holder is enough because onBindViewHolder binds the layout again
            // from itemView on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ChooseIconGridData data = mData.get(position);
            if (data.getType() == 1) {
                PanelRecycleItemIconsTitleBinding.bind(holder.itemView).tvIconCategory.setText(data.getValue());
                return;
            }
            PanelRecycleItemChooseItemBinding item = PanelRecycleItemChooseItemBinding.bind(holder.itemView);
            item.sdPanelChooseIcon.setImageURI(data.getValue());
            // The check mark is visible only on the row marked selected.
            item.ivChooseIcon.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            // The listener is set on each bind, so a reused view reports the url of the row it now
            // shows.
            holder.itemView.setOnClickListener(v -> mPresenter.onItemClick(data.getValue()));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}

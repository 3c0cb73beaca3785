/*
 * Builds a drop-down popup that lists homes. initView inflates the layout and sets up a vertical
 * RecyclerView with a FamilyPopuAdapter built from the given list. It also routes taps to an
 * OnPopWindowItemListener. A row tap reports the position and the HomeBean at that index,
 * refreshes the adapter and dismisses the popup, while a tap on the manage label calls
 * clickManager. initView must run before showPopupWindow, because the constructor sets no content
 * view. The listener must be set before the first tap, because both click handlers call it
 * directly.
 */
package com.ty.treeow.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.ty.treeow.R;
import com.ty.treeow.utlis.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class FamilyListPopupWindow extends PopupWindow {
    private TextView manageIntem;
    private View conentView;
    private Context context;
    private RecyclerView listView;
    private FamilyPopuAdapter selectAdapter;
    private List<HomeBean> homeList = new ArrayList<HomeBean>();

    public FamilyListPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemMyListener(OnPopWindowItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    private OnPopWindowItemListener onItemListener;

    /**
     * Callback for the popup's owner: OnItemListener gets the tapped position with its HomeBean,
     * and clickManager fires from the manage label.
     */
    public interface OnPopWindowItemListener {
        void OnItemListener(int  position,HomeBean homeBean);
        void clickManager();

    }

    /**
     * 初始化pop控件
     */
    public void initView(List<HomeBean> homeList) {
        this.homeList = homeList;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        conentView = inflater.inflate(R.layout.family_list_popwindow, null);
        setContentView(conentView);
        // 设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside the popup close it.
        setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The background is fully transparent (alpha 0), so only the inflated layout is visible.
        this.setBackgroundDrawable(dw);
        manageIntem = (TextView) conentView.findViewById(R.id.manager_family);
        listView = (RecyclerView) conentView.findViewById(R.id.lv_list);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter copies the list into its own, so later changes to homeList do not reach the
        // rows unless initView runs again.
        selectAdapter = new FamilyPopuAdapter(this.homeList, context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A value of 1 is inner spacing only: in this vertical list every row after the first gets
        // a top offset of 1 px, and there are no outer edges.
        SpacingDecoration itemDecoration = new SpacingDecoration(1);
        listView.addItemDecoration(itemDecoration);
        listView.setAdapter(selectAdapter);
        manageIntem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemListener.clickManager();
            }
        });
        selectAdapter.setOnItemClickerListener(new FamilyPopuAdapter.OnItemClickerListener() {
            @Override
            public void onItemClick(int position) {
                Log.e("TAG", "onItemClick position==========:"+position );
                // The HomeBean is read from the list passed to initView, at the adapter position.
                // The adapter is then refreshed so every row rebinds against the stored family id
                // before the popup closes.
                onItemListener.OnItemListener(position, homeList.get(position));
                 selectAdapter.notifyDataSetChanged();
                if (isShowing()) {
                    dismiss();
                }
            }
        });

    }

    /**
     * 设置窗口的相关属性
     */
    public void darkenBackground(Window window, Float bgcolor) {
        // Changes the given window, not the popup: it sets that window's alpha and adds
        // FLAG_DIM_BEHIND. The Float is unboxed, so a null value throws.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgcolor;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }


    /**
     * popwindow展示
     *
     * @param view 相对的view
     */
    public void showPopupWindow(View view) {
        // Anchors the popup just below the anchor view, with no x or y offset.
        showAsDropDown(view, 0, 0);
    }
}

/*
 * Lets the user type a name, and for the add-room types it offers suggested room names and sends
 * the new room through UpdateNamePresenter. onCreate runs initView before initData because
 * initData writes into the views it finds. The type extra must be read before initToolbar and
 * initMenu, which choose their buttons from it. The field mInputName is shared by the text
 * watcher, save() and the success callbacks. Save hands the name to the presenter, which answers
 * through the IUpdateNameView callbacks; each success sets an activity result and leaves through
 * ActivityUtils.back.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.presenter.UpdateNamePresenter;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.adapter.RoomRecommendListAdapter;
import com.calverex.smart.family.main.view.api.view.IUpdateNameView;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;

public class UpdateNameActivity extends BaseActivity implements IUpdateNameView {
    private static final String TAG = UpdateNameActivity.class.getSimpleName();
    /**
     * Holds the latest text typed or picked; initData seeds it from KEY_NAME, and every text
     * change replaces it.
     */
    private String mInputName = "";
    public static final String INTENT_DATA_UPDATE_FAMILY_NAME = "updateName";
    public static final String INTENT_DATA_ADD_ROOM_ID = "addRoomId";
    public static final String INTENT_DATA_ADD_ROOM_NAME = "addRoomName";
    public static final String INTENT_DATA_UPDATE_ROOM_NAME = "roomName";
    public static final int RESULT_UPDATE_FAMILY_NAME = 1003;
    public static final int RESULT_ADD_ROOM_NAME = 1002;
    public static final int RESULT_UPDATE_ROOM_NAME = 1004;
    public static final String TYPE_UPDATE_FAMILY_NAME = "update_family_name";
    public static final String TYPE_ADD_ROOM = "add_room";
    public static final String TYPE_ADD_OTHER_ROOM = "add_other_room";
    public static final String TYPE = "type";
    public static final String KEY_NAME = "update_value";
    public static final String KEY_TIP = "update_name";
    public static final String TYPE_UPDATE_ROOM_NAME = "update_room_name";
    public static final String TITLE = "_title_";

    private CleanEditText mEditText;
    private TextView mTextViewPrefix;

    private String mType;
    private FamilyBean mFamilyBean;
    private UpdateNamePresenter mPresenter;
    private RoomRecommendListAdapter mRecommendListAdapter;
    /**
     * Set once a suggestion is tapped and never cleared, so it stays true even if the text is
     * edited afterwards; saveSuc reports it as the status field.
     */
    private boolean isRecommendClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        initView();
        // Read here, ahead of initToolbar, because initToolbar branches on mType; initData reads
        // the same extra again.
        mType = getIntent().getStringExtra(TYPE);
        initToolbar();
        initData();
        initMenu();

    }

    private void initView() {
        mEditText = findViewById(R.id.et_room_name);
        RecyclerView mRecyclerView = findViewById(R.id.rv_room_list);
        mTextViewPrefix = findViewById(R.id.tv_prefix_tip);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null CharSequence leaves the previous value in place rather than clearing it.
                if (s != null) {
                    mInputName = s.toString();
                }
                L.d(TAG, "need to show edit clear: " + !TextUtils.isEmpty(s));
                // The clear icon is shown only while the field has text.
                mEditText.showRight(!TextUtils.isEmpty(s));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.showRight(false);
        mEditText.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                // Clearing the text fires onTextChanged, which resets mInputName to an empty
                // string.
                mEditText.setText("");
                mEditText.showRight(false);
            }
        });

        mRecommendListAdapter = new RoomRecommendListAdapter(this);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(mRecommendListAdapter);
        mRecommendListAdapter.setOnRecommendRoomClickListener(new RoomRecommendListAdapter.OnRecommendRoomClickListener() {
            @Override
            public void onRoomSelected(String room) {
                // Empty suggestions are ignored; setText updates mInputName through the watcher,
                // and the cursor moves to the end of the inserted name.
                if (!TextUtils.isEmpty(room)) {
                    mEditText.setText(room);
                    mEditText.setSelection(room.length());
                    isRecommendClick = true;
                }
            }
        });
    }

    /**
     * The right toolbar button calls save() through ViewUtil.preventRepeatedClick, and its label
     * depends on the type.
     */
    private void initMenu() {
        TextView tvFinish = setDisplayRightRedSave(null);
        ViewUtil.preventRepeatedClick(tvFinish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        //如果是直接点击添加房间，则显示保存字样
        if (TYPE_ADD_ROOM.equals(mType)) {
            tvFinish.setText(R.string.save);
        } else {
            tvFinish.setText(R.string.family_action_confirm);
        }

        // The same accessibility description is put on the button and on the first child of each
        // LinearLayoutCompat in the toolbar.
        tvFinish.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);
                if (view instanceof LinearLayoutCompat) {
                    LinearLayoutCompat linearLayoutCompat = ((LinearLayoutCompat) view);
                    View childView = linearLayoutCompat.getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    /**
     * Only the two add-room types ask the presenter for suggestions, and the result arrives later
     * in updateRoomNames. mType is dereferenced with equals, so the TYPE extra must be present.
     */
    private void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra(TYPE);
        mInputName = intent.getStringExtra(KEY_NAME);
        String tipText = intent.getStringExtra(KEY_TIP);
        mTextViewPrefix.setText(tipText);
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familybean");
        String title = intent.getStringExtra(TITLE);
        L.d(TAG, "Get current title is: " + title);
        setTitle(title);
        mPresenter = new UpdateNamePresenter(this, this);
        if (mType.equals(TYPE_ADD_ROOM) || mType.equals(TYPE_ADD_OTHER_ROOM)) {
            mPresenter.getRoomNames();
        }
    }

    /**
     * The span count is the screen width in pixels, so one span is about one pixel and each chip
     * takes as many spans as its width. For example, on a 1080 px screen a name that measures 100
     * px with 60 px of extra space gets 160 spans, so six such chips fit on a row.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        int screenWidth = DensityUtil.getScreenDispalyWidth(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, screenWidth);
        final Paint textPaint = new Paint();
        // The 13sp text size is used only for measuring, so the chip widths are accurate only if
        // the item layout uses the same size.
        textPaint.setTextSize(SizeUtils.sp2px(13));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = layoutManager.getSpanCount();
                // Items not yet laid out return null here, and the fixed 68dp estimate is used for
                // them instead of the real margins and padding.
                View itemView = layoutManager.findViewByPosition(position);
                int extraOffset = SizeUtils.dp2px(68);
                if (itemView != null) {
                    extraOffset = getItemExtraSpace(itemView);
                }
                // The result is capped at the span count so that a very long name fills one row
                // instead of exceeding the grid.
                int itemWidth = (int) (textPaint.measureText(mRecommendListAdapter.getDataList().get(position)) + extraOffset);
                return Math.min(spanCount, itemWidth);
            }
        });
        return layoutManager;
    }

    /**
     * Returns the horizontal margins plus padding of the item's first child. It assumes the item
     * is a ViewGroup whose child has MarginLayoutParams, and falls back to 68dp when the item has
     * no child.
     */
    private int getItemExtraSpace(View view) {
        View childView = ((ViewGroup) view).getChildAt(0);
        if (childView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            int margin = lp.getMarginStart() + lp.getMarginEnd();
            int padding = childView.getPaddingStart() + childView.getPaddingEnd();
            return margin + padding;
        }
        return SizeUtils.dp2px(68);
    }

    /**
     * The keyboard is hidden first; an empty name shows a toast and sends nothing. Types other
     * than the two add-room types do nothing on save.
     */
    public void save() {
        hideIMM();
        switch (mType) {
            case TYPE_ADD_ROOM:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                }
                // mFamilyBean comes from the "familybean" extra and must be set for this type.
                mPresenter.save(mFamilyBean.getHomeId(), mInputName);
                break;
            case TYPE_ADD_OTHER_ROOM:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                }
                mPresenter.addOtherRoom(mInputName);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The add-room type gets a cancel button wired to onBackPressed; other types get the
        // standard up arrow.
        if (TYPE_ADD_ROOM.equals(mType)) {
            setDisplayHomeAsCancel();
            if (mToolBar != null) {
                mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        } else {
            setDisplayHomeAsUpEnabled();
        }
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(R.color.thing_theme_color_b1));
    }

    @Override
    public void initSystemBarColor() {
        int titleBarColor = ContextCompat.getColor(this, R.color.thing_theme_color_b1);
        // The last flag passed is the inverse of whether the toolbar colour counts as dark.
        boolean bDark = ThingTheme.INSTANCE.isDarkColor(titleBarColor);
        CommonUtil.initSystemBarColor(this, titleBarColor, true, !bDark);
    }

    @Override
    public void saveSuc(TRoomBean obj) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ADD_ROOM_NAME, obj.getName());
        intent.putExtra(INTENT_DATA_ADD_ROOM_ID, obj.getRoomId());
        setResult(RESULT_ADD_ROOM_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);

        HashMap<String, String> map = new HashMap<>();
        // Records a statistic with the new room id and whether a suggestion was tapped ("1") or
        // not ("0").
        map.put("roomId", obj.getRoomId() + "");
        map.put("status", isRecommendClick ? "1" : "0");
        StatUtil.setStatEvent("thing_67ep9g3qd5hwkbtb8kkuy8zvxciasuv6", map);
    }

    @Override
    public void updateRoomNames(List<String> roomNames) {
        mRecommendListAdapter.notifyDataSetChanged(roomNames);
    }

    @Override
    public void updateSuc() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_UPDATE_FAMILY_NAME, mInputName);
        setResult(RESULT_UPDATE_FAMILY_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);

    }

    @Override
    public void updateFail(String errorCode, String error) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void updateRoomSuc() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_UPDATE_ROOM_NAME, mInputName);
        setResult(RESULT_UPDATE_ROOM_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }

    @Override
    public void saveOtherSuc() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA_ADD_ROOM_NAME, mInputName);
        setResult(RESULT_ADD_ROOM_NAME, intent);
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }

    @Override
    public void showKeyBord() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mEditText, 0);
    }

    @Override
    public void hideIMM() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ActivityUtils.back(this, TYPE_ADD_ROOM.equals(mType) ? 4 : 1);
    }


}

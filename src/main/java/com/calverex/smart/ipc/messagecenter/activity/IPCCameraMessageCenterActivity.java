/*
 * Shows a camera's event messages as a list that can be filtered by calendar day, by message
 * category and, for the AI category, by up to five AI tags, and lets the user pick messages and
 * delete them. The activity builds its views and hands every query and delete to a presenter made
 * in onCreate. The presenter calls back through the view interface methods updateMessageList,
 * updateCalendarData, updateClassifyData, updateAITags and deleteCallback. A select mode kept by
 * the presenter drives the edit state: while its state is positive, taps on list items toggle them
 * for deletion instead of opening media, paging stops, and the filters are disabled. The date,
 * category and AI tag panels close one another, and the edit button is turned off while any panel
 * is open.
 */
package com.calverex.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.calendar.MessageCenterCalendarView;
import com.calverex.smart.camera.uiview.utils.EndlessRecyclerOnScrollListener;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.messagecenter.adapter.AiTagsFlowLayoutAdapter;
import com.calverex.smart.ipc.messagecenter.adapter.CameraMessageTypeAdapter;
import com.calverex.smart.ipc.messagecenter.adapter.CameraMoreMotionAdapter;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.presenter.CameraMessageCenterPresenter;
import com.calverex.smart.ipc.messagecenter.presenter.ICameraMessageCenterPresenter;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.calverex.smart.ipc.messagecenter.view.ICameraMessageCenterView;
import com.calverex.smart.uispecs.component.SimpleSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IPCCameraMessageCenterActivity extends BaseCameraActivity
        implements ICameraMessageCenterView, RXClickUtils.IRxCallback {
    private static final String TAG = IPCCameraMessageCenterActivity.class.getSimpleName();
    private TextView dateSelectorTxt;
    private TextView classSelectorTxt;
    private TextView emptyTxt;
    private Button mTbnDeleteConfirm;
    private CameraMoreMotionAdapter moreMotionAdapter;
    private RecyclerView mRecycleView;
    private TextView titleEditTxt;
    private TextView titleCancelTxt;
    private List<CameraMessageClassifyBean> classifyList;

    private LinearLayout classifyView;
    private RecyclerView tagsRv;
    private LinearLayout allTagLl;
    private RecyclerView allTagsRv;

    private TextView tagSelectConfirmTxt;
    private TextView tagSelectCancelTxt;

    private ICameraMessageCenterPresenter mPresenter;
    private static final String AI_MSG_TAG = "ipc_ai";
    /**
     * Upper bound on how many AI tags can be selected at once; the item click listener refuses a
     * sixth tag with a toast.
     */
    private static final int AI_MSG_TAG_LIMIT = 5;
    private MessageCenterCalendarView calendarView;

    private SimpleSwipeRefreshLayout classifySwipeRefreshLayout;
    private AiTagsFlowLayoutAdapter flowLayoutAdapter;
    private List<AITagBean> aiTagBeanList;
    private List<AITagBean> selectList;
    private AiTagsFlowLayoutAdapter.OnAiTagItemClickListener onAiTagItemClickListener;

    private CameraMessageTypeAdapter messageTypeAdapter;

    /**
     * Builds the launch intent, storing the device id under "extra_camera_uuid" and the day under
     * "extra_camera_daytime".
     */
    public static Intent getCameraMoreMotionActivityIntent(String devId, String day, Context activity) {
        Intent intent = new Intent(activity, IPCCameraMessageCenterActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("extra_camera_daytime", day);
        return intent;
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_more_motion);
        // The presenter must exist before checkCameraInit is asked. If that check fails the
        // activity finishes without building any views, so none of the view fields are set on that
        // path.
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            // initView must run before initData, because initData writes to dateSelectorTxt and
            // starts the first query, whose results fill the adapters that initView creates.
            initData();
        } else {
            finish();
        }
    }

    private void initPresenter() {
        mPresenter = new CameraMessageCenterPresenter(this, mDevId, this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        TextView mTBTitleView = findViewById(R.id.tb_title_view);
        mTBTitleView.setText(getPageName());

        titleCancelTxt = findViewById(R.id.tv_title_cancel);
        titleEditTxt = findViewById(R.id.tv_title_edit);
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);
        titleEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label always names the next action. The first tap from any mode other
                // than SELECT_ALL, SELECT_NONE or EDIT enters editing with nothing picked; later
                // taps swap between SELECT_NONE and SELECT_ALL. For example, a tap while in
                // SELECT_NONE sets the label to the deselect text and selects everything.
                switch (mPresenter.getSelectMode()) {
                    case SELECT_ALL:
                        setMenuTitle(R.string.thing_ez_select_all);
                        setSelectMode(ICameraMessageCenterModel.SelectModeEnum.SELECT_NONE);
                        break;
                    case SELECT_NONE:
                        setMenuTitle(R.string.thing_ez_deselect);
                        setSelectMode(ICameraMessageCenterModel.SelectModeEnum.SELECT_ALL);
                        break;
                    case EDIT:
                        break;
                    default:
                        // Entering editing shows the cancel text, removes the back arrow, and
                        // disables the date, category, refresh and tag controls, so the list
                        // cannot change under the selection.
                        changeTitleState(true);
                        setMenuTitle(R.string.thing_ez_select_all);
                        setSelectMode(ICameraMessageCenterModel.SelectModeEnum.SELECT_NONE);
                        changeSelectEnable(false);
                        break;
                }
            }
        });

        titleCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode reverses every step of entering it: the back arrow returns,
                // the label goes back to edit, the mode becomes UN_EDIT, and the filters are
                // enabled again.
                changeTitleState(false);
                setMenuTitle(R.string.edit);
                setSelectMode(ICameraMessageCenterModel.SelectModeEnum.UN_EDIT);
                changeSelectEnable(true);
            }
        });
    }

    private void setSelectMode(ICameraMessageCenterModel.SelectModeEnum selectModeEnum) {
        // The presenter is updated first, so the redraw and the delete count below read the new
        // mode. Only SELECT_ALL and SELECT_NONE show the delete button; every other mode hides it.
        mPresenter.setSelectMode(selectModeEnum);
        switch (selectModeEnum) {
            case SELECT_ALL:
            case SELECT_NONE:
                changeMotionRecycleView(true);
                updateDeleteTextInfo();
                break;
            default:
                changeMotionRecycleView(false);
                break;
        }
    }

    private void changeTitleState(boolean isEdit) {
        titleCancelTxt.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // In edit mode the navigation icon is removed. Outside it, the back drawable is read again
        // from the theme attribute camera_tool_backimage.
        setNavigationIcon(isEdit ? null : AppCompatResources
                .getDrawable(this, ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId));
    }

    private void initView() {
        dateSelectorTxt = findViewById(R.id.date_selector_tv);
        classSelectorTxt = findViewById(R.id.class_selector_tv);
        emptyTxt = findViewById(R.id.empty_tv);
        mTbnDeleteConfirm = findViewById(R.id.camera_message_delete_confirm);
        mRecycleView = findViewById(R.id.camera_more_motion_rv);
        initRecycleMotion();

        calendarView = findViewById(R.id.message_center_calendar_layout);
        initCalendar();

        classifyView = findViewById(R.id.message_center_classify_layout);
        initClassifyRecycle();

        dateSelectorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, List<String>> map = mPresenter.getCacheDateMap();
                // Calendar data is fetched from the presenter only when its cache is empty or
                // missing; otherwise the cached day map is handed to the calendar straight away.
                if (map == null || map.size() == 0) {
                    queryCalendarData();
                } else {
                    updateCalendarData(map);
                }
                // The old selected state decides the toggle: when closed (false), the calendar
                // opens and the edit button is disabled; when open (true), it closes and the edit
                // button is enabled again. The category panel is always closed.
                boolean isSelected = dateSelectorTxt.isSelected();
                dateSelectorTxt.setSelected(!isSelected);
                calendarView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                classSelectorTxt.setSelected(false);
                classifyView.setVisibility(View.GONE);
                if (titleEditTxt != null) {
                    titleEditTxt.setEnabled(isSelected);
                }
                // Opening either panel also collapses the expanded AI tag panel, so only one
                // overlay is shown at a time.
                allTagLl.setVisibility(View.GONE);
                flowLayoutAdapter.setExpand(false);
                flowLayoutAdapter.notifyDataSetChanged();
            }
        });

        classSelectorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the date selector: it toggles the category panel, closes the
                // calendar and collapses the AI tag panel.
                boolean isSelected = classSelectorTxt.isSelected();
                classSelectorTxt.setSelected(!isSelected);
                classifyView.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                dateSelectorTxt.setSelected(false);
                calendarView.setVisibility(View.GONE);
                if (titleEditTxt != null) {
                    titleEditTxt.setEnabled(isSelected);
                }
                allTagLl.setVisibility(View.GONE);
                flowLayoutAdapter.setExpand(false);
                flowLayoutAdapter.notifyDataSetChanged();
            }
        });

        initAISelectView();
    }

    private void initData() {
        // The first load uses the presenter's default query, so the labels are set to today and
        // all categories to match it.
        dateSelectorTxt.setText(R.string.ipc_date_of_album_today);
        classSelectorTxt.setText(R.string.ipc_notifi_center_all);
        mPresenter.queryMessageDataList();
    }

    private void initRecycleMotion() {
        // The flip mode is read once and captured by the media click handler below, so every item
        // opened from this screen uses the same value.
        CameraFlipMode flipType = FlipUtils.getDeviceFlipType(mDevId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        (moreMotionAdapter = new CameraMoreMotionAdapter(this, mDevId, new CameraMoreMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(CameraMessageBean timeRangeBean) {
                // While the select mode's state is positive, a tap moves the message into or out
                // of the presenter's waiting-delete list, then redraws the list and the count on
                // the delete button.
                if (mPresenter.getSelectMode().getState() > 0) {
                    mPresenter.switchDeleteMessageToList(timeRangeBean);
                    updateMessageList(mPresenter.getCameraMessageList());
                    updateDeleteTextInfo();
                }
            }

            @Override
            public void onMediaClick(CameraMessageBean cameraMessageBean) {
                // Opening media and message details is ignored while the state is positive, so a
                // tap during selection does only the toggle above.
                if (mPresenter.getSelectMode().getState() > 0) {
                    return;
                }
                showMediaInfo(cameraMessageBean, flipType);
            }

            @Override
            public void onCheckVideoClick(CameraMessageBean cameraMessageBean) {
                if (mPresenter.getSelectMode().getState() > 0) {
                    return;
                }
                mPresenter.showMessageDetails(cameraMessageBean);
            }
        }, mPresenter.disableClickSeeMore())).setScreenSize(getScreenWidth(), getScreenHeight());
        // OSD display depends on whether the presenter reports support for this device.
        moreMotionAdapter.setShowOsd(mPresenter != null && mPresenter.getSupportOSDByDevice());
        // Thumbnails use a width to height ratio of 16 to 9, about 1.78.
        moreMotionAdapter.setWhRatio(16f / 9);
        moreMotionAdapter.setFlipType(flipType);
        mRecycleView.setAdapter(moreMotionAdapter);
        mRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                // No next page is requested while the state is positive, so the list being
                // selected from stays fixed in size.
                if (mPresenter.getSelectMode().getState() > 0) {
                    return;
                }
                mPresenter.queryMoreMessageDataList();
            }
        });
    }

    public void showMediaInfo(CameraMessageBean messageBean, CameraFlipMode flipType) {
        // The media type code decides which attachment is opened. Type 103 opens nothing. Types
        // 100 and 104 use the first attached video, type 101 the first attached audio, and type
        // 102 the picture string. Any other code leaves the URL empty.
        int type = TypeParseUtil.INSTANCE.makeMediaType(messageBean);
        if (103 == type) {
            return;
        }
        String url = "";
        switch (type) {
            case 100:
            case 104:
                if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().length > 0) {
                    url = messageBean.getAttachVideos()[0];
                }
                break;
            case 101:
                if (messageBean.getAttachAudios() != null && messageBean.getAttachAudios().length > 0) {
                    url = messageBean.getAttachAudios()[0];
                }
                break;
            case 102:
                url = messageBean.getAttachPics();
                break;
            default:
                break;
        }
        // An empty URL is only logged, and navigation still goes ahead with it.
        if (TextUtils.isEmpty(url)) {
            L.e(TAG, "url is empty");
        }
        gotoActivity(BaseCameraMediaActivity.getMediaActivity(url, type, "https",
                this, mDevId, false, messageBean.getMsgTitle(), messageBean.getTime(),
                messageBean.getId(), mPresenter.getDeviceCustomResolution(), flipType));
    }

    private void updateDeleteTextInfo() {
        // The label shows the waiting-delete count; with 3 messages picked it reads the
        // confirm-delete text followed by " (3)".
        int choose = mPresenter.getWaitingDeleteMessageCount();
        String title = getString(R.string.confirm_delete) + " (" + choose + ")";
        mTbnDeleteConfirm.setText(title);
    }

    private void initCalendar() {
        // The calendar uses the device's time zone, so "today" and the chosen day strings follow
        // the camera's time and not the phone's.
        calendarView.setTimeZone(CameraTimeUtil.getTimeZone(mDevId));
        calendarView.resetSelectCurrentDay();
        calendarView.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean overdue, int index, int utcOffset) {
                // Days the calendar marks as overdue are ignored, and the panel stays open.
                if (overdue) {
                    return;
                }
                calendarView.setCurrentSelectedDay(year, month, day);
                String chooseTime = calendarView.getChooseDayString2();
                // Two day formats are used here: getChooseDayString2 is compared with
                // getTodayString2 to choose the label, while getChooseDayString is passed to the
                // query.
                dateSelectorTxt.setText(chooseTime.equals(calendarView.getTodayString2()) ? getString(R.string.ipc_date_of_album_today) : chooseTime);
                mPresenter.queryMessageDataList(calendarView.getChooseDayString(), true);
                calendarView.setVisibility(View.GONE);
                dateSelectorTxt.setSelected(false);
            }
        });
        calendarView.setOnCalenderShiftListener(new MessageCenterCalendarView.OnCalenderOperateListener() {

            @Override
            public void onPreMonthClick(int year, int month) {
                // Moving to another month asks the presenter for that month's days that have
                // messages; the answer arrives through updateCalendarData.
                mPresenter.queryCalendarData(year, month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                mPresenter.queryCalendarData(year, month);
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void initClassifyRecycle() {
        classifySwipeRefreshLayout = findViewById(R.id.message_center_refresh_layout);
        // Pull to refresh reloads the day chosen in the calendar with false as the second flag,
        // unlike the calendar pick, which passes true. The spinner is stopped in
        // updateMessageList.
        classifySwipeRefreshLayout.setOnRefreshListener(() -> {
            if (calendarView != null) {
                mPresenter.queryMessageDataList(calendarView.getChooseDayString(), false);
            }
        });
        RecyclerView classifyRv = findViewById(R.id.message_center_type_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemDecoration item = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // A one pixel bottom offset under each category row leaves a thin gap between rows
                // as a divider.
                outRect.bottom = 1;
            }
        };
        classifyRv.addItemDecoration(item);
        classifyRv.setLayoutManager(linearLayoutManager);
        classifyList = new ArrayList<>();
        // The adapter holds this same list object, so updateClassifyData refills it in place and
        // only has to notify the adapter.
        messageTypeAdapter = new CameraMessageTypeAdapter(this, classifyList);
        classifyRv.setAdapter(messageTypeAdapter);
        messageTypeAdapter.setOnItemClickListener(position -> {
            // The loop keeps exactly one category selected. Choosing an AI category fetches its
            // tags, whose result comes back through updateAITags; any other category clears the
            // tag filter and hides the tag strip.
            if (classifyList.get(position) == null) {
                return;
            }
            for (int i = 0; i < classifyList.size(); i++) {
                classifyList.get(i).setSelected(i == position);
                if (i == position) {
                    classSelectorTxt.setText(classifyList.get(i).getDescribe());
                    mPresenter.setSelectClassify(classifyList.get(i));
                    if (isContainAIMessage(classifyList.get(i))) {
                        mPresenter.queryAITags(mDevId);
                    } else {
                        mPresenter.setSelectAiTags(null);
                        tagsRv.setVisibility(View.GONE);
                    }
                }
            }
            messageTypeAdapter.notifyDataSetChanged();
            classifyView.setVisibility(View.GONE);
            classSelectorTxt.setSelected(false);
        });
    }

    /**
     * Returns true only when the category's message code array contains "ipc_ai". A null bean, a
     * null array or an empty array all give false.
     */
    private boolean isContainAIMessage(CameraMessageClassifyBean classifyBean) {
        if (classifyBean == null || classifyBean.getMsgCode() == null
                || classifyBean.getMsgCode().length <= 0) {
            return false;
        }
        return Arrays.asList(classifyBean.getMsgCode()).contains(AI_MSG_TAG);
    }

    private void initAISelectView() {
        tagsRv = findViewById(R.id.ai_all_tags_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRv.setLayoutManager(linearLayoutManager);

        allTagLl = findViewById(R.id.ai_tags_ll);
        allTagsRv = findViewById(R.id.ai_tags_rv);
        // The expanded panel uses a flexbox layout in rows, starting from the left, so tags wrap
        // onto new lines; the collapsed strip scrolls horizontally instead.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        allTagsRv.setLayoutManager(flexboxLayoutManager);

        tagSelectCancelTxt = findViewById(R.id.ai_select_cancel);
        tagSelectConfirmTxt = findViewById(R.id.ai_select_confirm);
        tagsRv.setVisibility(View.GONE);
        allTagLl.setVisibility(View.GONE);

        // selectList is the live selection. tempSelectList is a snapshot taken when the expanded
        // panel opens, so Cancel can restore it and Confirm can commit it.
        selectList = new ArrayList<>(5);
        List<AITagBean> tempSelectList = new ArrayList<>(5);
        aiTagBeanList = new ArrayList<>();
        flowLayoutAdapter = new AiTagsFlowLayoutAdapter(this, aiTagBeanList);
        onAiTagItemClickListener = new AiTagsFlowLayoutAdapter.OnAiTagItemClickListener() {
            @Override
            public void onItemClick(View childView, AITagBean itemData) {
                // Tapping a selected tag removes it. A new tag is added only while fewer than five
                // are held; for example, with five already selected, a sixth tap shows the limit
                // toast and changes nothing.
                if (selectList.contains(itemData)) {
                    selectList.remove(itemData);
                } else {
                    if (selectList.size() >= AI_MSG_TAG_LIMIT) {
                        CameraToastUtil.shortToast(IPCCameraMessageCenterActivity.this, R.string.ipc_message_center_ai_tag_select_limit);
                        return;
                    }
                    selectList.add(itemData);
                }
                flowLayoutAdapter.setSelectedList(selectList);
                flowLayoutAdapter.notifyDataSetChanged();
                boolean isExpend = flowLayoutAdapter.getExpend();
                // In the collapsed strip each tap filters the list at once. In the expanded panel
                // the query waits until Confirm is tapped.
                if (!isExpend) {
                    queryAiSelectedMessage(selectList);
                    moreMotionAdapter.setSelectTagList(selectList);
                }
            }

            @Override
            public void onAllItemClick() {
                // Opening the full panel disables the edit button and snapshots the current
                // selection.
                allTagLl.setVisibility(View.VISIBLE);
                flowLayoutAdapter.setExpand(true);
                if (titleEditTxt != null) {
                    titleEditTxt.setEnabled(false);
                }
                tempSelectList.clear();
                tempSelectList.addAll(selectList);
                flowLayoutAdapter.notifyDataSetChanged();
            }
        };
        flowLayoutAdapter.setOnItemClickListener(onAiTagItemClickListener);
        // Both RecyclerViews share one adapter, so a selection made in either view shows in the
        // other; setExpand tells the adapter which mode it is drawing.
        tagsRv.setAdapter(flowLayoutAdapter);
        allTagsRv.setAdapter(flowLayoutAdapter);

        tagSelectCancelTxt.setOnClickListener(v -> {
            allTagLl.setVisibility(View.GONE);
            flowLayoutAdapter.setExpand(false);
            if (titleEditTxt != null) {
                titleEditTxt.setEnabled(true);
            }
            tagsRv.setVisibility(View.VISIBLE);
            // Cancel throws away changes made in the panel by restoring the snapshot, and sends no
            // query.
            selectList.clear();
            selectList.addAll(tempSelectList);
            flowLayoutAdapter.setSelectedList(selectList);
            flowLayoutAdapter.notifyDataSetChanged();
        });

        tagSelectConfirmTxt.setOnClickListener(v -> {
            allTagLl.setVisibility(View.GONE);
            flowLayoutAdapter.setExpand(false);
            if (titleEditTxt != null) {
                titleEditTxt.setEnabled(true);
            }
            tagsRv.setVisibility(View.VISIBLE);
            // Confirm makes the current selection the new snapshot and then runs the filtered
            // query.
            tempSelectList.clear();
            tempSelectList.addAll(selectList);
            flowLayoutAdapter.notifyDataSetChanged();
            queryAiSelectedMessage(selectList);
            moreMotionAdapter.setSelectTagList(selectList);
        });
    }

    private void queryAiSelectedMessage(List<AITagBean> selectList) {
        // Tag codes are sent in selection order. An empty or null list sends null, which removes
        // the tag filter before the messages for the selected date are queried again with true.
        if (selectList != null && selectList.size() > 0) {
            String[] tags = new String[selectList.size()];
            for (int i = 0; i < selectList.size(); i++) {
                tags[i] = selectList.get(i).getCode();
            }
            mPresenter.setSelectAiTags(tags);
        } else {
            mPresenter.setSelectAiTags(null);
        }
        mPresenter.queryMessageListBySelectedDate(true);
    }

    private void changeSelectEnable(boolean isEnable) {
        dateSelectorTxt.setEnabled(isEnable);
        // Disabled selectors are drawn at half opacity. Setting the tag listener to null stops tag
        // taps from changing the filter while editing.
        dateSelectorTxt.setAlpha(isEnable ? 1f : 0.5f);
        classSelectorTxt.setEnabled(isEnable);
        classSelectorTxt.setAlpha(isEnable ? 1f : 0.5f);
        classifySwipeRefreshLayout.setEnabled(isEnable);
        flowLayoutAdapter.setOnItemClickListener(isEnable ? onAiTagItemClickListener : null);
    }

    private void setMenuTitle(int resId) {
        if (titleEditTxt != null) {
            titleEditTxt.setText(resId);
        }
    }

    private void queryCalendarData() {
        mPresenter.queryCalendarData(calendarView.getCurYear(), calendarView.getCurMonth());
    }

    @Override
    public void updateCalendarData(Map<String, List<String>> timeList) {
        // A null map is ignored and the calendar keeps the days it already has.
        if (timeList != null) {
            calendarView.addUsableDays(timeList);
        }
    }

    @Override
    public void updateClassifyData(List<CameraMessageClassifyBean> cameraMessageClassifyBeans) {
        // The whole category list is replaced with each update.
        classifyList.clear();
        classifyList.addAll(cameraMessageClassifyBeans);
        messageTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateAITags(List<AITagBean> aiTagBeans, boolean isNeedShow) {
        // Any earlier tag selection is dropped whenever tags arrive. A non-empty list replaces the
        // shared tag list and is also given to the message adapter; the strip is shown only when
        // isNeedShow is true. An empty or null list hides the strip.
        selectList.clear();
        flowLayoutAdapter.setSelectedList(null);
        flowLayoutAdapter.setExpand(false);
        if (aiTagBeans != null && aiTagBeans.size() > 0) {
            aiTagBeanList.clear();
            aiTagBeanList.addAll(aiTagBeans);
            moreMotionAdapter.setAiTagAllList(aiTagBeanList);
            if (isNeedShow) {
                tagsRv.setVisibility(View.VISIBLE);
                flowLayoutAdapter.notifyDataSetChanged();
            }
        } else {
            tagsRv.setVisibility(View.GONE);
        }
    }

    private void deleteAllView() {
        // Once nothing is left after a delete, edit mode is exited through the cancel button's own
        // handler, and the default query is run again.
        titleCancelTxt.performClick();
        mPresenter.queryMessageDataList();
    }

    private void changeMotionRecycleView(boolean deleteModel) {
        moreMotionAdapter.setSelectToDelete(deleteModel);
        moreMotionAdapter.notifyDataSetChanged();
        if (deleteModel) {
            mTbnDeleteConfirm.setVisibility(View.VISIBLE);
            // The delete button is wired to this activity's rxOnClick only while it is visible;
            // hiding it also clears the callback.
            RXClickUtils.clickView(mTbnDeleteConfirm, this);
        } else {
            mTbnDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mTbnDeleteConfirm, null);
        }
    }

    @Override
    public void updateMessageList(List<CameraMessageBean> mLibMessageBeanList2) {
        // A non-empty list is shown and enables editing. A null or empty list shows the empty text
        // and disables the edit button, so there is nothing to select.
        if (mLibMessageBeanList2 != null && mLibMessageBeanList2.size() > 0) {
            emptyTxt.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            moreMotionAdapter.updateData(mLibMessageBeanList2);
            if (titleEditTxt != null) {
                titleEditTxt.setEnabled(true);
            }
        } else {
            emptyTxt.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            if (titleEditTxt != null) {
                titleEditTxt.setEnabled(false);
            }
        }
        // Every result ends a running pull to refresh, including an empty one.
        if (classifySwipeRefreshLayout.isRefreshing()) {
            classifySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void deleteCallback(boolean success) {
        // The loading shown in rxOnClick is hidden whatever the outcome. On failure nothing else
        // changes and the selection stays as it was.
        hideLoading();
        if (success) {
            List<CameraMessageBean> cameraMessageBeans = mPresenter.getCameraMessageList();
            // After a successful delete the presenter's list is shown again if any messages
            // remain; if none remain, edit mode is left and the list is reloaded.
            if (cameraMessageBeans != null && cameraMessageBeans.size() > 0) {
                updateMessageList(cameraMessageBeans);
            } else {
                deleteAllView();
            }
            updateDeleteTextInfo();
        }
    }

    @Override
    public void rxOnClick(View view) {
        if (R.id.camera_message_delete_confirm == view.getId()) {
            int choose = mPresenter.getWaitingDeleteMessageCount();
            // With no messages waiting for deletion, the tap does nothing and no loading is shown.
            if (choose > 0) {
                showLoading();
                mPresenter.deleteChooseMessages();
            }
        }

    }

    private void showToast(int strId, int status) {
        int resId;
        if (status == 0) {
            resId = R.drawable.camera_success_tip;
        } else if (status == 1) {
            resId = R.drawable.camera_error_tip;
        } else {
            resId = R.drawable.camera_alert_tip;
        }
        CameraToastUtil.showTipToast(this, strId, resId);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_motion_data_title);
    }

    @Override
    public void onBackPressed() {
        // While the select mode's state is positive, Back leaves edit mode instead of closing the
        // screen.
        if (mPresenter.getSelectMode().getState() > 0) {
            titleCancelTxt.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result code is 0 and data is present, the "id" extra is passed to the adapter's
        // deleteItemById. The call to super always runs afterwards.
        if (resultCode == 0 && data != null) {
            String id = data.getStringExtra("id");
            moreMotionAdapter.deleteItemById(id);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class finishes its own teardown.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}

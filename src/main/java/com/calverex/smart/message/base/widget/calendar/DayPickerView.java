/*
 * One DataModel is shared by the list and every month view it creates, so a click handled in
 * onDayClick changes the selection that all months read on their next bind. setParameter must come
 * first, because it sets the controller, fills the model's missing lists, attaches the adapter and
 * scrolls to the end. Each click either restarts the selection at that day or tries to close a
 * range, which is checked against the model's least and most day counts and its busy days.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A vertical list of months ({@link SimpleMonthView}), from the model's start month for
 * {@code monthCount} months and the month after, that keeps the model's selection: one day, or
 * the first and last day of a range, told to the {@link DatePickerController}.
 */
public class DayPickerView extends RecyclerView {

    private DataModel dataModel;
    private DatePickerController controller;
    /**
     * Read only when onCreateViewHolder creates a month view; the constructor fills it from the
     * view's XML attributes.
     */
    private TypedArray typedArray;
    private final MonthAdapter adapter = new MonthAdapter();

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
    }

    public void setParameter(DataModel dataModel, DatePickerController controller) {
        this.controller = controller;
        setDataModel(dataModel);
        setAdapter(adapter);
        // The adapter has monthCount + 1 items, so this lands on the last month shown.
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The styled attributes each month view reads its colours and sizes from. */
    public void setTypedArray(TypedArray typedArray) {
        this.typedArray = typedArray;
        adapter.notifyDataSetChanged();
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
        if (dataModel.getSelectedDays() == null) {
            dataModel.setSelectedDays(new SelectedDays<>());
        }
        // the month views read every list; a list the caller left out is an empty one
        if (dataModel.getInvalidDays() == null) {
            dataModel.setInvalidDays(new ArrayList<>());
        }
        if (dataModel.getBusyDays() == null) {
            dataModel.setBusyDays(new ArrayList<>());
        }
        if (dataModel.getEmptyDays() == null) {
            dataModel.setEmptyDays(new ArrayList<>());
        }
        if (dataModel.getBusyDaysList() == null) {
            dataModel.setBusyDaysList(new ArrayList<>());
        }
        if (dataModel.getTags() == null) {
            dataModel.setTags(new ArrayList<>());
        }
        adapter.notifyDataSetChanged();
    }

    public void updateDataModel(DataModel dataModel) {
        setDataModel(dataModel);
    }

    /**
     * A click restarts the selection at this day in five cases: only single days are picked,
     * nothing is picked yet, a range is already complete, the day is before the first, or it
     * repeats the first while same-day ranges are off. In every other case it tries to end a range
     * running from the first day to this one.
     */
    void onDayClick(CalendarDay day) {
        SelectedDays<CalendarDay> selected = dataModel.getSelectedDays();
        CalendarDay first = selected.getFirst();
        if (dataModel.isSingleDateOnly() || first == null || selected.getLast() != null || day.before(first)
                || (day.equals(first) && !dataModel.isAllowSameDay())) {
            selected.setFirst(day);
            selected.setLast(null);
            adapter.notifyDataSetChanged();
            controller.onDayOfMonthSelected(day);
            return;
        }
        // Walks day by day from the first day to the clicked one, both included, with Calendar
        // carrying across month and year ends; a first day of 3 and a click on 5 gives days 3, 4
        // and 5, a size of 3.
        List<CalendarDay> range = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(first.getDate());
        for (CalendarDay d = first; !d.after(day); d = new CalendarDay(calendar)) {
            range.add(d);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        DatePickerController.FailEven fail = null;
        // The count checks come before the busy check, so a range that is too short or too long is
        // reported as such even when it also holds busy days.
        if (range.size() < dataModel.getLeastDaysNum()) {
            fail = DatePickerController.FailEven.LESS_THAN_LEAST_DAYS;
        } else if (range.size() > dataModel.getMostDaysNum()) {
            fail = DatePickerController.FailEven.MORE_THAN_MOST_DAYS;
        } else if (!dataModel.isBusyDayCanSelect()) {
            for (CalendarDay d : range) {
                // Only the clicked last day may be busy, and only when the model allows it; a busy
                // first or middle day still fails the range. contains matches by date alone, so
                // tags play no part.
                boolean endMayBeBusy = d.equals(day) && dataModel.isEndDataCanBeBusyDay();
                if (dataModel.getBusyDays().contains(d) && !endMayBeBusy) {
                    fail = DatePickerController.FailEven.CONTAIN_BUSY_DAYS;
                    break;
                }
            }
        }
        // On failure the first day stays picked and last stays null, so the next click tries again
        // from the same start.
        if (fail != null) {
            controller.alertSelectedFail(fail);
            return;
        }
        selected.setLast(day);
        adapter.notifyDataSetChanged();
        controller.onDateRangeSelected(range);
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleMonthView view = new SimpleMonthView(parent.getContext(), typedArray, dataModel);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Clicks from every month funnel into onDayClick, which needs the controller set by
            // setParameter.
            view.setOnDayClickListener((monthView, day) -> onDayClick(day));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Positions count months past the model's start month; a start month of 10 at position
            // 3 gives month 13, which becomes the start year plus one and month 1.
            int month = dataModel.getMonthStart() + position;
            HashMap<String, Object> params = new HashMap<>();
            params.put(SimpleMonthView.VIEW_PARAMS_YEAR, dataModel.getYearStart() + month / 12);
            params.put(SimpleMonthView.VIEW_PARAMS_MONTH, month % 12);
            // The selection is copied into the params on each bind, which is why every change to
            // it calls notifyDataSetChanged.
            params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_BEGIN_DATE, dataModel.getSelectedDays().getFirst());
            params.put(SimpleMonthView.VIEW_PARAMS_SELECTED_LAST_DATE, dataModel.getSelectedDays().getLast());
            ((SimpleMonthView) holder.itemView).setMonthParams(params);
            holder.itemView.invalidate();
        }

        @Override
        public int getItemCount() {
            return dataModel == null ? 0 : dataModel.getMonthCount() + 1;
        }
    }
}

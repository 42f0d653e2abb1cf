/*
 * Builds a scrolling grid of calendar days that starts about ten days back. It appends seven more
 * weeks whenever the user scrolls near the end. The user can toggle up to four days that are not
 * in the past. On Next, the selection is turned into sorted date options, each two hours long, and
 * stored on the host activity's planning DTO before moving to the time step. The inner CalAdapter
 * owns both the day list and the selection, and its toggles switch the fragment's Next button, so
 * the fragment view must exist before any cell is clicked.
 */
package com.teltetra.meetmeat.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.calendar.vo.Day;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class EventCalendarFragment extends SherlockFragment implements View.OnClickListener{

    public static final String TAG_CALENDAR = "TAG_CALENDAR";

	private static final String TAG = EventCalendarFragment.class.getCanonicalName();

    /**
     * 24 * 10 * 60 * 60 is 864,000 as an int, and the final 1000L makes the product the long
     * 864,000,000 ms.
     */
    private static final long TEN_DAYS_MILLIONSECONDS = 24 * 10 * 60 * 60 * 1000L;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, added to each chosen date to get the end of its option.
     */
    private static final long MILLSECONDS_OF_DEFAULT_DURATION = 2 * 60 * 60 * 1000L;

	TextView tvMonth;
	GridView listView;
	CalAdapter calAdapter;
	/**
	 * Read-ahead margin in cells: more days are appended once the total count is no larger than
	 * the last visible position plus 35.
	 */
	final int DAYS_THRESHOLD = 35;
	final int THRES_BUFF = 14;
    private Button mBackBtn;
    private Button mNextBtn;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_calendar, null);
		tvMonth = (TextView)v.findViewById(R.id.tvMonth);
		// start ten days ago, rewound to the beginning of that week
		long l = System.currentTimeMillis() - TEN_DAYS_MILLIONSECONDS;
		Day aDay = new Day( l);
        // Steps back one day at a time until the week index reaches 0, so the first cell lines up
        // with the first grid column.
        while (aDay.getDayOfWeekIndex() > 0) {
            aDay = new Day(aDay.getPreviousDay().getTime());
        }

		//create the data
		int totDays = 70;
		// 70 consecutive days fill ten rows of seven.
		ArrayList<Day> days = new ArrayList<Day>();
		for(int i = 0; i< totDays; i++){
			days.add(aDay);
			aDay = new Day(aDay.getNextDay().getTime());
		}
		listView = (GridView)v.findViewById(R.id.gvCal);
		// CalAdapter keeps this same list as its backing store, so later add calls grow it in
		// place.
		calAdapter = new CalAdapter(getActivity(), R.layout.calendar_grid_item_day, R.id.tvDay, days);
		listView.setAdapter(calAdapter);
		//attach interactions
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount,
					int totalCount) {
				// The middle visible cell decides the month label; for example, with first 14 and
				// 42 visible, position 35 is read.
				Day aDay = (Day)view.getItemAtPosition(first + (visibleCount/2));
				int threshold = first + visibleCount + DAYS_THRESHOLD;
				setMonth(totalCount, threshold, aDay);
				// Example: first 0 and 42 visible give a threshold of 77; 70 ≤ 77 appends 49 days,
				// making 119, and 119 > 77 stops further appends until the user scrolls on.
				if(totalCount <= threshold) getMoreDays();
			}

		});

        mBackBtn = (Button) v.findViewById(R.id.events_calendar_back_btn);
        mNextBtn = (Button) v.findViewById(R.id.events_calendar_next_btn);

        mBackBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
		return v;
	}

	/**
	 * The label is the given day's date formatted as the full month name and year.
	 */
	public void setMonth(int totalCount, int threshold, Day aDay) {
		//Settings month name
		tvMonth.setText(aDay.getDateStr("MMMM yyyy"));
	}

	/** Fxn to get more days in the list */
	public void getMoreDays(){
		//get the calendar and add more days
		Day aDay = calAdapter.getItem(calAdapter.getCount() - 1);
		// Continues from the day after the current last cell, so the appended days leave no gap
		// and no repeat.
		Day bDay = new Day(aDay.getNextDay().getTime());
		//add seven more weeks of days
		for(int i = 0; i< 49; i++){
			calAdapter.add(bDay);
			bDay = new Day(bDay.getNextDay().getTime());
		}

		// The redraw raises the count seen by onScroll, which keeps it from appending again at the
		// same position.
		calAdapter.notifyDaysChanged();
	}

	@Override
	public void onClick(View v) {
        // Compared by reference against the two stored buttons; any other view is ignored.
        if (v == mBackBtn) { // Back button was pressed.
            onBackButtonPressed();
        } else if (v == mNextBtn) { // Next button was pressed.
            onNextButtonPressed();
        }
	}

    /**
     * This method is used to handle the 'Back' button of the fragment.
     */
    private void onBackButtonPressed() {
        // Assumes the host activity is AddEventActivity; any other host fails the cast.
        final AddEventActivity addEventActivity = (AddEventActivity) getActivity();
        addEventActivity.navigateBack();
    }

    /**
     * This method is used to handle the 'Next' button of the fragment.
     */
    private void onNextButtonPressed() {
        AddEventActivity addEventActivity = (AddEventActivity) getActivity();
        EventPlanningDto eventPlanningDto = addEventActivity.getEventPlanningDto();

        CalAdapter calAdapter = (CalAdapter) listView.getAdapter();

        final List<Date> selectedDate = calAdapter.getSelectedDate();
        // LinkedHashSet keeps insertion order, so filling it after the sort stores the options in
        // date order.
        final HashSet<DateOptionDto> dateOptionDtoHashSet = new LinkedHashSet<DateOptionDto>(selectedDate.size());

        // getSelectedDate returns a new list, so sorting here leaves the adapter's click-ordered
        // selection untouched.
        Collections.sort(selectedDate);

        for (Date date : selectedDate) {
            // Each option ends 7,200,000 ms after the selected day's time.
            DateOptionDto dateOptionDto = new DateOptionDto(date, new Date(date.getTime() + MILLSECONDS_OF_DEFAULT_DURATION));
            dateOptionDtoHashSet.add(dateOptionDto);
        }
        eventPlanningDto.setDateOptions(dateOptionDtoHashSet);
        addEventActivity.navigateToTimeSetting(TAG_CALENDAR);
    }


    /**
     * The Day's own selected flag and the selected list are kept in step only through OnSelected.
     */
    public class CalAdapter extends ArrayAdapter<Day> implements View.OnClickListener{

		private ArrayList<Day> days;
		private LayoutInflater mInflater;
		private ArrayList<Day> selected;

		public CalAdapter(Context ctx, int resource, int textViewResourceId, ArrayList<Day> days) {
			super(ctx, resource, textViewResourceId);
			this.days = days;
			mInflater = LayoutInflater.from(ctx);
			selected = new ArrayList<Day>();
		}

		@Override
		public void add(Day aDay)
		{
			// Writes to the backing list rather than ArrayAdapter's own storage and does not
			// notify, so callers must call notifyDaysChanged afterwards.
			days.add(aDay);
		}

		public void notifyDaysChanged()
		{
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int pos) {
			// The day's timestamp serves as the item id.
			return days.get(pos).getDayDate().getTime();
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Day getItem(int pos) {
			return days.get(pos);
		}

		public void OnSelected(int pos){

			Day selDay = getItem(pos);
			// at most four days can be selected, and past days never
			if(selected.size() ==4 && !selDay.isSelected()){
				return;
			} else if (selDay.isBeforeToday()) {
                return;
            }

            selDay.setIsSelected(!selDay.isSelected());
			if(selDay.isSelected()){
				selected.add(selDay);
			} else {
				selected.remove(selDay);
			}

            // Next is enabled only while at least one day is selected.
            mNextBtn.setEnabled(selected.size() > 0);

			notifyDaysChanged();

		}

		@Override
		public View getView(int pos, View v, ViewGroup p) {

			// Inflate the view if necessary
			if (v == null) {
				// Recycled cells are reused, so the colour and background steps below are
				// reapplied on every bind to clear the previous day's look.
				v = mInflater.inflate(R.layout.calendar_grid_item_day, null);
			}

			final Day day = getItem(pos);
			TextView tvDay = (TextView)v.findViewById(R.id.tvDay);
			tvDay.setText(day.getDayDateStr("d"));

            if (day.isBeforeToday()) {
                tvDay.setTextColor(Color.GRAY);
            } else {
                tvDay.setTextColor(Color.BLACK);
            }

			//set color depending on of odd month or not
			if(day.isOddMonth()) v.setBackgroundResource(R.drawable.cal_grid_unselected_odd);
			else v.setBackgroundResource(R.drawable.cal_grid_unselected_even);

			//set color if selected
			if(day.isSelected()) v.setBackgroundResource(R.drawable.cal_bg_selected);

			// Position is re-tagged on each bind because a recycled view may still carry an older
			// position; onClick reads it back.
			v.setTag(pos);
			v.setOnClickListener(this);

			return v;
		}

		@Override
		public void onClick(View v) {
			Integer pos = (Integer)v.getTag();
			OnSelected(pos);
		}

        /**
         * Returns a new list of the selected days' dates, in the order they were selected.
         */
        public List<Date> getSelectedDate(){
            final List<Date> selectedDate = new ArrayList<Date>();
            for (Day selectedDay: selected) {
                selectedDate.add(selectedDay.getDayDate());
            }
            return selectedDate;
        }
	}
}

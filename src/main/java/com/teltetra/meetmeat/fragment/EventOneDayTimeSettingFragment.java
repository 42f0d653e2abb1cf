/*
 * Builds the one-day time step of event creation: the user picks start times in an option button
 * group and sets a duration, and the next button rewrites the planning DTO's date options from
 * them. The duration listener only stores a field that the next listener reads later, so the last
 * duration set before pressing next applies to every picked time.
 */
package com.teltetra.meetmeat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.utils.view.DurationView;
import com.teltetra.meetmeat.utils.view.OptionTimeButtonGroup;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class EventOneDayTimeSettingFragment extends SherlockFragment {

  private static final String TAG = EventOneDayTimeSettingFragment.class.getCanonicalName();
  /**
   * Both products are computed in int and then widened to long; 3,600,000 and 60,000 fit well
   * within int range.
   */
  private static final long   MILLISECONDS_OF_ONE_HOUR   = 1000 * 60 * 60;
  private static final long   MILLISECONDS_OF_ONE_MINUTE = 1000 * 60;
  private static final long   DEFAULT_DURATION           = MILLISECONDS_OF_ONE_HOUR;

  private static final String SAVE_POINT_TIME_SETTING    = "SAVE_POINT_TIME_SETTING";

  private Set<DateOptionDto>  dateOptions;
  /**
   * Stays one hour until the duration view reports a choice; the next button reads it when
   * building end dates.
   */
  private long                duration                   = DEFAULT_DURATION;
  private Button              backButton;
  private Button              nextButton;
  private OptionTimeButtonGroup optionTimeButtonGroup;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_event_oneday_timesetting, null);

    backButton = (Button) view.findViewById(R.id.event_time_setting_back);
    backButton.setOnClickListener(new android.view.View.OnClickListener() {

      @Override
      public void onClick(View v) {
        getParentActivity().navigateBack();
      }
    });

    nextButton = (Button) view.findViewById(R.id.event_time_setting_next);
    nextButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        List<Date> selectedDate = optionTimeButtonGroup.getSelectedDate();
        for (Date date : selectedDate) {
        }

        // The set is emptied before refilling, so the options reflect only the current selection
        // and not earlier presses of next.
        dateOptions.clear();
        for (Date date : selectedDate) {
          DateOptionDto dateOptionDto = new DateOptionDto();
          dateOptionDto.setStartDate(new Date(date.getTime()));
          // End equals start plus duration; with the default of one hour, a 09:00 start gives a
          // 10:00 end.
          dateOptionDto.setEndDate(new Date(date.getTime() + duration));
          dateOptions.add(dateOptionDto);
        }

        getParentActivity().navigateToLocation(SAVE_POINT_TIME_SETTING);
      }
    });

    DurationView durationView = (DurationView) view.findViewById(R.id.add_event_time_duration);
    durationView.setOnDurationSetListener(new DurationView.OnDurationViewClickListener() {

      @Override
      public void onDurationClicked(int hours, int minutes) {
        // hours and minutes are int but the constants are long, so the sum is computed in long: 1
        // hour 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        duration = hours * MILLISECONDS_OF_ONE_HOUR + minutes * MILLISECONDS_OF_ONE_MINUTE;
      }
    });

    optionTimeButtonGroup = (OptionTimeButtonGroup) view.findViewById(R.id.add_event_time_option_button_group);
    dateOptions = getParentActivity().getEventPlanningDto().getDateOptions();
    // Only the first element the set's iterator yields seeds the group; an empty set leaves the
    // group unbuilt.
    if (dateOptions.iterator().hasNext()) {
      DateOptionDto dateOptionDto = dateOptions.iterator().next();
      optionTimeButtonGroup.build(dateOptionDto.getStartDate());
    }

    return view;
  }

  /**
   * Any host other than AddEventActivity makes every caller fail with a ClassCastException.
   */
  private AddEventActivity getParentActivity() {
    return (AddEventActivity) getActivity();
  }

}

package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.view.logic.AddOptionTimeButtonState;
import com.teltetra.meetmeat.utils.view.logic.AddStateForAddOptionTimeButton;
import com.teltetra.meetmeat.utils.view.logic.RemoveStateForAddOptionTimeButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * Button next to Big Time Button to make user able to
 * add more than one time
 *
 */
public class OptionTimeSmallButton extends OptionTimeButton {

    /**
     * Set is reported while the add state is active, meaning the empty slot with the add icon.
     * Unset is reported while the remove state is active, meaning a button showing a chosen time.
     */
    public enum AddOptionTimeButtonStatus {
        Set, Unset
    }

    private List<AddOptionTimeButtonCallBack> listeners;
    private final ImageView addRemoveIndicatorImageView;
    private final View changeTimeButton;
    private final TextView changeTimeButtonLeft;
    private final TextView changeTimeButtonRight;
    /**
     * A new button starts in the add state, so it reports Set until a time is displayed.
     */
    private AddOptionTimeButtonState buttonState = new AddStateForAddOptionTimeButton(this);

    public OptionTimeSmallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is created here rather than lazily, so the notify methods can always
        // synchronize on it.
        listeners = new ArrayList<AddOptionTimeButtonCallBack>();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.part_option_time_small_button, this);
        this.addRemoveIndicatorImageView = (ImageView) layout.findViewById(R.id.add_event_time_add_remove_indicator);
        addRemoveIndicatorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What a tap on the indicator does depends on which state object is current.
                buttonState.onClickIndicator((ImageView)v);

            }
        });
        this.changeTimeButton = layout.findViewById(R.id.add_event_time_add_remove_button);
        this.changeTimeButtonLeft = (TextView) layout.findViewById(R.id.add_event_time_add_remove_tv);
        this.changeTimeButtonRight = (TextView) layout.findViewById(R.id.add_event_time_add_remove_drawable_btn);

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonState.onClickChangeTimeButton();
            }

        };
        changeTimeButton.setOnClickListener(l);
        changeTimeButtonLeft.setOnClickListener(l);
        changeTimeButtonRight.setOnClickListener(l);
    }

    public AddOptionTimeButtonStatus getButtonStatus() {
        // The status is derived from the type of the state object and not stored separately.
        // setButtonStatus is the only place that changes both the state object and the icon
        // together.
        if(buttonState instanceof AddStateForAddOptionTimeButton){
            return AddOptionTimeButtonStatus.Set;
        } else {
            return AddOptionTimeButtonStatus.Unset;
        }
    }

    public void setButtonStatus(AddOptionTimeButtonStatus buttonStatus) {
        if(buttonStatus == AddOptionTimeButtonStatus.Set){
            addRemoveIndicatorImageView.setImageResource(R.drawable.ic_add_time);
            // A fresh state object bound to this button replaces the old one on every call.
            buttonState = new AddStateForAddOptionTimeButton(this);
        } else {
            addRemoveIndicatorImageView.setImageResource(R.drawable.ic_remove_time);
            buttonState = new RemoveStateForAddOptionTimeButton(this);
        }
    }

    /**
     * Render the text field
     *
     * @param date the date would be set
     */
    @Override
    public void updateDisplayingDateTime(Date date) {
        super.setDate(date);
        changeTimeButtonLeft.setText(DateUtil.formatTime(DateFormat.SHORT, date));
        // Showing a time always switches the button to Unset with the remove icon; the group
        // relies on this to tell chosen times from the add slot.
        setButtonStatus(OptionTimeSmallButton.AddOptionTimeButtonStatus.Unset);
    }

    /**
     * Add listener
     *
     * @param listener a type of listener
     */
    public void addAddOptionTimeButtonListener(AddOptionTimeButtonCallBack listener) {
        listeners.add(listener);
    }

    /**
     * Called from the dialog previous popped up
     *
     * @param view      it is ignored
     * @param hourOfDay the hour value set by user
     * @param minute    the minute value set by user
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The stored date must be non-null. The group sets it before opening the picker, and only
        // the day is kept from it.
        Date d = getDate();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d.getTime());
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        // Zeroed seconds and milliseconds let equal times match under Date.equals in the group's
        // duplicate check.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The display is not updated here; the listener decides whether to accept the time.
        notifyTimeSet(c.getTime());
    }

    /**
     * Interface definition callback for state changing of OptionTimeSmallButton
     */
    public interface AddOptionTimeButtonCallBack {
        void onOptionTimeSmallButtonAdd(OptionTimeSmallButton ref);

        void onOptionTimeSmallButtonDelete(OptionTimeSmallButton ref);

        void onOptionTimeSmallButtonUpdate(OptionTimeSmallButton ref, Date date);

        void onOptionTimeSmallButtonTimeSet(OptionTimeSmallButton ref,
                                            Date date);

    }

    /**
     * Callback to cascade the changes occurred in this component
     *
     * @param date the newly set date
     */
    public void notifyTimeSet(Date date) {
        synchronized (listeners) {
            for (AddOptionTimeButtonCallBack listener : listeners) {
                listener.onOptionTimeSmallButtonTimeSet(this, date);
            }
        }
    }

    /**
     * Callback to allow users to modify the time
     *
     * @param date the date would be set
     */
    public void notifyOnUpdate(Date date) {
        synchronized (listeners) {
            for (AddOptionTimeButtonCallBack listener : listeners) {
                listener.onOptionTimeSmallButtonUpdate(this, date);
            }
        }
    }

    /**
     * Callback to delete a small button, make other active small buttons move up
     */
    public void notifyOnDelete() {
        synchronized (listeners) {
            for (AddOptionTimeButtonCallBack listener : listeners) {
                listener.onOptionTimeSmallButtonDelete(this);
            }
        }
    }

    /**
     * Callback to add a new time option with this small button
     */
    public void notifyOnAdd() {
        synchronized (listeners) {
            for (AddOptionTimeButtonCallBack listener : listeners) {
                listener.onOptionTimeSmallButtonAdd(this);
            }
        }
    }
}

/*
 * Shows a duration on a tappable button group and keeps it as a millisecond count that defaults to
 * one hour. A tap on the group or on either of its two text parts splits the stored milliseconds
 * into hours and minutes and opens a DurationPickerDialog seeded with them. The dialog calls back
 * onDurationSet, which stores the new value, refreshes the label and forwards hour and minute to
 * the OnDurationViewClickListener. The value survives configuration changes through
 * DurationViewSavedState, written in onSaveInstanceState and read back in onRestoreInstanceState.
 */
package com.teltetra.meetmeat.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.utils.DateUtil;

public class DurationView extends LinearLayout implements View.OnClickListener, DurationPickerDialog.OnDurationSetListener {
    private static final String TAG = DurationView.class.getCanonicalName();

    private static final long MILLISECONDS_OF_ONE_HOUR = 3600000;
    private static final long MILLISECONDS_OF_ONE_MINUTE = 60000;
    private static final int MINUTE_UNSET = -1;
    private static final int HOUR_UNSET = -1;
    private static final long DEFAULT_DURATION_IN_MILLISECONDS = MILLISECONDS_OF_ONE_HOUR;
    private final View buttonGroup;
    private final TextView buttonGroupLeftPart;
    private final TextView buttonGroupRightPart;
    /**
     * Source of truth for onClick and for state saving. The label text is written only by the
     * setDuration overloads, never at construction.
     */
    private long durationInMilliseconds = DEFAULT_DURATION_IN_MILLISECONDS;
    private OnDurationViewClickListener onClickListener;

    public DurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.button_add_event_set_duration, this);
        buttonGroup=view.findViewById(R.id.add_event_time_change_button);
        buttonGroupLeftPart = (TextView) view.findViewById(R.id.add_event_duration_setting_tv);
        buttonGroupRightPart = (TextView) view.findViewById(R.id.add_event_duration_setting_drawable_btn);
        // All three views share one handler, so a tap on any of them opens the same dialog.
        buttonGroup.setOnClickListener(this);
        buttonGroupLeftPart.setOnClickListener(this);
        buttonGroupRightPart.setOnClickListener(this);

    }

    /**
     * The callback fires after a duration is chosen in the dialog, not on a plain tap of the view.
     */
    public void setOnDurationSetListener(OnDurationViewClickListener callBack) {
        onClickListener = callBack;
    }

    public void setDuration(final int hour, final int minute) {
        // Multiplying the int by a long constant promotes the result to long, so 1 hour 30 minutes
        // gives 5400000.
        durationInMilliseconds = hour * MILLISECONDS_OF_ONE_HOUR + minute * MILLISECONDS_OF_ONE_MINUTE;

        buttonGroupLeftPart.setText(DateUtil.getDurationTimeInFractionStyle(hour, minute).toString());
    }

    public void setDuration(long durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;

        // Reverses the other overload: 5400000 ms gives hour 1 and minute 30, and any seconds
        // remainder is dropped by integer division.
        final int hour = (int) (durationInMilliseconds / MILLISECONDS_OF_ONE_HOUR);
        final int minute = (int) ((durationInMilliseconds % MILLISECONDS_OF_ONE_HOUR) / MILLISECONDS_OF_ONE_MINUTE);

        buttonGroupLeftPart.setText(DateUtil.getDurationTimeInFractionStyle(hour, minute).toString());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        DurationViewSavedState ss = new DurationViewSavedState(superState);
        ss.durationInMilli = durationInMilliseconds;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not produced by this view's onSaveInstanceState is passed straight to the
        // superclass.
        if (!(state instanceof DurationViewSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        DurationViewSavedState ss = (DurationViewSavedState) state;
        // The superclass must receive its own wrapped state before this view reapplies its
        // duration and label.
        super.onRestoreInstanceState(ss.getSuperState());

        setDuration(ss.durationInMilli);
    }

    @Override
    public void onClick(View v) {
        // The dialog offers only quarter-hour minutes, so a stored 50 minutes opens the dialog at
        // hour 0 with minute index 0, which is 0 minutes.
        final int hour = (int) (durationInMilliseconds / MILLISECONDS_OF_ONE_HOUR);
        final int minute = (int) ((durationInMilliseconds % MILLISECONDS_OF_ONE_HOUR) / MILLISECONDS_OF_ONE_MINUTE);
        final DurationPickerDialog dialog = new DurationPickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, hour, minute);
        dialog.setOnDurationSetListener(this);
        dialog.setTitle(R.string.add_event_set_duration);
        dialog.show();
    }

    @Override
    public void onDurationSet(int hour, int minute) {
        // Updates the stored value and label before notifying, so the listener sees the view
        // already in its new state.
        setDuration(hour, minute);

        if (onClickListener != null) {
            onClickListener.onDurationClicked(hour, minute);
        }
    }

    public interface OnDurationViewClickListener {
        void onDurationClicked(int hour, int minute);
    }

    /**
     * Parcels the duration after the superclass data. writeToParcel and the Parcel constructor
     * must write and read the long at that same position.
     */
    private static class DurationViewSavedState extends BaseSavedState {
        public long durationInMilli;

        public DurationViewSavedState(Parcelable superState) {
            super(superState);
        }

        private DurationViewSavedState(Parcel in) {
            super(in);
            durationInMilli = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(durationInMilli);
        }

        /**
         * Needed by the Parcelable contract to rebuild the saved state from a Parcel.
         */
        public static final Parcelable.Creator<DurationViewSavedState> CREATOR = new Parcelable.Creator<DurationViewSavedState>() {
            public DurationViewSavedState createFromParcel(Parcel in) {
                return new DurationViewSavedState(in);
            }

            public DurationViewSavedState[] newArray(int size) {
                return new DurationViewSavedState[size];
            }
        };
    }

}

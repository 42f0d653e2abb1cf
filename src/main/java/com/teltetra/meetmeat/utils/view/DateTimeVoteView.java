/*
 * Vote row for a date option. It shows the option's formatted start time, picks the plain or the
 * clashing date icon, and reports the option id for voting.
 */
package com.teltetra.meetmeat.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.utils.DateUtil;

import java.util.Date;

public class DateTimeVoteView extends AbstractVoteView {
	private static final String DATE_TIME_FORMATT_PATTERN = "E, dd/MM/yy HH:mm";
	private DateOptionDto dateOptionDto;
	private boolean clashed = false;

	public DateTimeVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDateOption(DateOptionDto dateOptionDto) {
		this.dateOptionDto = dateOptionDto;
		setInformationText(dateOptionDto.getStartDate());
		setVoteIcon(IconType.Date);

		// Runs after setVoteIcon, so a clash replaces the plain date icon just set. The clash list
		// must not be null.
		setClashed(dateOptionDto.getClashingEvents().size() > 0);
	}

	private void setClashed(boolean clashed) {
		this.clashed = clashed;
		if (clashed) {
			voteIcon.setImageResource(R.drawable.ic_date_time_conflicts);
		} else {
			voteIcon.setImageResource(R.drawable.ic_date_time);
		}
	}

	@Override
	protected void setInformationText(Object informationData) {
		// Only a Date is accepted here, and any other object fails the cast.
		Date date = (Date) informationData;
		this.informationTextView.setText(DateUtil.formatDateTime(DATE_TIME_FORMATT_PATTERN, date));
	}

	@Override
	public int getOptionId() {
		// setDateOption must have run first, or dateOptionDto is still null here.
		return dateOptionDto.getDateOptionId();
	}

	public Date getStartDate() {
		return dateOptionDto.getStartDate();
	}

	public Date getEndDate() {
		return dateOptionDto.getEndDate();
	}

}

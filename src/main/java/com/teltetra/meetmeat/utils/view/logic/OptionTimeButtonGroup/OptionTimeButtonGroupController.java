/*
 * Declares how a group of time-option buttons sets, adds, updates and removes dates, each
 * addressed by a sequence number.
 */
package com.teltetra.meetmeat.utils.view.logic.OptionTimeButtonGroup;

import java.util.Date;

public interface OptionTimeButtonGroupController {

    int FIRST_BUTTON = 1;
    int SECOND_BUTTON = FIRST_BUTTON + 1;
    /**
     * The constants chain from FIRST_BUTTON: THIRD is 1+2=3 and FORTH is 1+3=4.
     */
    int THIRD_BUTTON = FIRST_BUTTON + SECOND_BUTTON;
    int FORTH_BUTTON = FIRST_BUTTON + THIRD_BUTTON;

    void setInitDate(Date date);

    void addDate(Date date);

    void updateDate(int sequence, Date date);

    void removeDate(int sequence);


}

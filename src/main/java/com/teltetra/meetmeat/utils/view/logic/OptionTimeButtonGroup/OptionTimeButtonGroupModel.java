/*
 * Holds time-option dates in a map keyed by sequence number, capped at four entries.
 */
package com.teltetra.meetmeat.utils.view.logic.OptionTimeButtonGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OptionTimeButtonGroupModel {



    private static final int MAX_NUMBER_OF_TIME_OPTIONS = 4;
    /**
     * The keys are sequence numbers; HashMap keeps no insertion order.
     */
    private Map<Integer, Date> model = new HashMap<>();

    public void addNewDate(Date date) {
        if(model.size() == MAX_NUMBER_OF_TIME_OPTIONS) {

        }
    }

    public void removeDate(int sequence) {
        // An absent sequence leaves the map unchanged.
        if(model.containsKey(sequence)) {
             model.remove(model.remove(sequence));
        }

    }


}

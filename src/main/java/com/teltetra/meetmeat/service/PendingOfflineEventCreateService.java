/*
 * Replays event plans that were queued while offline. It reads a JSON list from a shared
 * preference, tries to add each plan through EventPlanningRepository, and drops each one that
 * succeeds. It then writes the remaining plans back, or null once every plan went through. If
 * parsing or the write fails, the error is printed and the stored value stays as it was read.
 */
package com.teltetra.meetmeat.service;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.GsonUtils;
import com.teltetra.meetmeat.utils.Utils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class PendingOfflineEventCreateService extends WakefulIntentService {

    private static final String TAG = PendingOfflineEventCreateService.class.getCanonicalName();

    public PendingOfflineEventCreateService() {
        super("Pending Offline Event Create Service.");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        // A null value means nothing is queued, so the run does no work.
        String prefValue = Utils.getValue(getBaseContext(), "SHARED_PREFERENCE_PENDING_OFFLINE_EVENT", null);
        if (prefValue != null) {
            try {
                Gson gson = GsonUtils.getGson();
                // The anonymous TypeToken subclass keeps the generic type List<EventPlanningDto>,
                // so Gson builds EventPlanningDto elements.
                Type listType = new TypeToken<List<EventPlanningDto>>() {
                }.getType();
                List<EventPlanningDto> eventPlanningDtoList = gson.fromJson(prefValue, listType);
                EventPlanningRepository eventPlanningRepository = new EventPlanningRepository(getBaseContext());
                // An explicit iterator lets successful plans be removed during the loop without a
                // ConcurrentModificationException.
                Iterator<EventPlanningDto> iterator = eventPlanningDtoList.iterator();
                while(iterator.hasNext()){
                    EventPlanningDto eventPlanningDto = iterator.next();
                    EventPlanningDto dto = null;
                    try {
                        dto = eventPlanningRepository.add(eventPlanningDto, EventPlanningDto.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null return or a thrown error counts as failure, so that plan stays queued
                    // for the next run, and the plans added before it are still taken off the queue.
                    if(dto!= null){
                        iterator.remove();
                    }
                }
                // Example: with three plans queued and only the second failing, the list holds
                // just the second; it is logged and written back, and the next run retries only
                // that plan.
                if(!eventPlanningDtoList.isEmpty()){
                    for(EventPlanningDto planningDto : eventPlanningDtoList){
                        Log.e(TAG, planningDto.toString() + " is not synced.");
                    }
                    Utils.putValue(getBaseContext(), "SHARED_PREFERENCE_PENDING_OFFLINE_EVENT", gson.toJson(eventPlanningDtoList));
                }else{
                    // Every plan was added, so null is stored in place of the queue.
                    Utils.putValue(getBaseContext(), "SHARED_PREFERENCE_PENDING_OFFLINE_EVENT", null);
                }
            } catch (Exception e) {
                // Also reached on a malformed stored value; the queue is then left as it is and
                // read again on the next run.
                e.printStackTrace();
            }

        }

    }
}

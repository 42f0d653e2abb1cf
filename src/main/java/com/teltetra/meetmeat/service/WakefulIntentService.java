/*
 * Keeps the device awake while queued service work runs. It pairs one acquire in sendWakefulWork
 * with one release in onHandleIntent, both on a single reference-counted partial wake lock. The
 * lock lives in a static field created on first use, so every subclass and every pending intent
 * shares it. An intent extra tells onHandleIntent whether its sender took the lock, so intents
 * started some other way never release a count they did not add. Subclasses put their work in
 * doWakefulWork, and onHandleIntent is final so the release cannot be skipped.
 */
package com.teltetra.meetmeat.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * An IntentService whose work, when sent through sendWakefulWork, runs under a partial wake lock:
 * the lock is taken before the service is started and let go once doWakefulWork returns. Work
 * started with a plain startService runs without the lock.
 */
public abstract class WakefulIntentService extends IntentService {

    private static final String LOCK_NAME = WakefulIntentService.class.getCanonicalName();

    /**
     * Marks the intents whose sender took the lock, so only those let it go.
     */
    private static final String EXTRA_WAKE_LOCK_HELD = "com.teltetra.meetmeat.service.EXTRA_WAKE_LOCK_HELD";

    /**
     * Static on this abstract class, so all subclasses share one lock. It is only ever created by
     * getLock.
     */
    private static PowerManager.WakeLock lockStatic;

    public WakefulIntentService(String name) {
        super(name);
    }

    /**
     * The work to do, on the service's worker thread.
     */
    protected abstract void doWakefulWork(Intent intent);

    /**
     * Synchronized so that two first-time callers cannot each create a separate lock.
     */
    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // With reference counting, sending two works gives a count of 2. The first one to
            // finish drops the count to 1, and the device stays awake until the second finishes.
            lockStatic = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            // One acquire for every work sent, one release for every work done.
            lockStatic.setReferenceCounted(true);
        }
        return lockStatic;
    }

    /**
     * Takes the wake lock and starts the given service; the service lets the lock go when its
     * work is done, or at once if the service cannot be started.
     */
    public static void sendWakefulWork(Context context, Class<? extends WakefulIntentService> clazz) {
        PowerManager.WakeLock lock = getLock(context);
        // Acquired before startService, so the device cannot sleep in the gap between sending the
        // intent and the worker thread picking it up.
        lock.acquire();
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA_WAKE_LOCK_HELD, true);
        ComponentName started = context.startService(intent);
        // startService returns null when the service cannot be found. No worker will then release
        // this count, so it is given back here.
        if (started == null) {
            lock.release();
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            // Runs in finally, so a doWakefulWork that throws still gives back its count. A null
            // intent, or one without the extra, releases nothing.
            if (intent != null && intent.getBooleanExtra(EXTRA_WAKE_LOCK_HELD, false)) {
                PowerManager.WakeLock lock = getLock(this);
                // The isHeld check keeps this from releasing a count that is already gone, because
                // releasing a reference-counted lock below zero throws.
                if (lock.isHeld()) {
                    lock.release();
                }
            }
        }
    }
}

/*
 * A CountDownTimer whose work is all in onFinish, calling back into the SelfieXActivity it was
 * built with and into the static BaseCameraActivity.errorReporter.
 */
package com.privora.acessobio_android;

import android.os.CountDownTimer;

import com.privora.acessobio_android.activities.SelfieXActivity;

/**
 * Ends the selfie session once millisInFuture has elapsed: the timers stop, the reporter is told
 * the session timed out and the activity closes. The ticks do nothing.
 */
public final class SessionTimer extends CountDownTimer {

    public final SelfieXActivity activity;

    public SessionTimer(SelfieXActivity activity, long millisInFuture) {
        // Ticks every second, but onTick is empty, so only millisInFuture decides when onFinish
        // runs.
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        activity.stopTimers();
        activity.setSessionFinished(true);
        // errorReporter is static and has to be set before the timer ends.
        BaseCameraActivity.errorReporter.onStart();
        activity.finish();
    }
}

/*
 * Keeps the selfie activity and a one-second tick interval, and calls
 * SelfieXActivity.enableManualCapture with that activity once the time runs out.
 */
package com.privora.acessobio_android;

import android.os.CountDownTimer;

import com.privora.acessobio_android.activities.SelfieXActivity;

/**
 * Switches the selfie screen to manual capture when no face was captured within millisInFuture.
 * The ticks do nothing.
 */
public final class FaceInferenceTimer extends CountDownTimer {

    public final SelfieXActivity activity;

    public FaceInferenceTimer(SelfieXActivity activity, long millisInFuture) {
        // The 1000 ms interval only drives onTick, which does nothing. onFinish fires once after
        // millisInFuture unless the timer is cancelled first.
        super(millisInFuture, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        SelfieXActivity.enableManualCapture(activity);
    }
}

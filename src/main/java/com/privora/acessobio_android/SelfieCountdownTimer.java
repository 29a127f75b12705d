/*
 * Waits 1.5 seconds and then, in order, stops auto capture, shows the blocking overlay and takes
 * the snapshot on the selfie screen.
 */
package com.privora.acessobio_android;

import android.os.CountDownTimer;

import com.privora.acessobio_android.activities.SelfieXActivity;

public final class SelfieCountdownTimer extends CountDownTimer {

    public final SelfieXActivity activity;

    public SelfieCountdownTimer(SelfieXActivity activity) {
        // Runs 1500 ms in total with 1000 ms ticks, and onTick is empty.
        super(1500,1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        activity.stopAutoCapture();
        activity.showBlockingOverlay();
        activity.takeSnapshot();
    }
}

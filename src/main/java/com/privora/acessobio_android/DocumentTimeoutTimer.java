/*
 * Counts down a document capture time limit. When it ends, it cancels the activity's timer, calls
 * onStart on the shared errorReporter and closes the document screen.
 */
package com.privora.acessobio_android;

import android.os.CountDownTimer;

import com.privora.acessobio_android.document.DocumentXActivity;

public final class DocumentTimeoutTimer extends CountDownTimer {

    public final DocumentXActivity activity;

    public DocumentTimeoutTimer(DocumentXActivity activity, long millisInFuture) {
        // Ticks every 1000 ms, but onTick does nothing, so only the finish has an effect.
        super(millisInFuture,1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        activity.cancelTimer();
        BaseCameraActivity.errorReporter.onStart();
        activity.finish();
    }
}

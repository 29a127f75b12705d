// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which ML Kit returns:
// not served here.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

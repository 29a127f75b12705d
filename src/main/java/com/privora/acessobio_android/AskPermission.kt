/*
 * Activity that makes sure coarse location permission has been asked for, reports back and closes.
 * If the permission is already granted, it calls the shared callback at once. Otherwise it
 * requests the permission and calls the callback when the answer arrives, whether the permission
 * was granted or denied. The static callback has to be set before this activity starts.
 */
package com.privora.acessobio_android

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class AskPermission : AppCompatActivity() {

    private val locationPermissions: Array<String> = arrayOf(
        ACCESS_COARSE_LOCATION
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a missing grant brings up the system request, and request code 1 is matched again
        // in onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(
                this,
                ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            ActivityCompat.requestPermissions(
                this,
                locationPermissions, 1
            )
        } else {
            (callback as CameraFlowManager?)?.onLocationPermissionResult()
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults are not passed on, so the callback only learns that the request has
        // finished.
        if (requestCode == 1) {
            (callback as CameraFlowManager?)?.onLocationPermissionResult()
        }

        // Runs for any request code, so the activity never stays open after a permission answer.
        finish()
    }

    interface PermissionCallback {

    }

    companion object {
        /**
         * Static and shared by every instance; it has to be null or a CameraFlowManager, because
         * both call sites cast it to that type.
         */
        var callback: PermissionCallback? = null
    }
}

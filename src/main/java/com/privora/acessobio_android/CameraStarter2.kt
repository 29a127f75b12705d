/*
 * Declares a single start call that takes a context, a prepared camera configuration, a session
 * token, host info and a callback.
 */
package com.privora.acessobio_android

import android.content.Context
import com.privora.acessobio_android.prepare.data.PrepareCameraServiceResponse

interface CameraStarter2 {

    fun start(
        context: Context,
        configuration: PrepareCameraServiceResponse,
        sessionToken: String,
        hostInfo: HostInfo,
        callback: PrepareCameraCallback,
    )

}

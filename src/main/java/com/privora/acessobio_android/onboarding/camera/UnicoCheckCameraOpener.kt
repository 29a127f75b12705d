/*
 * Groups the two opener kinds that onCameraReady hands over: Camera to SelfieCameraListener,
 * Document to DocumentCameraListener.
 */
package com.privora.acessobio_android.onboarding.camera

import com.privora.acessobio_android.iAcessoBioDocument
import com.privora.acessobio_android.iAcessoBioSelfie
import com.privora.acessobio_android.onboarding.types.DocumentType

/**
 * Openers handed to the host once a camera is prepared.
 */
interface UnicoCheckCameraOpener {

    /** Opens the selfie camera; the result goes to the listener (a null one is reported as 73004). */
    interface Camera {
        /**
         * In the back-camera test this first starts AskPermission, which asks for coarse location,
         * and only afterwards the capture screen.
         */
        fun open(listener: iAcessoBioSelfie?)
    }

    /**
     * Opens the document camera for a type, optionally with the instruction text to show. A null
     * listener is reported as 73005.
     */
    interface Document {
        fun open(documentType: DocumentType, listener: iAcessoBioDocument?)
        fun open(documentType: DocumentType, instruction: String?, listener: iAcessoBioDocument?)
    }
}

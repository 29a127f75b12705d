/*
 * Catalogs the failures the SDK reports, pairing each numeric code with a message; callers such as
 * DeviceChecks wrap the code and getMessage() into an ErrorBio. Codes are grouped by their
 * hundreds: 730xx for setup and device checks, 732xx for the configuration json, 733xx for
 * authentication, 734xx for the camera, 735xx for the session, 737xx for liveness session
 * outcomes, 738xx for building the encrypted key, and 739xx for analysis, timing and document
 * errors. The enum does not check codes for uniqueness.
 */
package com.privora.acessobio_android

/**
 * The message is private, so it is read through getMessage, while code stays public.
 */
enum class PrepareException(val code: Int, private val message: String) {
    CONTEXT_NOT_FOUND(73001, "Context invalid"),
    CAMERA_PERMISSION(73002, "Did not grant permission to open camera"),
    ERROR_MINIMUM_API(73003, "The lest API is 21(LOLLIPOP"),
    ACESSO_BIO_SELFIE_IMPLEMENTED(73004, "Could not find implementation interface callback iAcessoBioSelfie"),
    ACESSO_BIO_DOCUMENT_IMPLEMENTED(73005, "Could not find implementation interface callback iAcessoBioDocument"),
    IS_EMULATOR(73006, "Unable to open camera on emulators"),
    /**
     * Code 73201 is not used; JSON_INVALID follows with 73202.
     */
    JSON_NOT_FOUND(73200, "Please inform the config object or json file name"),
    JSON_INVALID(73202, "Unable to parse json file"),
    AUTHENTICATION_REQUEST_ERROR (73300, "Unable to get unico authentication object"),
    AUTHENTICATION_PARSE_ERROR(73301, "Unable to parse object"),
    AUTHENTICATION_TOKEN_NOT_FOUND(73302, "Could not find the unico token"),
    AUTHENTICATION_INVALID_HOST(73303, "Current host is not registered"),
    CAMERA_NOT_INITIALIZED(73400, "Could not initialize camera"),
    SESSION_REQUEST_ERROR(73500, "Unable to get session token, service response error"),
    SESSION_PARSE_ERROR(73501, "Unable to parce object"),
    SESSION_TOKEN_NOT_FOUND(73502, "Could not get session token"),
    /**Facetec errors*/
    FACETEC_NOT_FOUND( 73701, "Could not find active liveness import"),
    FACETEC_PRODUCTION_MODE_NOT_WORKING( 73702, "Unable to initialize active liveness in production mode"),
    FACETEC_GET_SESSION_FAILED( 73703, "Unable to get active liveness session"),
    /**
     * Codes 73704 to 73719 each describe one way a liveness session can end, with the cause
     * spelled out in the message.
     */
    FACETEC_SESSION_STATUS_USER_CANCELLED(73704, "The user pressed the cancel button and did not complete the Session."),
    FACETEC_SESSION_STATUS_SESSION_UNSUCCESSFUL(73705, "The Session was not performed successfully and a FaceScan was not generated.  In general, other statuses will be sent to the developer for specific unsuccess reasons."),
    FACETEC_SESSION_STATUS_CAMERA_PERMISSION_DENIED(73706, "The camera access is prevented because either the user has explicitly denied permission or the user's device is configured to not allow access by a device policy. For more information on restricted by policy case, please see the the Apple Developer documentation on AVAuthorizationStatus.restricted."),
    FACETEC_SESSION_STATUS_CONTEXT_SWITCH(73707, "The Session was cancelled due to the app being terminated, put to sleep, an OS notification, or the app was placed in the background."),
    FACETEC_SESSION_STATUS_LANDSCAPE_MODE_NOT_ALLOWED(73708, "The Session was cancelled because device is in landscape mode. The user experience of devices in these orientations is poor and thus portrait is required."),
    FACETEC_SESSION_STATUS_REVERSE_PORTRAIT_NOT_ALLOWED(73709, "The Session was cancelled because device is in reverse portrait mode. The user experience of devices in these orientations is poor and thus portrait is required."),
    FACETEC_SESSION_STATUS_TIMEOUT(73710, "The Session was cancelled because the user was unable to complete a Session in the default allotted time or the timeout set by the developer."),
    FACETEC_SESSION_STATUS_LOW_MEMORY(73711, "The Session was cancelled due to memory pressure."),
    FACETEC_SESSION_STATUS_NON_PRODUCTION_MODE_NETWORKING_REQUIRED(73712, "The Session was cancelled because your App is not in production and requires a network connection."),
    FACETEC_SESSION_STATUS_GRACE_PERIOD_EXCEDED(73713, "The Session was cancelled because your key needs to be validated again."),
    FACETEC_SESSION_STATUS_ENCRYPTION_KEY_INVALID(73714, "The Session was cancelled because the developer-configured encryption key was not valid."),
    FACETEC_SESSION_STATUS_MISSING_GUIDANCE_IMAGES(73715, "The Session was cancelled because not all guidance images were configured."),
    FACETEC_SESSION_STATUS_CAMERA_INITIALIZATION_ISSUE(73716, "The Session was cancelled because SDK was unable to start the camera on this device."),
    FACETEC_SESSION_STATUS_LOCKED_OUT(73717, "The Session was cancelled because the user was in a locked out state."),
    FACETEC_SESSION_UNKNOWN_INTERNAL_ERROR(73718, "The Session was cancelled because of an unknown and unexpected error. SDK leverages a variety of APIs including camera, storage, security, networking, and more. This return value is a catch-all for errors experienced during normal usage of these APIs."),
    FACETEC_SESSION_USER_CANCELLED_VIA_CLICKABLE_READY_SCREEN_SUBTEXT(73719, "The Session cancelled because user pressed the Get Ready screen subtext message. Note: This functionality is not available by default, and must be requested from FaceTec in order to enable."),
    FACETEC_UNABLE_TO_OPEN_ACTIVITY(73720, "Unable to initialize liveness"),
    JWT(73800, "Could not build encrypted key"),
    /**
     * Codes 73900 and 73901 share the same message, so only the code tells them apart. From here
     * on, several messages are in Portuguese while most earlier ones are in English, so a host
     * that shows getMessage to users gets mixed languages.
     */
    ERROR_TO_SET_ANALYZER(73900, "Erro ao analisar imagem"),
    ERROR_INTERFACE_NOT_IMPLEMENTED(73901, "Erro ao analisar imagem"),
    /**
     * The 40 second figure exists only in this text; nothing in this enum enforces it.
     */
    ERROR_MINIMUM_TIME_SESSION(73902, "É necessário insirir um valor maior que 40 segundos no método: setTimeoutSession."),
    INVALID_JSON_FIELD(73903, "Arquivo de configuração corrompido. Verifique o arquivo json e tente novamente."),
    /**
     * Declared before 73904 even though its code is higher, so ordinal order and code order differ
     * from here on. The 13.0 second figure is text only.
     */
    ERROR_FACE_INFERENCE(73907, "É necessário insirir um valor em segundos maior que o tempo máximo para inferencia de face 13.0 segundos no método: setTimeoutSession."),
    ERROR_DONE_PROCESS(73904, "Erro ao finalizar processo"),
    ERROR_DOCUMENT_CAMERA(73905, "Unable to open document camera"),
    /**
     * The semicolon ends the constant list, and the members after it apply to every entry.
     */
    ERROR_DOCUMENT_TYPE(73906, "Document type uninformed");

    /**
     * Returns the text fixed at declaration; entries never change it.
     */
    fun getMessage(): String {
        return message
    }
}

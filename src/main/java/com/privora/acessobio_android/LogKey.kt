/*
 * Maps each log field to the short string key it is stored under, such as "tt" for total time.
 * LogCollector places the "status" key inside the nested "i_info" map.
 */
package com.privora.acessobio_android

enum class LogKey(val key: String) {
    I_INFO(key = "i_info"),
    I_INFO_STATUS(key = "status"),
    ANALISE_META_TAG(key = "amt"),
    ANALISE_PROVIDER(key = "apr"),
    ANALISE_ACTIVITY(key = "aac"),
    ANALISE_NOT_RUN(key = "anr"),
    PLATFORM(key = "platform"),
    RELEASE(key = "versionRelease"),
    TOTAL_TIME(key = "tt"),
    TIME_OPEN_CAMERA(key = "ta"),
    TIME_TYPE_CHANGED_CAMERA(key = "ti"),
    CAMERA_BACK(key = "CameraTraseira"),
    CAMERA_SMART(key = "CameraSmart"),
    CAMERA_NORMAL(key = "CameraNormal"),
    CAMERA_LIVENESS(key = "CameraLiveness"),
    CAMERA_CHANGE_NORMAL(key = "CameraChangeNormal"),
    ;
}

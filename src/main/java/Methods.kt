/**
 * String names for the operations, one constant each, so senders and handlers compare against the
 * same literal text.
 */
object Methods {
    const val OPEN_DEVICE_SETTINGS = "open_device_settings"
    const val CAN_LAUNCH_APP = "can_launch_app"
    const val GET_INSTALLED_APPS = "get_installed_apps"
    const val GET_APP_INFO = "get_app_info"
    const val LAUNCH_APP = "launch_app"
    const val GET_DEVICE_INFO = "get_device_info"
    const val READ_LAUNCHED_DATA = "read_launched_data"
}

/*
 * Three kinds of security data that a SecurityDataResult can report.
 */
package com.privora.acessobio_android

enum class SecurityDataType {
    META_DATA, PROVIDER, ACTIVITY
}

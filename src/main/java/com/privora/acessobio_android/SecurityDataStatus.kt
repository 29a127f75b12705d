/*
 * Three status values; each SecurityDataResult carries one of them.
 */
package com.privora.acessobio_android

enum class SecurityDataStatus {
    MD, SMD, NA
}

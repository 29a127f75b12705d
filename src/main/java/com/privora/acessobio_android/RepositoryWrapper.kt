package com.privora.acessobio_android

/**
 * Holds the AppSecProvider that AppSecLoggerImpl reads.
 */
class RepositoryWrapper(val repository: AppSecProvider) {
}

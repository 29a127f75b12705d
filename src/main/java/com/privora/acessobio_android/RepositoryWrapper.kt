package com.privora.acessobio_android

/**
 * Exposes LogData as a DataSource while holding an AppSecProvider.
 */
class RepositoryWrapper(private val repository: AppSecProvider) : DataSource<LogData> {
}

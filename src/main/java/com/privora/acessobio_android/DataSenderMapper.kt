package com.privora.acessobio_android

class DataSenderMapper(
    private val repository: ResultCallback
) : DataSender {
    /**
     * Forwards the setup to ResultCallback.launch; the conversion itself yields no value.
     */
    override fun convert(from: CameraSetup) {
        repository.launch(from)
    }
}

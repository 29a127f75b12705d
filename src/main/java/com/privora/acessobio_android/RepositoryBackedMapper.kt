/*
 * Adapts DataDecoder to StringMapper, so code that maps strings needs no decryption types.
 */
package com.privora.acessobio_android

/**
 * Maps an encoded value to its decrypted text through the DataDecoder. A value that cannot be
 * decoded or decrypted maps to null instead of throwing.
 */
class RepositoryBackedMapper(
    private val repository: DataDecoder
) : StringMapper {
    override fun map(value: String): String? {
        return try {
            repository.decryptData(value)
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * Ids are explicit, 1 to 7, so reordering constants does not change what the Intent carries.
 */
package com.privora.acessobio_android.onboarding.types

/**
 * Documents the document camera frames. id travels in the Intent as DOCUMENT_TYPE; 0 is no id, so
 * a missing extra is rejected by the screen.
 */
enum class DocumentType(val id: Int) {
    CNH(1),
    CNH_FRENTE(2),
    CNH_VERSO(3),
    RG_FRENTE(4),
    RG_VERSO(5),
    CPF(6),
    NONE(7)
}

/*
 * Callback for document capture: success delivers a ResultCamera, and failure delivers an error
 * message string.
 */
package com.privora.acessobio_android;

import com.privora.acessobio_android.services.dto.ResultCamera;

public interface iAcessoBioDocument {
    void onSuccessDocument(ResultCamera resultCamera);
    void onErrorDocument(String error);
}

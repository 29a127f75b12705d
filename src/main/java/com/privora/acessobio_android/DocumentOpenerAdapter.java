/*
 * Adapts CameraFlowManager to the document camera opener interface by passing the document type's
 * id, an optional integration id and the result callback to openDocument.
 */
package com.privora.acessobio_android;

import com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener;
import com.privora.acessobio_android.onboarding.types.DocumentType;

public final class DocumentOpenerAdapter implements UnicoCheckCameraOpener.Document {

    public final CameraFlowManager launcher;

    public DocumentOpenerAdapter(CameraFlowManager launcher) {
        this.launcher = launcher;
    }

    @Override
    public void open(DocumentType documentType, iAcessoBioDocument onboardingCallback) {
        // Without an integration id, null is passed in its place.
        launcher.openDocument(documentType.getId(),null, onboardingCallback);
    }

    @Override
    public void open(DocumentType documentType, String  idIntegracao, iAcessoBioDocument onboardingCallback) {
        launcher.openDocument(documentType.getId(), idIntegracao, onboardingCallback);
    }
}

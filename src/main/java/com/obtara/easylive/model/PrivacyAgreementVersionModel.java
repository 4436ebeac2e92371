/*
 * Stores one int privacy agreement version behind a getter and setter. The fixed serialVersionUID
 * keeps serialized copies readable while the field set stays the same.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class PrivacyAgreementVersionModel implements Serializable{

    private static final long serialVersionUID = 2531123292671772353L;

    private int privacyAgreementVersion;

    public int getPrivacyAgreementVersion() {
        return privacyAgreementVersion;
    }

    public void setPrivacyAgreementVersion(int privacyAgreementVersion) {
        this.privacyAgreementVersion = privacyAgreementVersion;
    }
}

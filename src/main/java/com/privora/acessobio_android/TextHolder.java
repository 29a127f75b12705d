/*
 * Serializable holder for one mutable text string.
 */
package com.privora.acessobio_android;

import java.io.Serializable;

public final class TextHolder implements Serializable {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}

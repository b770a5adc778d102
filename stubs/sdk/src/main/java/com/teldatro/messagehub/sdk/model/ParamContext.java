/*
 * Stand-in for the message hub SDK's text parameter (an outside library no registry serves).
 */
package com.teldatro.messagehub.sdk.model;

import lombok.Data;

/**
 * A text of a message, here given as plain text.
 */
@Data
public class ParamContext {

    private String plainText;

    public ParamContext plainText(String plainText) {
        this.plainText = plainText;
        return this;
    }
}

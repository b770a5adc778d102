/*
 * Stand-in for the i18hub SDK's push response (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.model;

import lombok.Data;

/**
 * The hub's answer to a push: how many texts it stored.
 */
@Data
public class I18PushResponse {

    private Integer count;
}

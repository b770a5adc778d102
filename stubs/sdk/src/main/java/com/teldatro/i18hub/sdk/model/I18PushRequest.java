/*
 * Stand-in for the i18hub SDK's push request (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.model;

import java.util.Map;

import lombok.Data;

/**
 * Translated texts of one project: language tag to (key to text); {@code fixed} asks the hub to
 * keep these texts over later edits.
 */
@Data
public class I18PushRequest {

    private String project;

    private Boolean fixed;

    private Map<String, Map<String, String>> texts;
}

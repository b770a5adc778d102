/*
 * Stand-in for the i18hub SDK's text collector (an outside library no registry serves).
 */
package com.teldatro.i18hub.sdk.client.api;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.teldatro.i18hub.sdk.model.I18PushRequest;

/**
 * Collects texts given as {@code key=text} lines, per language.
 */
public class I18PushBuilder {

    private final String project;

    private final Map<String, Map<String, String>> texts = new LinkedHashMap<>();

    I18PushBuilder(String project) {
        this.project = project;
    }

    public I18PushBuilder push(Locale locale, String lines) {
        Map<String, String> localeTexts = texts.computeIfAbsent(locale.toLanguageTag(), k -> new LinkedHashMap<>());
        for (String line : lines.split("\n")) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                localeTexts.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
        return this;
    }

    /**
     * Ends the collection.
     */
    public I18PushSender ok() {
        I18PushRequest request = new I18PushRequest();
        request.setProject(project);
        request.setFixed(false);
        request.setTexts(texts);
        return new I18PushSender(request);
    }
}
